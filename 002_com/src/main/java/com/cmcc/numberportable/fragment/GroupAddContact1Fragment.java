/*
 * Shows a group's contacts sorted by pinyin, with letter header rows, an A–Z index bar, a search
 * box and a check box on each row, and runs batch actions on the checked contacts. The checked set
 * lives in mContactIds as "contactId,name,number" keys. Row taps, the bottom buttons and
 * refreshBtnTxtCount all read or change that set. When mFuhaoCallingId is "-1", the bottom button
 * adds the checked contacts to vice numbers picked in a dialog whose result arrives at handler;
 * otherwise it removes them from that vice number's group. Both batch jobs run on a worker thread
 * that reports through static fields of MainContactsFragment and ends by posting to
 * handler_remove, while the host activity is finished at once. Data enters through initAdapter,
 * which ends in refreshViewAdapter and so needs the views built by createView.
 */
package com.cmcc.numberportable.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.ContactGroupAddContactActivity;
import com.cmcc.numberportable.activity.FuHaoContactList1Activity;
import com.cmcc.numberportable.activity.ContactGroupActivity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.Adapter.ContactAdapter;
import com.cmcc.numberportable.adapter.GroupContactAdapter1;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.contactProvider.ContactProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.ui.component.A_ZIndex;
import com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Relies on mContext, mActivity and the createView hook, none of which are declared here, so they
 * come from BaseFragmentForContact.
 */
public class GroupAddContact1Fragment extends BaseFragmentForContact {
    /**
     * Static, so every instance shares it. It holds the last ListView scroll state, and
     * DisapearThread hides the letter overlay only when this is SCROLL_STATE_IDLE.
     */
    public static int scrollState;
    /**
     * Static calling id of the vice number whose group is shown, copied from the host activity in
     * initBase. "-1" selects add-to mode for the buttons; any other value selects
     * remove-from-group mode.
     */
    public static String mFuhaoCallingId;
    private A_ZIndex a_zQuickIndexBar;
    private Button add_group_menber_btn;
    private Button btn_add_contact;
    private EditText contact_search;
    private ListView contactlist;
    private DialogGuide dialog;
    private LinearLayout layout_body;
    private LinearLayout layout_bottom;
    private FrameLayout layout_search_bar;
    private TextView letterTv;
    private GroupContactAdapter1 mAdapter;
    /**
     * Posted with a one-second delay to hide the floating letter. Every post site first removes
     * the pending one, so only the newest timer fires.
     */
    private DisapearThread mDisapearThread;
    private FuHaoDBContentResolver mFuHaoDBContentResolver;
    private RelativeLayout relative_no_contact;
    private TextView tv_no_contactX;
    /**
     * 当前显示字母
     */
    private String mDisplayAZ;
    /**
     * 按钮名称
     */
    private String mSelectBtnName;
    /**
     * 当前提示item
     */
    private String mShowItem = "";
    /**
     * 判断是否是最近联系人
     */
    boolean mIsRecent = false;
    /**
     * 判断是否是副号联系人
     */
    boolean mIsFuhao = false;
    /**
     * 联系人ID
     */
    public Set<String> mContactIds = new HashSet<String>();
    /**
     * 字母
     */
    private List<String> mAzCharList = new ArrayList<String>();
    /**
     * 当前数据
     */
    private ArrayList<SelectContact> mSelectContacts = new ArrayList<SelectContact>();
    /**
     * 所有联系人
     */
    private ArrayList<SelectContact> mAllSelectContacts = new ArrayList<SelectContact>();
    /**
     * 副号列表
     */
    private ArrayList<ViceNumberInfo> mNumberList = new ArrayList<>();
    /**
     * Root view, inflated once by initView and returned by every createView call.
     */
    private View mView;
    /**
     * Row count of mAllSelectContacts after initAdapter, header rows included; refreshViewAdapter
     * subtracts the header count to show the real number of contacts.
     */
    public int mCount = 0;
    public String mTitle = "";
    private Button send_msg_btn;
    /**
     * 清除搜索
     */
    private ImageView btn_clean_search = null;
    /**
     * 删除dialog
     */
    private DialogFactory dialogDelete = null;
    //联系人点击事件
    AdapterView.OnItemClickListener contactClick = new AdapterView.OnItemClickListener() {
        // Toggles the row's check box and mirrors the change in the fragment's mContactIds,
        // reached through the adapter, using the check box tag as the key. Header rows carry
        // contact_id ISNOTACONTACTID and are ignored. Example: tapping an unchecked row tagged
        // "12,Ann,555" adds that key, and refreshBtnTxtCount then shows a count of one.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.item_checkbox);
            // 获取每一项的数据
            SelectContact sc = (SelectContact) contactlist
                    .getItemAtPosition(position);
            if (sc.contact_id != ContactInfoProvider.ISNOTACONTACTID) {
                String contact_id_name_number = checkbox.getTag().toString();
                if (checkbox.isChecked()) {
                    checkbox.setChecked(false);
                    // Removal matches the exact string, so the tag must be the same text that was
                    // added when the row was checked.
                    mAdapter.fragmentGroupAddContact.mContactIds.remove(String.valueOf(contact_id_name_number));
                } else {
                    checkbox.setChecked(true);
                    mAdapter.fragmentGroupAddContact.mContactIds.add(String.valueOf(contact_id_name_number));
                }
                refreshBtnTxtCount();
            }
        }
    };
    /**
     * 选择监听
     */
    private A_ZIndex.OnTouchLetterChangeListenner A_Zlistenner = new A_ZIndex.OnTouchLetterChangeListenner() {

        // Jumps the list to the header row recorded for the touched letter in ZIMUIndex by
        // initAdapter; a letter with no entry does nothing. The overlay shows the letter, and
        // scrollState is forced to 0, the idle value. That lets the hide timer one second later
        // take effect, because a jump through setSelection produces no scroll-state change.
        @Override
        public void onTouchLetterChange(MotionEvent s, String name) {
            if (ContactInfoProvider.ZIMUIndex != null && ContactInfoProvider.ZIMUIndex.size() > 0) {
                Integer index = ContactInfoProvider.ZIMUIndex.get(name);
                if (null != index) {
                    // A negative stored position is clamped to the top row.
                    if (index < 0) {
                        index = 0;
                    }
                    letterTv.setText(name);
                    letterTv.setVisibility(View.VISIBLE);
                    scrollState = 0;
                    handler.removeCallbacks(mDisapearThread);
                    handler.postDelayed(mDisapearThread, 1000);
                    contactlist.setSelection(index);
                }
            }
        }
    };
    /**
     * Handles messages on the thread that created the fragment. Message 0 hides the letter
     * overlay. Message 100 carries the vice-number choices from the multi-select dialog opened in
     * clickListener and starts the add batch.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (letterTv.isShown()) {
                        letterTv.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 100://增加成员
                    //增加到分组
                    @SuppressWarnings("unchecked")
                    final ArrayList<String> select = (ArrayList<String>) msg.obj;
                    List<String> callingids = new ArrayList<String>();
                    for (String s : select) {
                        String callingID = s.split(":")[0];
                        callingids.add(callingID);
                        int data = Integer.parseInt(callingID);
                    }
                    // Worker thread. It resets the shared progress fields in MainContactsFragment,
                    // pauses half a second while the UI thread below starts MainActivity and
                    // finishes this activity, then broadcasts ACTION_BATCH before processing the
                    // keys.
                    new Thread() {
                        @Override
                        public void run() {
                            // The count starts at -1, so the first key brings it to 0 and the last
                            // of n keys to n-1; the size is the number of selected keys at this
                            // moment.
                            MainContactsFragment.mBatchCount = -1f;
                            MainContactsFragment.mBatchCountSize = mContactIds.size();
                            MainContactsFragment.mIsEnd = false;
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(MainContactsFragment.ACTION_BATCH);
                            mContext.sendBroadcast(intent);
                            // Setting MainContactsFragment.mNeedStop ends the loop early. The flag
                            // is reset here, so the next batch starts unstopped.
                            for (String contactId_name_number : mContactIds) {
                                if (MainContactsFragment.mNeedStop) {
                                    MainContactsFragment.mNeedStop = false;
                                    break;
                                }
                                MainContactsFragment.mBatchCount++;
                                // A key must split into exactly three comma fields. A key whose
                                // name holds a comma yields more fields and is skipped without any
                                // change.
                                String[] fields = contactId_name_number.split(",");
                                if (fields != null && fields.length == 3) {
                                    //批量进行添加副号
                                    String contactId = fields[0];
                                    String contactName = fields[1];
                                    String number = ContactUtil.remove86(fields[2]);
                                    // Each phone number of the contact is handled on its own. The
                                    // contact is added to the groups of all chosen calling ids,
                                    // then the vice-number records for that number are deleted
                                    // before new ones are inserted.
                                    List<String> contactNumber = ContactUtil.getContactNumber(contactId, AndroidApplication.getApplication());
                                    //批量进行添加副号
                                    for (int i = 0; i < contactNumber.size(); i++) {
                                        String oneContactNumber = contactNumber.get(i);
                                        oneContactNumber = ContactUtil.remove86(oneContactNumber);
                                        ContactUtil.batchAddToGroups(contactId, AndroidApplication.getApplication(), GlobalData.getVicePre("0", oneContactNumber), callingids);
                                        mFuHaoDBContentResolver.deleteFuHao(oneContactNumber);
                                        // Inserts one record per chosen vice number. With two
                                        // choices and a contact holding three numbers, six records
                                        // are inserted.
                                        for (String selectOne : select) {
                                            String[] str = selectOne.split(":");
                                            String callingID = str[0];
                                            String viceNumber = str[1];
                                            String viceName = str[2];
                                            FuHaoBean fuHaoBean = new FuHaoBean();
                                            fuHaoBean.setCallingId(callingID);
                                            fuHaoBean.setFuHaoNumber(viceNumber);
                                            String tel = ContactUtil.remove86(oneContactNumber);
                                            fuHaoBean.setContactNumber(tel);
                                            // Uses the number as the display name when the contact
                                            // has no name, and "-1" as the id when the id field is
                                            // empty.
                                            if (!TextUtils.isEmpty(contactName)) {
                                                fuHaoBean.setContactName(contactName);
                                            } else {
                                                fuHaoBean.setContactName(oneContactNumber);
                                            }
                                            String ContactId_str;
                                            if (!TextUtils.isEmpty(contactId)) {
                                                ContactId_str = contactId;
                                            } else {
                                                ContactId_str = "-1";
                                            }
                                            fuHaoBean.setContactId(ContactId_str);
                                            fuHaoBean.setFuHaoName(viceName);
                                            mFuHaoDBContentResolver.insert(fuHaoBean);
                                        }
                                    }
                                }

                            }
                            // Posts 1 to handler_remove, which clears the selection and closes the
                            // screen on its own looper, then marks the batch finished for
                            // MainContactsFragment.
                            handler_remove.sendEmptyMessage(1);
                            MainContactsFragment.mIsEnd = true;

                        }
                    }.start();
                    // Runs right after the worker starts and does not wait for it. MainActivity is
                    // brought to the front with CLEAR_TOP and this activity is finished while the
                    // worker keeps going.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        ;
    };
    /**
     * Drives the letter overlay during scrolling and tells the adapter whether a fling is in
     * progress.
     */
    public AbsListView.OnScrollListener onscrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The parameter shadows the static field, so the class name is needed to store the
            // state that DisapearThread checks.
            GroupAddContact1Fragment.scrollState = scrollState;
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指拖动滚动
                    if ((a_zQuickIndexBar).isShown()) {
                        letterTv.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(mDisapearThread);
                        handler.postDelayed(mDisapearThread, 1000);
                    }
                    // Only a fling marks the adapter as scrolling; drag and idle clear the flag.
                    // The notifyDataSetChanged at the end redraws the rows with the new flag.
                    mAdapter.setScrolling(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 飞速滚动
                    mAdapter.setScrolling(true);
                    if ((a_zQuickIndexBar).isShown()) {
                        letterTv.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(mDisapearThread);
                        handler.postDelayed(mDisapearThread, 1000);
                    }
                    break;
                // When idle, the overlay is not shown again; only the hide timer restarts, so the
                // overlay disappears one second later.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲状态
                    if ((a_zQuickIndexBar).isShown()) {
                        handler.removeCallbacks(mDisapearThread);
                        handler.postDelayed(mDisapearThread, 1000);
                    }
                    mAdapter.setScrolling(false);
                    break;
                default:
                    if ((a_zQuickIndexBar).isShown()) {
                        if ((a_zQuickIndexBar).isShown()) {
                            letterTv.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(mDisapearThread);
                            handler.postDelayed(mDisapearThread, 1000);
                        }
                    }
                    break;
            }
            mAdapter.notifyDataSetChanged();
        }

        // Derives the current letter from the row after the first visible one, taking the first
        // character of its pinyin in upper case. Example: with row 3 first visible, row 4 is read,
        // and pinyin "zhang" gives "Z". The overlay text changes only while the list is moving.
        // The index bar focus moves only when the letter differs from mShowItem, so the bar is not
        // refocused on every scroll callback.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if ((a_zQuickIndexBar).isShown()
                    && visibleItemCount != 0 && totalItemCount > 1) {
                // Reads mSelectContacts, the list handed to the adapter, so after a search the
                // positions refer to the filtered rows.
                String sort_key = mSelectContacts.get(firstVisibleItem + 1).contactPinyin;
                if (sort_key != null && sort_key.length() > 0) {
                    mDisplayAZ = (String.valueOf(sort_key.charAt(0)).toUpperCase());
                    if (scrollState != SCROLL_STATE_IDLE) {
                        letterTv.setText(String.valueOf(sort_key.charAt(0)).toUpperCase());
                    }
                    if ("".equals(mShowItem) || !mShowItem.equals(letterTv.getText().toString())) {
                        mShowItem = letterTv.getText().toString();
                        a_zQuickIndexBar.setFocusItem(letterTv.getText().toString());
                    }
                }
            }

        }
    };
    /**
     * Any message, whatever its what value, runs refreshViewAdapter on this handler's thread.
     */
    public Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            refreshViewAdapter();
        }

        ;
    };

    /**
     * 批量操作完成
     */
    public Handler handler_remove = new Handler() {
        // Receives the end of a batch: 0 after a removal, 1 after an add. Both cases dismiss the
        // guide dialog with a toast only if it is showing, clear the selection, refresh the
        // buttons, and finish the host activity if the fragment is still attached.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://删除消息
                    if (dialog != null && dialog.isShow()) {
                        dialog.dismiss();
                        ToastUtil.showToastAtBottom(mContext, "移出成功!");
                    }
                    mContactIds.clear();
                    refreshBtnTxtCount();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case 1://添加消息
                    if (dialog != null && dialog.isShow()) {
                        dialog.dismiss();
                        ToastUtil.showToastAtBottom(mContext, "添加成功!");
                    }
                    mContactIds.clear();
                    refreshBtnTxtCount();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 监听事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. The clear-search, send, bottom-batch and
            // add-contact buttons all share this listener.
            int id = v.getId();
            switch (id) {
                case R.id.btn_clean_search:
                    // Clearing the text fires searchTextWatcher, which restores the full list and
                    // the index bar.
                    contact_search.setText("");
                    break;
                case R.id.send_msg_btn:
                    // Sends only inside FuHaoContactList1Activity and only with at least one
                    // selected key, which sendMsg needs to build its id list.
                    if (mContext instanceof FuHaoContactList1Activity && mContactIds.size() > 0) {
                        sendMsg();
                    }

                    break;
                case R.id.add_group_menber_btn:
                    // Add-to mode offers the vice numbers as targets. With the main-SMS state on,
                    // the list comes from NumberNameProvider and the calling id "0" entry is shown
                    // under its nickname. Otherwise the list comes from ViceNumberProvider with
                    // argument -2 and the "0" entry is left out. Each map holds a label, the
                    // number, a powered-off note when Status is false, and the calling id.
                    if (mFuhaoCallingId.equals("-1")) {
                        DialogFactory numberChooseDialog = new DialogFactory();
                        //副号数据
                        if (GuideProvider.getMainSmsState(mContext)) {
                            mNumberList = NumberNameProvider.query(mContext);
                        } else {
                            mNumberList = ViceNumberProvider.getViceNumbers(mContext, -2);
                        }
                        ArrayList<HashMap<String, String>> datas = new ArrayList<>();
                        if (mNumberList != null) {
                            for (ViceNumberInfo vice : mNumberList) {
                                if (!vice.CallingID.equals("0")) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("main", "副号" + vice.CallingID);
                                    map.put("minor", vice.Number);
                                    map.put("three", vice.Status ? "" : "已关机");
                                    map.put("callingid", vice.CallingID);
                                    datas.add(map);
                                } else {
                                    if (GuideProvider.getMainSmsState(mContext)) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("main", vice.NickName);
                                        map.put("minor", vice.Number);
                                        map.put("three", vice.Status ? "" : "已关机");
                                        map.put("callingid", vice.CallingID);
                                        datas.add(map);
                                    }
                                }
                            }
                        }
                        // The dialog reports back through handler, whose case 100 reads the
                        // choices as "callingId:viceNumber:viceName" strings.
                        numberChooseDialog.getListViewMultiSelectDialogForGroup(getActivity(), "将联系人移动到", datas, "确定", "取消", handler);
                    } else {
                        // Remove mode logs the event with both analytics helpers, then asks for
                        // confirmation quoting the selected count; three keys give "确定要移出3个联系人吗？".
                        // Confirming runs removeContact; cancelling only closes the dialog.
                        BuriedPoint.getInstance().onEventForAnalyze(mContext, "1230314");
                        MobclickAgent.onEvent(mContext, "1230314");
                        if (mContext instanceof FuHaoContactList1Activity) {
                            dialogDelete.getDialog(mContext, "移出成员", "确定要移出" + mContactIds.size() + "个联系人吗？", "确定", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialogDelete.dismissDialog();
                                    removeContact();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogDelete.dismissDialog();
                                }
                            });
                        }
                    }
                    break;
                case R.id.btn_add_contact:
                    // In add-to mode this opens ContactGroupActivity. Otherwise it opens the
                    // add-member screen for this vice number, but only when ViceNumberProvider
                    // returns at least one vice number for argument 1; if not, a toast is shown
                    // instead.
                    if (mFuhaoCallingId.equals("-1")) {
                        Intent intent2 = new Intent(getActivity(), ContactGroupActivity.class);
                        startActivity(intent2);
                    } else {
                        ArrayList<ViceNumberInfo> viceNum = ViceNumberProvider.getViceNumbers(mContext, 1);
                        if (viceNum != null && viceNum.size() >= 1) {
                            Intent iExp = new Intent(mContext, ContactGroupAddContactActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("fuhaoId", String.valueOf(mFuhaoCallingId));
                            String title = "添加成员";
                            bundle.putString("titleName", title);
                            String add = "添    加";
                            bundle.putString("selectBtnName", add);
                            iExp.putExtras(bundle);
                            startActivity(iExp);
                        } else {
                            ToastUtil.showToastAtBottom(mContext, mContext.getResources().getString(R.string.no_vice_show));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Returns the view built by initFragment. Because initView inflates only when mView is null, a
     * later call reuses the same layout and child views.
     */
    @Override
    public View createView(LayoutInflater inflater,
                                         ViewGroup container, Bundle savedInstanceState) {
        initFragment();
        return mView;
    }

    /**
     * Brings the bottom bar, the title count and the row check states back in line with
     * mContactIds each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshBtnTxtCount();
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // The order matters. initBase sets mFuhaoCallingId and mSelectBtnName, which initViewData
        // reads. initView finds the views that initViewData fills. initViewData creates the
        // adapter through refreshViewAdapter before the listeners that use it are attached.
        initBase();
        initView();
        initViewData();
        initListener();
    }

    //初始化监听
    private void initListener() {
        // The scroll listener and the item click both call into mAdapter, which initViewData has
        // created by this point.
        btn_add_contact.setOnClickListener(clickListener);
        contactlist.setOnItemClickListener(contactClick);
        add_group_menber_btn.setOnClickListener(clickListener);
        send_msg_btn.setOnClickListener(clickListener);
        btn_clean_search.setOnClickListener(clickListener);
        a_zQuickIndexBar.setOnTouchLetterChangeListenner(A_Zlistenner);
        contactlist.setOnScrollListener(onscrollListener);
        contact_search.addTextChangedListener(searchTextWatcher);

    }

    /**
     * Sets the texts for the current mode and hides the bottom bar and the SMS button until
     * something is selected. In add-to mode the label becomes "添加到", and refreshBtnTxtCount later
     * swaps that button's background for the other selector.
     */
    private void initViewData() {
        String str = "该分组为沒有联系人";
        tv_no_contactX.setText(str);
        btn_add_contact.setVisibility(View.GONE);
        if (mFuhaoCallingId.equals("-1")) {
            btn_add_contact.setText("将分组联系人移出");
            add_group_menber_btn.setText("添加到");
            mSelectBtnName = "添加到";
        }
        layout_bottom.setVisibility(View.GONE);
        add_group_menber_btn.setBackgroundResource(R.drawable.selector_batch_button_3);
        send_msg_btn.setBackgroundResource(R.drawable.selector_batch_button);
        send_msg_btn.setVisibility(View.GONE);
        // With nothing selected, the main button shows the mode label rather than a count.
        if (mContactIds.size() == 0) {
            add_group_menber_btn.setText(mSelectBtnName);
        }
        if (mIsRecent) {
            a_zQuickIndexBar.setVisibility(View.GONE);
            layout_search_bar.setVisibility(View.GONE);
        }
        contact_search.setHint("搜索");
        refreshViewAdapter();
    }

    /**
     * 初始化基础信息
     */
    private void initBase() {
        // Only a FuHaoContactList1Activity host supplies the calling id, and the remove label
        // embeds it; calling id 2 gives "移出副号2分组".
        if (mActivity instanceof FuHaoContactList1Activity) {
            FuHaoContactList1Activity parent = (FuHaoContactList1Activity) mActivity;
            mFuhaoCallingId = parent.mFuhaoCallingId;
            mSelectBtnName = "移出副号" + mFuhaoCallingId + "分组";
        }
        mDisapearThread = new DisapearThread();
        mFuHaoDBContentResolver = new FuHaoDBContentResolver(mContext);
        dialogDelete = new DialogFactory();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflates only once; later calls keep the existing views and the listeners already set on
        // them.
        if (mView == null) {
            mView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.layout_group_contact_list, null);
            layout_body = (LinearLayout) mView.findViewById(R.id.layout_body);
            relative_no_contact = (RelativeLayout) mView.findViewById(R.id.relative_no_contact);
            tv_no_contactX = (TextView) mView.findViewById(R.id.tv_no_contactX);
            btn_add_contact = (Button) mView.findViewById(R.id.btn_add_contact);
            layout_bottom = (LinearLayout) mView.findViewById(R.id.layout_bottom);
            add_group_menber_btn = (Button) mView.findViewById(R.id.add_group_menber_btn);
            send_msg_btn = (Button) mView.findViewById(R.id.send_msg_btn);
            contactlist = (ListView) mView.findViewById(R.id.contactlist);
            a_zQuickIndexBar = (A_ZIndex) mView.findViewById(R.id.a_zQuickindexbar);
            letterTv = (TextView) mView.findViewById(R.id.letterTv);
            contact_search = (EditText) mView.findViewById(R.id.contact_search);
            layout_search_bar = (FrameLayout) mView.findViewById(R.id.layout_search_bar);
            btn_clean_search = (ImageView) mView.findViewById(R.id.btn_clean_search);
        }
    }


    /**
     * 搜索
     *
     * @param string
     */
    private void search(String string) {
        // Empty text restores every row of mAllSelectContacts, headers included, resets each
        // colorIndex to "-1,-1" and returns to see mode. Any other text lets ContactInfoProvider
        // filter mAllSelectContacts and switches the adapter to search mode. In both cases the
        // list scrolls back to the first row.
        mSelectContacts.clear();
        mAdapter.setCondition(string);
        if (!TextUtils.isEmpty(string)) {
            // Replaces mSelectContacts with a new list, so the adapter, after setList below, and
            // onScroll both work on the filtered rows.
            mSelectContacts = new ContactInfoProvider().queryCursorForSearch(string, mAllSelectContacts);
            mAdapter.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
        } else {
            for (SelectContact sc : mAllSelectContacts) {
                sc.colorIndex = "-1,-1";
                mSelectContacts.add(sc);
            }
            mAdapter.setSelectMode(ContactAdapter.Contact_SEE_MODE);
        }
        mAdapter.setList(mSelectContacts);
        mAdapter.notifyDataSetChanged();
        contactlist.setSelection(0);//将ListView定位到第一行
    }

    /**
     * 刷新按钮
     */
    public void refreshBtnTxtCount() {
        // Shows the bottom bar only while at least one key is selected, and passes the count to
        // the host title. The SMS button reads "短信" with none selected and "短信(3)" with three. The
        // main button's label goes back to the mode label only when the selection is empty. The
        // method ends with notifyDataSetChanged, so mAdapter must already exist when it is called.
        FuHaoContactList1Activity afcl = null;
        if (getActivity() instanceof FuHaoContactList1Activity) {
            afcl = ((FuHaoContactList1Activity) getActivity());
        }

        if (mContactIds.size() == 0) {
            layout_bottom.setVisibility(View.GONE);
            if (afcl != null) {
                afcl.ChangeTitle(true, mContactIds.size());
            }
            if (add_group_menber_btn != null) {
                add_group_menber_btn.setText(mSelectBtnName);
                if (mSelectBtnName.startsWith("添加到")) {
                    add_group_menber_btn.setBackgroundResource(R.drawable.selector_batch_button);
                }
            }
            if (send_msg_btn != null) {
                send_msg_btn.setText("短信");
            }
        } else {

            layout_bottom.setVisibility(View.VISIBLE);
            if (afcl != null) {
                afcl.ChangeTitle(true, mContactIds.size());
            }
            if (add_group_menber_btn != null) {
                if (mSelectBtnName.startsWith("添加到")) {
                    add_group_menber_btn.setBackgroundResource(R.drawable.selector_batch_button);
                }
            }
            if (send_msg_btn != null) {
                send_msg_btn.setText("短信(" + mContactIds.size() + ")");
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 初始化Adapter
     *
     * @param list
     */
    public void initAdapter(ArrayList<SelectContact> list) {
        // Sorts the given list by contactPinyin with a Chinese collator, then rebuilds it with a
        // header row wherever the first letter changes. Header rows use contact_id
        // ISNOTACONTACTID, so taps skip them. ZIMUIndex records each letter's header position for
        // the index bar, and mZIMUMap gets one entry per header. Example: Amy, Ann and Bob become
        // [A, Amy, Ann, B, Bob], with ZIMUIndex A=0 and B=3, mCount 5, and a hint of 3 contacts.
        ArrayList<SelectContact> resultList = new ArrayList<SelectContact>();
        mAllSelectContacts = list;
        final Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
        Comparator<SelectContact> comparator = new Comparator<SelectContact>() {
            @Override
            public int compare(SelectContact entry1, SelectContact entry2) {
                return cmp.compare(entry1.contactPinyin, entry2.contactPinyin);
            }
        };
        Collections.sort(mAllSelectContacts, comparator);
        // Starts in lower case while comparisons use upper-case letters, so the first lettered
        // entry always opens a new section.
        char currentSpy = 'a';
        FuHaoContactList1Activity.mZIMUMap = new HashMap<String, Long>();
        String contactid = "";
        // ZIMUIndex is static and shared, so it is cleared rather than added to when a new list is
        // loaded.
        if (ContactInfoProvider.ZIMUIndex == null) {
            ContactInfoProvider.ZIMUIndex = new HashMap<String, Integer>();
        } else {
            ContactInfoProvider.ZIMUIndex.clear();
        }
        for (int i = 0; i < mAllSelectContacts.size(); i++) {
            SelectContact selectContact = mAllSelectContacts.get(i);
            // An empty contactPinyin has no first character and is treated as a non-letter name.
            char[] charArray = selectContact.contactPinyin.toCharArray();
            // A single "#" header goes in at position 0 only when the first sorted entry has no
            // leading letter. Non-letter names further down get no header of their own.
            if (i == 0 && (charArray.length == 0 || !Character.isLetter(charArray[0]))) {
                FuHaoContactList1Activity.mZIMUMap.put("#", -10000l);
                SelectContact news = new SelectContact();
                news.contact_id = ContactInfoProvider.ISNOTACONTACTID;
                news.photo_id = 0;
                news.conatactName = "#";
                news.contactNumber = "#";
                news.contactPinyin = "#";
                news.sort_key = selectContact.sort_key;
                news.spy = "#";
                news.position = null;
                news.colorIndex = "0";
                news.calling_id = selectContact.calling_id;
                news.fuhaonameValue = selectContact.fuhaonameValue;
                news.fu_hao_number = selectContact.fu_hao_number;

                resultList.add(news);
                ContactInfoProvider.ZIMUIndex.put("#", 0);
            }
            // An entry is skipped only when its id both appears as a substring of the running
            // "id:" string and equals ISNOTACONTACTID. Entries with real ids are kept even when
            // they repeat.
            if (contactid.contains("" + selectContact.contact_id)) {
                if (Integer.parseInt("" + selectContact.contact_id) == ContactInfoProvider.ISNOTACONTACTID) {
                    continue;
                }
            }
            // A first letter whose upper case differs from the current section opens a new header.
            // The header copies this contact's fields and holds the letter in spy.
            if (charArray.length > 0 && (Character.isLetter(charArray[0])) && (currentSpy != Character.toUpperCase(charArray[0]))) {
                currentSpy = Character.toUpperCase(charArray[0]);
                FuHaoContactList1Activity.mZIMUMap.put("" + currentSpy, selectContact.contact_id);

                SelectContact news = new SelectContact();
                news.contact_id = ContactInfoProvider.ISNOTACONTACTID;
                news.photo_id = selectContact.photo_id;
                news.conatactName = selectContact.conatactName;
                news.contactNumber = selectContact.contactNumber;
                news.contactPinyin = selectContact.contactPinyin;
                news.sort_key = selectContact.sort_key;
                news.spy = "" + currentSpy;
                news.position = selectContact.position;
                news.colorIndex = selectContact.colorIndex;
                news.calling_id = selectContact.calling_id;
                news.fuhaonameValue = selectContact.fuhaonameValue;
                news.fu_hao_number = selectContact.fu_hao_number;

                resultList.add(news);
                // Stores the header's index in resultList, which the index bar passes to
                // setSelection as the row to jump to.
                ContactInfoProvider.ZIMUIndex.put("" + currentSpy, resultList.size() - 1);
            }
            // Appends the id and ":" to the running string that the skip check above searches.
            contactid = contactid + selectContact.contact_id + ":";
            resultList.add(selectContact);
        }
        mAllSelectContacts = resultList;
        // This count includes header rows.
        mCount = mAllSelectContacts.size();
        mSelectContacts.clear();
        mAzCharList.clear();
        for (SelectContact sc : mAllSelectContacts) {
            // Rows with neither pinyin nor number are left out of the displayed list. mAzCharList
            // gets the first pinyin character in upper case, or the first digit of the number when
            // pinyin is empty; "li" gives "L".
            if (!TextUtils.isEmpty(sc.contactPinyin) || !TextUtils.isEmpty(sc.contactNumber)) {
                mSelectContacts.add(sc);
                mAzCharList.add(TextUtils.isEmpty(sc.contactPinyin) ? sc.contactNumber.substring(0, 1) : sc.contactPinyin.substring(0, 1).toUpperCase());
            }
        }
        refreshViewAdapter();
    }

    /**
     * Creates the adapter on the first call, passing this fragment so the adapter can reach
     * mContactIds; later calls hand it the current mSelectContacts. Either way the adapter is put
     * in see mode. When mCount is 0, the empty view replaces the list. The hint shows mCount minus
     * the header count, so 5 rows with 2 headers gives "3位联系人".
     */
    public void refreshViewAdapter() {
        if (mAdapter == null) {
            mAdapter = new GroupContactAdapter1(mContext, mSelectContacts, this);
            mAdapter.setSelectMode(ContactAdapter.Contact_SEE_MODE);
            contactlist.setAdapter(mAdapter);
        } else {
            mAdapter.setSelectMode(ContactAdapter.Contact_SEE_MODE);
            mAdapter.setList(mSelectContacts);
            mAdapter.notifyDataSetChanged();
        }
        if (mCount > 0) {
            layout_body.setVisibility(View.VISIBLE);
            relative_no_contact.setVisibility(View.GONE);
            if (FuHaoContactList1Activity.mZIMUMap != null) {
                contact_search.setHint((mCount - FuHaoContactList1Activity.mZIMUMap.size()) + "位联系人");
            }
        } else {
            layout_body.setVisibility(View.GONE);
            relative_no_contact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送短信
     */
    private void sendMsg() {
        // Builds an SQL-style id list, for example "(12,15)" from keys "12,..." and "15,...". The
        // caller sends only when at least one key exists; splitting into at most three parts
        // keeps a name that holds a comma from dropping its key.
        String ids = "";
        for (String s : mContactIds) {
            String[] fields = s.split(",", 3);
            if (fields != null && fields.length == 3) {
                String contactId = fields[0];
                ids += contactId + ",";
            }
        }
        ids = "(" + ids.substring(0, ids.length() - 1) + ")";
        // The map's "chooseContactList" and "chooseContactID" lists are passed unchanged as extras
        // to CreateMessageActivity.
        HashMap<String, ArrayList<String>> hm = ContactProvider.getNumbersByContactIds(mContext, ids);
        Intent intent = new Intent(mContext, CreateMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("chooseContactList", hm.get("chooseContactList"));
        bundle.putStringArrayList("chooseContactID", hm.get("chooseContactID"));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 删除联系人
     */
    private void removeContact() {
        // Starts MainActivity and the worker, then finishes the host activity without waiting.
        // Like the add batch, the worker reports through MainContactsFragment's static fields and
        // the ACTION_BATCH broadcast, and ends by posting 0 to handler_remove.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        new Thread() {
            public void run() {
                FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(AndroidApplication.getApplication());
                MainContactsFragment.mBatchCount = -1.0f;
                MainContactsFragment.mBatchCountSize = mContactIds.size();
                MainContactsFragment.mIsEnd = false;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                Intent intent = new Intent(MainContactsFragment.ACTION_BATCH);
                mContext.sendBroadcast(intent);
                for (String contactId_name_number : mContactIds) {
                    if (MainContactsFragment.mNeedStop) {
                        MainContactsFragment.mNeedStop = false;
                        break;
                    }
                    MainContactsFragment.mBatchCount++;
                    String[] fields = contactId_name_number.split(",");
                    if (fields != null && fields.length == 3) {
                        // Deletes the record for the key's own number under this calling id. For a
                        // contact whose id is not "0", it also deletes the record and the group
                        // entry for every number the contact has, so numbers beyond the one in the
                        // key are removed too.
                        String number = ContactUtil.remove86(fields[2]);
                        String contactid = fields[0];

                        fuHaoDBContentResolver.deleteFuHaoByCallingIdAndNumber(number, mFuhaoCallingId);
                        if (!contactid.equals("0")) {
                            List<String> contactNumber = ContactUtil.getContactNumber(contactid, AndroidApplication.getApplication());
                            for (String number1 : contactNumber) {
                                fuHaoDBContentResolver.deleteFuHaoByCallingIdAndNumber(ContactUtil.remove86(number1), mFuhaoCallingId);
                                ContactUtil.oneDelete(contactid, AndroidApplication.getApplication(), mFuhaoCallingId, number1);
                            }
                        }
                    }
                }
                handler_remove.sendEmptyMessage(0);
                MainContactsFragment.mIsEnd = true;
            }

        }.start();
        getActivity().finish();
    }

    /**
     * 搜索监听
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        // Searches on every change. The index bar is shown only when the box is empty, because its
        // letter positions come from the full list, and the clean button appears only when there
        // is text. The btn_clean_search_word view copies btn_clean_search's visibility.
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() == 0) {
                search(s.toString());
                a_zQuickIndexBar.setVisibility(View.VISIBLE);
                btn_clean_search.setVisibility(View.GONE);
            } else {
                a_zQuickIndexBar.setVisibility(View.GONE);
                btn_clean_search.setVisibility(View.VISIBLE);
                search(s.toString());
            }
            mView.findViewById(R.id.btn_clean_search_word).setVisibility(btn_clean_search.getVisibility());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 选择scroll线程
     */
    private class DisapearThread implements Runnable {
        /**
         * Hides the overlay only when the list is idle; if scrolling has resumed, a later timer
         * from the scroll listener hides it. On hiding, the index bar focus moves to mDisplayAZ,
         * the letter last computed in onScroll.
         */
        public void run() {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                letterTv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mDisplayAZ)) {
                    a_zQuickIndexBar.setFocusItem(mDisplayAZ);
                }
            }
        }
    }

    public GroupContactAdapter1 getAdapter() {
        return mAdapter;
    }

    /**
     * Only the field changes. contactlist keeps the adapter it was given in refreshViewAdapter,
     * and later refreshes update the new object.
     */
    public void setAdapter(GroupContactAdapter1 groupContactAdapter1) {
        mAdapter = groupContactAdapter1;
    }
}
