/*
 * Lets the user pick contacts in a MessageOrDelFragment and then act on the selection according to
 * the "even" extra: delete the contacts and their vice-number (FuHao) records, add them to
 * vice-number groups, or hand them to CreateMessageActivity for a batch SMS.
 * onBaseFragmentActivityCreate gives the base class the layout and first fragment. onCreate then
 * runs initBase, initView, initViewData and initListener in that order, because each step uses
 * fields set by the one before. Message 0 on either handler redraws the buttons and title from the
 * fragment's selection count. Long database work runs on plain threads. Those threads report
 * progress through static fields of MainContactsFragment and an ACTION_BATCH broadcast, and post
 * back to the handlers when they finish.
 */
package com.cmcc.numberportable.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.fragment.MainContactsFragment;
import com.cmcc.numberportable.fragment.MessageOrDelFragment;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.contactProvider.ContactProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.resolver.ContactContentResolver;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人组 增加删除成员页面
 */

public class MessageOrDeleteActivity extends BaseFragmentActivity {
    /**
     * Group id taken from the "groupId" extra in initBase; it stays "" only until initBase runs.
     */
    public String mGroupId = "";// 用来获取联系人组ID
    public RelativeLayout NoContext_ly;
    private Button btn_delete, btn_msg;
    private DialogFactory dialogDelete;// 删除dialog
    public LinearLayout buttom_btn;
    public TitleBar mTitleBar;
    public TextView title_name;
    public TextView title_right_txt;
    /**
     * Mode string from the "even" extra. The code checks the "edit" prefix and the exact values
     * "edit", "edit_add2Vice" and "batchsendmessage". It decides button labels, which button is
     * shown and what a click does. Because startsWith and equals are called on it directly, the
     * extra must be present.
     */
    public String mEven = ""; // 用户接收 删除 OR 修改
    /**
     * Built in onBaseFragmentActivityCreate and shared with the base class; the delete click sets
     * its two position fields to -1.
     */
    public InitBean mInitBean = null;// 模块工厂所需要的
    private MessageOrDelFragment mBaseFragment = null;// 基础的fragment
    private FuHaoDBContentResolver mResolver;
    private Context mContext;
    private DialogGuide loadingDialog;// 加载条
    /**
     * Resolved from R.color.white in initBase; used as the text colour of an enabled button.
     */
    private int mEnableCorlor = 0;// 白色
    /**
     * Resolved from R.color.white_alpha in initBase; used as the delete button's text colour while
     * nothing is selected.
     */
    private int mUnableCorlor = 0;// 白色半透明
    /**
     * Refilled on every add click, from NumberNameProvider when the main number's SMS state is on,
     * otherwise from ViceNumberProvider with -2.
     */
    private ArrayList<ViceNumberInfo> mNumberList = new ArrayList<ViceNumberInfo>();
    /**
     * Text from the "SpoofMsg" extra, passed on unchanged as "sendMSG" when the batch SMS screen
     * is opened.
     */
    private String SpoofMsg;
    /**
     * Static, so it outlives a single instance; onBaseFragmentActivityCreate resets it. A button
     * click sets it to true and deselect-all clears it. When a refresh finds zero selected while
     * it is true, the activity finishes, so an emptied selection after an action closes the page.
     */
    public static boolean mClickDelete = false;// 用来管理删除和全选返回联系人组页面不删除

    @Override
    public InitBean onBaseFragmentActivityCreate() {
        mClickDelete = false;
        mBaseFragment = new MessageOrDelFragment();
        Bundle bundle = getIntent().getExtras();
        mInitBean = new InitBean();
        mInitBean.modelNames = new String[]{"mode3"};
        mInitBean.modelFirstFragment = mBaseFragment;
        mInitBean.containViewLayout = R.layout.layout_contact_batchmsgordel;
        mInitBean.fragmentViewLayout = R.id.batchContent;
        mInitBean.position = bundle.getInt("position");
        mInitBean.mPosition = bundle.getInt("mPosition");
        return mInitBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view exists, so this comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The order matters: initBase reads the extras and colours that initViewData needs, and
     * initView finds the buttons that initViewData and initListener touch.
     */
    private void init() {
        initBase();
        initView();
        initViewData();
        initListener();
    }

    /**
     * One shared listener serves both bottom buttons and tells them apart by identity; the title
     * bar has its own listener.
     */
    private void initListener() {
        btn_delete.setOnClickListener(clickListener);
        btn_msg.setOnClickListener(clickListener);
        mTitleBar.setOnClickListener(titleBarClick);
    }

    /**
     * Shapes the bottom bar for the mode. "edit_add2Vice" keeps only the message button, with
     * equal side margins. A label such as "添加到副号2分组" is used when mCurrentGroupID is "2", and
     * plain "添加到" when it is "-3". Any other "edit…" mode keeps only the delete button.
     * "batchsendmessage" keeps only the message button, labelled "下一步". Whatever the mode, both
     * buttons then start in the disabled look.
     */
    private void initViewData() {
        btn_msg.setVisibility(View.VISIBLE);
        if (mEven.startsWith("edit")) {
            if (this.mEven.equals("edit_add2Vice")) {
                btn_delete.setVisibility(View.GONE);
                // 重新设置布局
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btn_msg.getLayoutParams();
                lp.setMargins((int) getResources().getDimension(R.dimen.buttonLayout_marginLeft), 0, (int) getResources().getDimension(R.dimen.buttonLayout_marginLeft), 0);
                btn_msg.setLayoutParams(lp);
                // "-3" is the one group id that keeps the generic label and the default title; any
                // other id is put into the label.
                if (MainContactsFragment.mCurrentGroupID.equals("-3")) {
                    btn_msg.setText("添加到");
                } else {
                    btn_msg.setText("添加到副号" + MainContactsFragment.mCurrentGroupID + "分组");
                    mTitleBar.rebuildTitleBar("添加", null, R.drawable.ic_titlebar_back, "全选", -1, TitleBar.Style.MAIN_ALL);
                }
            } else {
                btn_msg.setVisibility(View.GONE);
                mTitleBar.rebuildTitleBar("请选择联系人", null, R.drawable.ic_titlebar_back, "全选", -1, TitleBar.Style.MAIN_ALL);
            }
        } else if (this.mEven.equals("batchsendmessage")) {// 批量短信页面
            mTitleBar.rebuildTitleBar("选择联系人", null, R.drawable.ic_titlebar_back, "全选", -1, TitleBar.Style.MAIN_ALL);
            btn_msg.setText("下一步");
            // 重新设置布局
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btn_msg.getLayoutParams();
            lp.setMargins((int) getResources().getDimension(R.dimen.buttonLayout_marginLeft), 0, (int) getResources().getDimension(R.dimen.buttonLayout_marginLeft), 0);
            btn_msg.setLayoutParams(lp);
            btn_delete.setVisibility(View.GONE);
        }
        // An alpha of 127 out of 255 gives the half-transparent disabled look; the refresh
        // handlers switch it to 255 once something is selected.
        btn_msg.getBackground().setAlpha(127);
        btn_delete.getBackground().setAlpha(127);
        btn_msg.setClickable(false);
        btn_delete.setClickable(false);
        btn_delete.setTextColor(mUnableCorlor);
        btn_msg.setTextColor(getResources().getColor(R.color.white_alpha2));
        // This tag string holds the select-all state; titleBarClick reads "false" as "not all
        // selected".
        title_right_txt.setTag("false");// 全选

    }

    /**
     * title_name and title_right_txt live inside the TitleBar and are looked up through its
     * getView, not through the activity.
     */
    private void initView() {
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_msg = (Button) findViewById(R.id.btn_msg);
        NoContext_ly = (RelativeLayout) findViewById(R.id.NoContext_ly);
        buttom_btn = (LinearLayout) findViewById(R.id.buttom_btn);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        title_name = (TextView) mTitleBar.getView(R.id.title_name);
        title_right_txt = (TextView) mTitleBar.getView(R.id.title_right_txt);
    }

    /**
     * getExtras must not be null. Null "groupId", "even" or "SpoofMsg" values are stored as they
     * are. The loading dialog and the delete dialog are created once here and reused.
     */
    private void initBase() {
        Bundle bundle = getIntent().getExtras();
        mGroupId = bundle.getString("groupId");
        mEven = bundle.getString("even");
        SpoofMsg = bundle.getString("SpoofMsg");
        mContext = this;
        loadingDialog = new DialogGuide(this);
        dialogDelete = new DialogFactory();
        mEnableCorlor = getResources().getColor(R.color.white);
        mUnableCorlor = getResources().getColor(R.color.white_alpha);
    }

    /**
     * Handles the delete button and the message/add button. Each path reads selectSize first and
     * does its real work only when at least one item is selected.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two analytics calls report the same event id to the project's BuriedPoint and to
            // Umeng.
            if (v.equals(btn_delete)) {// 点击删除按钮
                BuriedPoint.getInstance().onEventForAnalyze(MessageOrDeleteActivity.this, "1230303");
                MobclickAgent.onEvent(MessageOrDeleteActivity.this, "1230303");
                mInitBean.position = -1;
                mInitBean.mPosition = -1;
                // With 3 selected, the dialog asks "确定要删除3个联系人吗？". Confirm closes it and starts
                // deleteContact; cancel only closes it. With 0 selected no dialog appears.
                int count = mBaseFragment.selectSize();
                if (count > 0) {
                    dialogDelete
                            .getDialog(
                                    mContext,
                                    "删除联系人",
                                    "确定要删除" + count + "个联系人吗？",
                                    "确定",
                                    "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            dialogDelete.dismissDialog();
                                            deleteContact();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogDelete.dismissDialog();
                                        }
                                    }
                            );
                }
                // Set even when nothing was deleted or the dialog was cancelled, so the next
                // zero-selection refresh closes the page.
                mClickDelete = true;
            } else if (v.equals(btn_msg)) {
                    int count = mBaseFragment.selectSize();
                    if (count > 0) {
                        // Every "edit…" mode leads to adding to vice numbers. Add to the current
                        // group directly, or choose targets from a dialog.
                        if (mEven.startsWith("edit")) {// 添加到副号
                            mResolver = new FuHaoDBContentResolver(MessageOrDeleteActivity.this);
                            DialogFactory numberChooseDialog = new DialogFactory();
                            // The candidate target list depends on the main number's SMS state;
                            // when it is on, the main number (CallingID "0") can also be a target.
                            if(GuideProvider.getMainSmsState(mContext)){//如果主号开启短信功能
                                mNumberList = NumberNameProvider.query(mContext);
                            }else{
                                mNumberList = ViceNumberProvider.getViceNumbers(mContext, -2);
                            }

                            // Direct path: the selection goes into the group named by
                            // mCurrentGroupID on a background thread, and finish is called right
                            // after the thread starts.
                            if (mEven.equals("edit_add2Vice") && !MainContactsFragment.mCurrentGroupID.equals("-3")) {
                                BuriedPoint.getInstance().onEventForAnalyze(MessageOrDeleteActivity.this, "1230310");
                                MobclickAgent.onEvent(MessageOrDeleteActivity.this, "1230310");
                                new Thread() {
                                    @Override
                                    public void run() {
                                        if (mNumberList != null) {
                                            ViceNumberInfo nowVice = null;
                                            // The loop does not stop early, so if several entries
                                            // share the CallingID, the last one becomes nowVice.
                                            for (ViceNumberInfo vice : mNumberList) {
                                                if (vice.CallingID.equals(MainContactsFragment.mCurrentGroupID)) {
                                                    nowVice = vice;
                                                }
                                            }
                                            // Entries come from two sources. First, the numbers of
                                            // the selected contact ids through
                                            // queryNumsByContactId, skipped when the id string is
                                            // empty. Then addSelectedNumbers appends the selected
                                            // bare numbers. Every entry is a string split on
                                            // ",YKDH,".
                                            String contactIDs = mBaseFragment.getSelectedContactIDs();
                                            ArrayList<String> list = new ArrayList<String>();
                                            if (contactIDs.length() >= 1) {
                                                list = new ContactContentResolver(MessageOrDeleteActivity.this).queryNumsByContactId(contactIDs);
                                            }
                                            // 添加联系人
                                            list = mBaseFragment.addSelectedNumbers(list);
                                            FuHaoDBContentResolver contentResolver = new FuHaoDBContentResolver(MessageOrDeleteActivity.this);
                                            // 添加广播
                                            MainContactsFragment.mBatchCount = -1;
                                            MainContactsFragment.mBatchCountSize = list.size();
                                            MainContactsFragment.mIsEnd = false;// 判断是否批量添加结束
                                            try {
                                                Thread.sleep(500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            Intent intent = new Intent(MainContactsFragment.ACTION_BATCH);
                                            sendBroadcast(intent);

                                            for (String contact_idnumber : list) {// 批量添加
                                                // mNeedStop is a stop request; the loop clears it as
                                                // it honours it, so the next batch starts unstopped.
                                                if (MainContactsFragment.mNeedStop) {
                                                    MainContactsFragment.mNeedStop = false;
                                                    break;
                                                }
                                                MainContactsFragment.mBatchCount++;
                                                if (contact_idnumber != null) {
                                                    String ContactId_str = null;
                                                    String Number_Str = null;
                                                    String contact_Name = null;

                                                    // Field 0 is the contact id, field 1 the number and
                                                    // field 2 the name. Two fields or fewer means a bare
                                                    // number: the number doubles as the name, and the
                                                    // contact id stays null, which is stored as "-1".
                                                    String[] contact_and_idnumber = contact_idnumber.split(",YKDH,");

                                                    if (contact_and_idnumber.length <= 2) {// 只选择号码的情况
                                                        Number_Str = ContactUtil.remove86(contact_and_idnumber[1]);
                                                        contact_Name = contact_and_idnumber[1];// 直接用号码
                                                        // The number is inserted only when the group does
                                                        // not already hold it, so repeating the add creates
                                                        // no duplicate rows.
                                                        if (!contentResolver.isExitByCallingIdAndNumber(ContactUtil.getNumber(Number_Str), nowVice.CallingID)) {
                                                            FuHaoBean fuHaoBean = new FuHaoBean();
                                                            fuHaoBean.setCallingId(nowVice.CallingID);
                                                            fuHaoBean.setFuHaoNumber(nowVice.Number);
                                                            fuHaoBean.setContactNumber(ContactUtil.remove86(Number_Str));// 号码去掉开头+86
                                                            if (!TextUtils.isEmpty(contact_Name)) {
                                                                fuHaoBean.setContactName(contact_Name);
                                                            } else {
                                                                fuHaoBean.setContactName(Number_Str);
                                                            }
                                                            fuHaoBean.setContactId(TextUtils.isEmpty(ContactId_str) ? "-1" : ContactId_str);
                                                            fuHaoBean.setFuHaoName(nowVice.NickName);
                                                            mResolver.insert(fuHaoBean);
                                                        }
                                                        continue;
                                                    } else {
                                                        ContactId_str = contact_and_idnumber[0];
                                                        Number_Str = ContactUtil.remove86(contact_and_idnumber[1]);
                                                        contact_Name = contact_and_idnumber[2];// 选择联系人情况
                                                    }

                                                    // For a real contact, every number the contact has
                                                    // is fetched, not only the one in the entry. Each
                                                    // number not yet in the group is inserted.
                                                    List<String> contactNumber = ContactUtil.getContactNumber(ContactId_str, MessageOrDeleteActivity.this);
                                                    for (int i = 0; i < contactNumber.size(); i++) {
                                                        String oneContactNumber = contactNumber.get(i);
                                                        if (!contentResolver.isExitByCallingIdAndNumber(oneContactNumber, nowVice.CallingID)) {
                                                            FuHaoBean fuHaoBean = new FuHaoBean();
                                                            fuHaoBean.setCallingId(nowVice.CallingID);
                                                            fuHaoBean.setFuHaoNumber(nowVice.Number);
                                                            fuHaoBean.setContactNumber(ContactUtil.remove86(oneContactNumber));
                                                            if (!TextUtils.isEmpty(contact_Name)) {
                                                                fuHaoBean.setContactName(contact_Name);
                                                            } else {
                                                                fuHaoBean.setContactName(oneContactNumber);
                                                            }
                                                            // Empty ids become "-1", and the check below skips
                                                            // address-book tagging for them.
                                                            ContactId_str = TextUtils.isEmpty(ContactId_str) ? "-1" : ContactId_str;
                                                            fuHaoBean.setContactId(ContactId_str);
                                                            fuHaoBean.setFuHaoName(nowVice.NickName);
                                                            mResolver.insert(fuHaoBean);
                                                            if (!ContactId_str.equals("-1")) {
                                                                // For the main number ("0"), a number already tagged
                                                                // in group "0" is not tagged again; other groups are
                                                                // always tagged.
                                                                if (nowVice.CallingID.equals("0")
                                                                        && ContactUtil.isContactNumberForGroupExit(ContactId_str, mContext, oneContactNumber, "0")) {
                                                                    continue;
                                                                }
                                                                ContactUtil.addContactNumberForContact(ContactId_str, mContext, oneContactNumber, nowVice.CallingID);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Clears the adapter selection and refreshes the list.
                                            // handler_remove message 0 then redraws the buttons
                                            // and dismisses the loading dialog, and only after
                                            // that is mIsEnd set to true.
                                            mBaseFragment.mAdapterBatchDel.selection.clear();
                                            mBaseFragment.ContactRefresh();
                                            handler_remove.sendEmptyMessage(0);
                                            MainContactsFragment.mIsEnd = true;
                                        }
                                    }
                                }.start();
                                // Runs on the UI thread straight after start, so the page closes
                                // while the thread keeps working through the fragment it still
                                // references.
                                finish();
                            } else {
                                // Dialog path: each target becomes a row map. "main" holds "副号N"
                                // for vice numbers, or the nickname for the main number. "minor"
                                // holds the number, "three" holds "已关机" when Status is false, and
                                // "callingid" holds the id.
                                ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
                                if (mNumberList != null) {
                                    // 主号开启短信功能后也可选择将联系人添加到主号上
                                    for (ViceNumberInfo vice : mNumberList) {
                                        if (!vice.CallingID.equals("0")) {//副号正常添加
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            map.put("main", "副号" + vice.CallingID);
                                            map.put("minor", vice.Number);
                                            map.put("three", vice.Status ? "" : "已关机");
                                            map.put("callingid", vice.CallingID);
                                            datas.add(map);
                                        }else{
                                            //主号是否已开启短信功能，只有已开启短信功能的才能在联系人页面添加短信标签
                                            if(GuideProvider.getMainSmsState(mContext)){
                                                HashMap<String, String> map = new HashMap<String, String>();
                                                map.put("main", vice.NickName);//主号显示昵称
                                                map.put("minor", vice.Number);
                                                map.put("three", vice.Status ? "" : "已关机");
                                                map.put("callingid", vice.CallingID);
                                                datas.add(map);
                                            }
                                        }
                                    }
                                }
                                // The dialog is given handler; the handler's case 100 takes a list
                                // of selected targets and performs the move.
                                numberChooseDialog.getListViewMultiSelectDialog(MessageOrDeleteActivity.this, "将联系人移动到", datas, "确定", "取消", handler);
                            }
                        } else if (mEven.equals("batchsendmessage")) {// 批量短信
                            BuriedPoint.getInstance().onEventForAnalyze(MessageOrDeleteActivity.this, "1230317");
                            MobclickAgent.onEvent(MessageOrDeleteActivity.this, "1230317");
                            // With 101 or more selected, a toast appears and the return skips
                            // setting mClickDelete below, so the page stays open for a new choice.
                            if (count > 100) {
                                ToastUtil.showToastAtBottom(MessageOrDeleteActivity.this, "批量发送短信人数不能超过100人，请重新选择！");
                                return;
                            }
                            sendMessage();
                        }
                    }
                // Reached after every message-button click except the over-100 return, including
                // when nothing was selected.
                mClickDelete = true;
            }
        }
    };


    /**
     * Created with the no-argument Handler constructor, so it runs on the thread that builds the
     * activity. Case 0 redraws the buttons, case 1 finishes a deletion, and case 100 moves
     * contacts to the chosen targets.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 刷新按钮状态
                    // With zero selected, this restores the default labels, the disabled look and
                    // the title, and finishes if an action was clicked. With 4 selected, an "edit"
                    // mode shows "添加到(4)" (unless the direct-group label applies) and the title
                    // shows "已选4个".
                    int count = mBaseFragment.selectSize();
                    if (count == 0) {
                        if (mEven.startsWith("edit")) {
                            btn_msg.setText("添加到");
                            if (mEven.equals("edit_add2Vice") && !MainContactsFragment.mCurrentGroupID.equals("-3")) {
                                btn_msg.setText("添加到副号" + MainContactsFragment.mCurrentGroupID + "分组");
                            }
                        } else if (mEven.equals("batchsendmessage")) {
                            btn_msg.setText("下一步");
                        }
                        btn_msg.setTextColor(getResources().getColor(R.color.white_alpha2));
                        btn_msg.getBackground().setAlpha(127);
                        btn_delete.getBackground().setAlpha(127);
                        btn_msg.setClickable(false);
                        btn_delete.setText("删除");
                        btn_delete.setTextColor(mUnableCorlor);
                        btn_delete.setClickable(false);
                        changeTitle();
                        if (mClickDelete) {
                            finish();
                        }
                    } else {
                        if (mEven.startsWith("edit")) {
                            btn_msg.setText("添加到(" + count + ")");
                            if (mEven.equals("edit_add2Vice") && !MainContactsFragment.mCurrentGroupID.equals("-3")) {
                                btn_msg.setText("添加到副号" + MainContactsFragment.mCurrentGroupID + "分组");
                            }
                        } else if (mEven.equals("batchsendmessage")) {
                            btn_msg.setText("下一步");
                        }
                        btn_msg.setTextColor(mEnableCorlor);
                        btn_msg.setClickable(true);
                        btn_delete.setText("删除");
                        btn_delete.setTextColor(mEnableCorlor);
                        btn_delete.setClickable(true);
                        title_name.setText("已选" + count + "个");
                        btn_msg.getBackground().setAlpha(255);
                        btn_delete.getBackground().setAlpha(255);
                    }
                    break;
                // Posted by deleteContact's thread. It dismisses the loading dialog, clears the
                // selection and rebinds the contact list.
                case 1:// 删除
                    loadingDialog.dismiss();
                    mBaseFragment.selectNone();
                    mBaseFragment.bindingContact();
                    break;
                case 100:
                    // Each item is "callingID:viceNumber:viceName" and is split on ":" into those
                    // three fields.
                    final ArrayList<String> select = (ArrayList<String>) msg.obj;
                    new Thread() {
                        @Override
                        public void run() {
                            String contactIDs = mBaseFragment.getSelectedContactIDs();
                            ArrayList<String> list = new ArrayList<String>();
                            if (contactIDs.length() >= 1) {
                                list = new ContactContentResolver(MessageOrDeleteActivity.this).queryNumsByContactId(contactIDs);
                            }
                            // 添加联系人
                            list = mBaseFragment.addSelectedNumbers(list);
                            FuHaoDBContentResolver contentResolver = new FuHaoDBContentResolver(MessageOrDeleteActivity.this);
                            // 添加广播
                            MainContactsFragment.mBatchCount = -1;
                            MainContactsFragment.mBatchCountSize = list.size();
                            MainContactsFragment.mIsEnd = false;// 判断是否批量添加结束
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(MainContactsFragment.ACTION_BATCH);
                            sendBroadcast(intent);

                            for (String contact_idnumber : list) {// 批量添加
                                if (MainContactsFragment.mNeedStop) {
                                    MainContactsFragment.mNeedStop = false;
                                    break;
                                }
                                MainContactsFragment.mBatchCount++;
                                if (contact_idnumber != null) {
                                    String ContactId_str = null;
                                    String Number_Str = null;
                                    String contact_Name = null;

                                    String[] contact_and_idnumber = contact_idnumber.split(",YKDH,");

                                    if (contact_and_idnumber.length <= 2) {// 只选择号码的情况
                                        Number_Str = ContactUtil.remove86(contact_and_idnumber[1]);
                                        contact_Name = contact_and_idnumber[1];// 直接用号码
                                        // Acts as a move. The bare number's existing FuHao records
                                        // are deleted, then one record is inserted for each chosen
                                        // target. For example, two chosen targets give two rows.
                                        contentResolver.deleteFuHao(Number_Str);
                                        for (String selectOne : select) {
                                            String[] str = selectOne.split(":");
                                            String callingID = str[0];
                                            String viceNumber = str[1];
                                            String viceName = str[2];
                                            FuHaoBean fuHaoBean = new FuHaoBean();
                                            fuHaoBean.setCallingId(callingID);
                                            fuHaoBean.setFuHaoNumber(viceNumber);
                                            fuHaoBean.setContactNumber(ContactUtil.remove86(Number_Str));// 号码去掉开头+86
                                            if (!TextUtils.isEmpty(contact_Name)) {
                                                fuHaoBean.setContactName(contact_Name);
                                            } else {
                                                fuHaoBean.setContactName(Number_Str);
                                            }
                                            fuHaoBean.setContactId(TextUtils.isEmpty(ContactId_str) ? "-1" : ContactId_str);
                                            fuHaoBean.setFuHaoName(viceName);
                                            mResolver.insert(fuHaoBean);
                                        }
                                        continue;
                                    } else {
                                        ContactId_str = contact_and_idnumber[0];
                                        Number_Str = ContactUtil.remove86(contact_and_idnumber[1]);
                                        contact_Name = contact_and_idnumber[2];// 选择联系人情况
                                    }

                                    // The chosen calling ids are gathered once per contact entry
                                    // for batchAddToGroups below.
                                    List<String> callingids = new ArrayList<String>();
                                    for (String selectOne : select) {
                                        String callingID = selectOne.split(":")[0];
                                        callingids.add(callingID);
                                    }
                                    List<String> contactNumber = ContactUtil.getContactNumber(ContactId_str, MessageOrDeleteActivity.this);
                                    for (int i = 0; i < contactNumber.size(); i++) {
                                        String oneContactNumber = contactNumber.get(i);
                                        // For each of the contact's numbers, the number (as
                                        // prefixed by getVicePre with "0") is tagged in all chosen
                                        // groups. Its old FuHao records are deleted, then one
                                        // record per chosen target is inserted.
                                        ContactUtil.batchAddToGroups(ContactId_str, MessageOrDeleteActivity.this, GlobalData.getVicePre("0", oneContactNumber), callingids);
                                        contentResolver.deleteFuHao(oneContactNumber);
                                        for (String selectOne : select) {
                                            String[] str = selectOne.split(":");
                                            String callingID = str[0];
                                            String viceNumber = str[1];
                                            String viceName = str[2];
                                            FuHaoBean fuHaoBean = new FuHaoBean();
                                            fuHaoBean.setCallingId(callingID);
                                            fuHaoBean.setFuHaoNumber(viceNumber);
                                            fuHaoBean.setContactNumber(ContactUtil.remove86(oneContactNumber));
                                            if (!TextUtils.isEmpty(contact_Name)) {
                                                fuHaoBean.setContactName(contact_Name);
                                            } else {
                                                fuHaoBean.setContactName(oneContactNumber);
                                            }
                                            ContactId_str = TextUtils.isEmpty(ContactId_str) ? "-1" : ContactId_str;
                                            fuHaoBean.setContactId(ContactId_str);
                                            fuHaoBean.setFuHaoName(viceName);
                                            mResolver.insert(fuHaoBean);
                                        }
                                    }
                                }
                            }

                            mBaseFragment.mAdapterBatchDel.selection.clear();
                            mBaseFragment.ContactRefresh();
                            handler_remove.sendEmptyMessage(0);
                            MainContactsFragment.mIsEnd = true;
                        }
                    }.start();
                    // As in the direct path, the page closes while the move thread goes on, which
                    // then posts handler_remove message 0 when done.
                    finish();
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * The left title button just finishes. The right one reports a mode-specific analytics event
     * and then toggles select-all, using the tag set in initViewData.
     */
    private View.OnClickListener titleBarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_bar_left:
                    finish();
                    break;
                case R.id.title_bar_right:
                    if (mEven != null && mEven.equals("edit")) {
                        BuriedPoint.getInstance().onEventForAnalyze(MessageOrDeleteActivity.this, "1230302");
                        MobclickAgent.onEvent(MessageOrDeleteActivity.this, "1230302");
                    }
                    if (mEven != null && mEven.equals("edit_add2Vice")) {
                        BuriedPoint.getInstance().onEventForAnalyze(MessageOrDeleteActivity.this, "1230309");
                        MobclickAgent.onEvent(MessageOrDeleteActivity.this, "1230309");
                    }
                    if (mEven != null && mEven.equals("batchsendmessage")) {
                        BuriedPoint.getInstance().onEventForAnalyze(MessageOrDeleteActivity.this, "1230316");
                        MobclickAgent.onEvent(MessageOrDeleteActivity.this, "1230316");
                    }
                    if (title_right_txt.getTag().toString().equals("false")) {
                        mBaseFragment.selectAll();
                        title_right_txt.setText("取消全选");
                        title_right_txt.setTag("true");
                    } else {
                        // Cleared before deselecting, so that a zero-selection refresh caused by
                        // the clear does not close the page.
                        mClickDelete = false;
                        mBaseFragment.selectNone();
                        title_right_txt.setText("全选");
                        title_right_txt.setTag("false");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(11);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same button refresh as handler case 0, but case 0 here also dismisses the loading dialog.
     * Both add threads post message 0 here when they finish.
     */
    public Handler handler_remove = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int count = mBaseFragment.selectSize();
                    if (count == 0) {
                        if (mEven.startsWith("edit")) {
                            btn_msg.setText("添加到");
                            if (mEven.equals("edit_add2Vice") && !MainContactsFragment.mCurrentGroupID.equals("-3")) {
                                btn_msg.setText("添加到副号" + MainContactsFragment.mCurrentGroupID + "分组");
                            }
                        } else if (mEven.equals("batchsendmessage")) {
                            btn_msg.setText("下一步");
                        }
                        btn_msg.setTextColor(getResources().getColor(R.color.white_alpha2));
                        btn_msg.getBackground().setAlpha(127);
                        btn_delete.getBackground().setAlpha(127);
                        btn_msg.setClickable(false);
                        btn_delete.setText("删除");
                        btn_delete.setTextColor(mUnableCorlor);// 白色半透明
                        btn_delete.setClickable(false);
                        changeTitle();
                        if (mClickDelete) {
                            finish();
                        }
                    } else {
                        if (mEven.startsWith("edit")) {
                            btn_msg.setText("添加到(" + count + ")");
                            if (mEven.equals("edit_add2Vice") && !MainContactsFragment.mCurrentGroupID.equals("-3")) {
                                btn_msg.setText("添加到副号" + MainContactsFragment.mCurrentGroupID + "分组");
                            }
                        } else if (mEven.equals("batchsendmessage")) {
                            btn_msg.setText("下一步");
                        }
                        btn_msg.setTextColor(mEnableCorlor);
                        btn_msg.setClickable(true);
                        btn_delete.setText("删除");
                        btn_delete.setTextColor(mEnableCorlor);
                        btn_delete.setClickable(true);
                        btn_msg.getBackground().setAlpha(255);
                        btn_delete.getBackground().setAlpha(255);
                        title_name.setText("已选" + count + "个");
                    }
                    loadingDialog.dismiss();
                    break;
                case 1:// 删除
                    loadingDialog.dismiss();
                    mBaseFragment.selectNone();
                    mBaseFragment.bindingContact();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onDestroy() {
        clean();
        super.onDestroy();
    }

    /**
     * Shows a blocking loading message and deletes on a background thread. First, the FuHao
     * records of every gathered entry's number are removed. Then, for selected contacts, the
     * records for all their numbers are removed, their raw contact ids are looked up and those
     * contacts are deleted. Last comes the list refresh and message 1 to handler.
     */
    private void deleteContact() {
        loadingDialog.showFreeLoading(getWindowManager(), "删除联系人中，请稍候...");
        new Thread() {
            @Override
            public void run() {
                String contactIDs = mBaseFragment.getSelectedContactIDs();
                ArrayList<String> list = new ArrayList<String>();
                if (contactIDs.length() >= 1) {
                    list = new ContactContentResolver(MessageOrDeleteActivity.this).queryNumsByContactId(contactIDs);
                }
                //添加联系人
                list = mBaseFragment.addSelectedNumbers(list);
                FuHaoDBContentResolver contentResolver = new FuHaoDBContentResolver(MessageOrDeleteActivity.this);
                for (String contact_idnumber : list) {
                    if (contact_idnumber != null) {
                        String contactId_str = null;
                        String number_str = null;
                        String[] contact_and_idnumber = contact_idnumber.split(",YKDH,");
                        contactId_str = contact_and_idnumber[0];
                        number_str = contact_and_idnumber[1];
                        // Every entry needs at least two fields after the split; the number in
                        // field 1 is normalised by getNumber before deletion.
                        contentResolver.deleteFuHao(ContactUtil.getNumber(number_str));
                    }
                }
                // This runs only when real contacts were selected. The numbers and raw ids are
                // both looked up from contactIDs before removeAllContact deletes those contacts.
                if (contactIDs.length() >= 1) {
                    String nums = new ContactContentResolver(MessageOrDeleteActivity.this).queryNumByContactIDS(contactIDs);
                    contentResolver.deleteFuHaos(nums);
                    String rawIDs = ContactInfoProvider.getRawContactId(mContext, contactIDs);
                    ContactInfoProvider.removeAllContact(mContext, rawIDs);
                }
                mBaseFragment.ContactRefresh();
                // Message 1 dismisses the loading dialog and rebinds the list. The adapter
                // selection is cleared right after posting, on this thread.
                handler.sendEmptyMessage(1);
                mBaseFragment.mAdapterBatchDel.selection.clear();
            }
        }.start();
    }

    /**
     * 群发短信
     */
    private void sendMessage() {

        // getNumbersByContactIds returns two parallel lists: display entries under
        // "chooseContactList" and ids under "chooseContactID". Both must be present, because
        // selected bare numbers are appended to them.
        String contactIDs = mBaseFragment.getSelectedContactIDs();
        HashMap<String, ArrayList<String>> hm = ContactProvider.getNumbersByContactIds(mContext, contactIDs);
        ArrayList<String> chooseContactList = hm.get("chooseContactList");
        ArrayList<String> chooseContactID = hm.get("chooseContactID");
        ArrayList<String> numList = new ArrayList<String>();
        //添加联系人
        numList = mBaseFragment.addSelectedNumbers(numList);
        if (numList.size() > 0) {
            for (String num : numList) {
                // A bare number gets id "-1". Its entry is the text with the separator removed,
                // written twice around ":"; for example "a,YKDH,b" becomes "ab:ab". This keeps the
                // two lists the same length.
                chooseContactID.add("-1");
                chooseContactList.add(num.replace(",YKDH,", "") + ":" + num.replace(",YKDH,", ""));
            }
        }

        // The lists and SpoofMsg (as "sendMSG") go to CreateMessageActivity, and this page
        // finishes so that back does not return to the picker.
        Intent intent = new Intent(mContext, CreateMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("chooseContactList", chooseContactList);
        bundle.putStringArrayList("chooseContactID", chooseContactID);
        bundle.putString("sendMSG", SpoofMsg);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Title restored when the selection drops to zero: "选择联系人" for batch SMS, "请选择联系人" for exactly
     * "edit", and "添加" for any other mode, including "edit_add2Vice".
     */
    private void changeTitle() {
        title_name.setText("添加");
        if (mEven.equals("batchsendmessage")) {
            title_name.setText("选择联系人");
        } else if (mEven.equals("edit")) {
            title_name.setText("请选择联系人");
        }
    }
}
