/*
 * Lists the contacts tied to one calling id, taken from the launching intent, so they can be
 * selected and removed, or opens a screen for adding members. onCreate reads the extras, binds the
 * title views and wires the listeners. Each onResume starts a background task that loads the
 * contacts. It loads them from ContactGroupProvider when the id is "-1" and from
 * FuHaoDBContentResolver otherwise, then sorts them by pinyin with a Chinese collator and gives
 * them to GroupAddContact1Fragment's adapter. The right title text carries a "true"/"false" tag
 * that records whether everything is selected; the select-all button and ChangeTitle keep it
 * consistent with the checked count.
 */
package com.cmcc.numberportable.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.fragment.GroupAddContact1Fragment;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 副号服务联系人界面(移出成员用)
 */
public class FuHaoContactList1Activity extends BaseFragmentActivity {

    public static final int RESULT_FUHAO_LIST_UPDATE = 123;
    public String mFuhaoCallingId;
    private String mTitleName;
    public boolean mIsBatchMSG = false;
    public boolean mIsRecent = false;
    /**
     * Static, so it is shared by every instance of this activity; ChangeTitle subtracts its size
     * from the fragment's count to find how many selections mean "all".
     */
    public static Map<String, Long> mZIMUMap = null;
    private GroupAddContact1Fragment mGroupAddContact1Fragment;
    /**
     * The same bean is returned to the base class and read back in onPostExecute to reach the
     * fragment that receives the loaded list.
     */
    private InitBean mInitBean = new InitBean();
    public ArrayList<SelectContact> mSelectContacts = new ArrayList<SelectContact>();
    private int mCount = 0;
    public int mUpdateNum = 0;
    private DialogGuide mLoadingDialog = null;
    public String mSelectBtnName;
    public String mSelectViceCallingId = "";
    public View mContainView;
    private TitleBar mTitleBar;
    private TextView title_right_txt;
    private TextView title_name;
    private TextView title_txtview;
    private ImageButton back_btn;
    private ImageButton add;
    private LinearLayout title_linearlayout_view;
    private Context mContext;

    /**
     * Builds the single-model setup: one model name, this fragment as its first fragment, the
     * container layout and the id of the slot the fragment fills. mCount and mTitleName are copied
     * at the moment the base class calls this, so they carry whatever values the fields hold then.
     */
    @Override
    public InitBean onBaseFragmentActivityCreate() {
        mInitBean.modelNames = new String[] { "model1"};

        mGroupAddContact1Fragment = new GroupAddContact1Fragment();
        mGroupAddContact1Fragment.mCount = mCount;
        mGroupAddContact1Fragment.mTitle = mTitleName;
        mInitBean.modelFirstFragment = mGroupAddContact1Fragment;

        mInitBean.containViewLayout = R.layout.layout_fuhao_contactlist;
        mInitBean.fragmentViewLayout = R.id.contentLayout;

        return mInitBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * initBase must run first because initViewData reads mFuhaoCallingId; initView must come
     * before initViewData and initListener, which use the bound views.
     */
    private void init() {
        initBase();
        initView();
        initViewData();
        initListener();
    }

    private void initListener() {
        mTitleBar.setOnClickListener(titleBarClick);
        back_btn.setOnClickListener(clickListener);
        add.setOnClickListener(clickListener);
    }

    private void initViewData() {
        // The right title text starts tagged "false", meaning nothing is all-selected, and the
        // select-all handler relies on this tag never being null.
        mTitleBar.rebuildTitleBar("添加", "取消", -1, "全选", -1, TitleBar.Style.MAIN_ALL);
        title_txtview.setText(getTitleName(mFuhaoCallingId));
        title_right_txt.setTag("false");
        // The "fuhaoCallingId" extra must be present, since equals is called on it. The id "-1"
        // hides the add button and its label, and the ids "1", "2" and "3" show the title bar in
        // removal mode instead of the plain header.
        if (mFuhaoCallingId.equals("-1")) {
            add.setVisibility(View.GONE);
            findViewById(R.id.add_word).setVisibility(View.GONE);
        }
        if (mFuhaoCallingId.equals("1") || mFuhaoCallingId.equals("2") || mFuhaoCallingId.equals("3")) {
            title_linearlayout_view.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
            mTitleBar.changeTitle("移出");
        }
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        title_right_txt = (TextView) mTitleBar.getView(R.id.title_right_txt);
        title_name = (TextView) mTitleBar.getView(R.id.title_name);
        title_txtview = (TextView) findViewById(R.id.title_txtview);
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        add = (ImageButton) findViewById(R.id.add);
        title_linearlayout_view = (LinearLayout) findViewById(R.id.title_linearlayout_view);

    }

    private void initBase() {
        Bundle bundle = getIntent().getExtras();
        mFuhaoCallingId = bundle.getString("fuhaoCallingId");
        mTitleName = bundle.getString("titleName");
        // Bundle.getInt returns 0 when the key is absent, so a missing count becomes zero.
        mCount = bundle.getInt("count");
        mSelectBtnName = bundle.getString("selectBtnName");
        mSelectBtnName = "更改为";
        mSelectContacts = (ArrayList<SelectContact>) bundle.getSerializable("selectContacts");
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        clean();
        super.onDestroy();
    }

    /**
     * The list is reloaded on every resume, so coming back from the add screen shows the updated
     * members.
     */
    @Override
    protected void onResume() {
        super.onResume();
        runAsyncTask();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            case R.id.back_btn:
                clean();
                finish();
                break;
            case R.id.add:
                // Adding is offered only when getViceNumbers returns at least one entry; otherwise
                // a toast explains that none is available.
                ArrayList<ViceNumberInfo> viceNum = ViceNumberProvider.getViceNumbers(mContext, 1);
                if (viceNum != null && viceNum.size() >= 1) {
                    Intent intent = new Intent(mContext, ContactGroupAddContactActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fuhaoId", String.valueOf(mFuhaoCallingId));
                    String title = "添加成员";
                    bundle.putString("titleName", title);
                    String add = "添    加";
                    bundle.putString("selectBtnName", add);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastAtBottom(mContext, mContext.getResources().getString(R.string.no_vice_show));
                }
                break;
            default:
                break;
            }
        }
    };

    private View.OnClickListener titleBarClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            case R.id.title_bar_left:
                // The selection is cleared and the counter refreshed before the screen closes, so
                // the fragment's adapter is left with nothing selected.
                mGroupAddContact1Fragment.getAdapter().disSelectAllCheckBox();
                mGroupAddContact1Fragment.refreshBtnTxtCount();
                clean();
                finish();
                break;
            case R.id.title_bar_right:
                // The tag works as a two-state switch: "false" selects all and flips to "true",
                // "true" deselects all and flips back. Any other tag value does nothing.
                if (title_right_txt.getTag().toString() != null && title_right_txt.getTag().toString().trim().equals("false")) {
                    BuriedPoint.getInstance().onEventForAnalyze(mContext, "1230313");
                    MobclickAgent.onEvent(mContext, "1230313");
                    mGroupAddContact1Fragment.getAdapter().selectAllCheckBox();
                    mGroupAddContact1Fragment.refreshBtnTxtCount();
                    title_right_txt.setTag("true");
                    title_right_txt.setText("取消全选");
                } else if (title_right_txt.getTag().toString() != null && title_right_txt.getTag().toString().trim().equals("true")) {
                    BuriedPoint.getInstance().onEventForAnalyze(mContext, "1230313");
                    MobclickAgent.onEvent(mContext, "1230313");
                    mGroupAddContact1Fragment.getAdapter().disSelectAllCheckBox();
                    mGroupAddContact1Fragment.refreshBtnTxtCount();
                    title_right_txt.setTag("false");
                    title_right_txt.setText("全选");
                }
                break;
            default:
                break;

            }
        }
    };

    /**
     * In checkbox mode the title shows the selected count, for example size 3 gives "已选3个", while
     * size 0 falls back to "移出". Everything counts as selected when size equals the fragment's
     * mCount minus the map size and mCount is not zero. For example, with mCount 20 and map size
     * 5, 15 selections flip the right text to "取消全选". While the map is null the right text is left
     * unchanged. Outside checkbox mode the plain header returns and the switch is reset to
     * "false".
     */
    public void ChangeTitle(boolean ischeckboxchoice, int size) {
        if (ischeckboxchoice) {
            title_linearlayout_view.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
            if (size > 0) {
                title_name.setText("已选" + size + "个");
            } else {
                title_name.setText("移出");
            }
            if (mZIMUMap != null) {
                if (size == (mGroupAddContact1Fragment.mCount - mZIMUMap.size()) && mGroupAddContact1Fragment.mCount != 0) {
                    title_right_txt.setText("取消全选");
                    title_right_txt.setTag("true");
                } else {
                    title_right_txt.setText("全选");
                    title_right_txt.setTag("false");
                }
            }
        } else {
            title_linearlayout_view.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.GONE);
            title_right_txt.setText("全选");
            title_right_txt.setTag("false");
        }

    }

    /**
     * "0" maps to the main-number label, "-1" maps to the ungrouped label, and any other id gets
     * the prefix, so "2" becomes "副号2". The id must not be null.
     */
    public String getTitleName(String id) {
        String name;
        if (id.equals("0")) {
            name = "主号";
        } else if (id.equals("-1")) {
            name = "未分组";
        } else {
            name = "副号" + id;
        }
        return name;
    }

    /**
     * A new task is created on each call because an AsyncTask instance can be executed only once.
     */
    public void runAsyncTask() {
        GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
        getNetInfoTask.execute("");
    }

    private class GetNetInfoTask extends AsyncTask<String, Integer, ArrayList<SelectContact>> {

        @Override
        protected void onPreExecute() {

            // The loading dialog is created lazily once and reused on later resumes.
            if (mLoadingDialog == null) {
                mLoadingDialog = new DialogGuide(FuHaoContactList1Activity.this);

            }
            String content = "加载中...";

            mLoadingDialog.showFreeLoading(getWindowManager(), content);

        }

        @Override
        protected ArrayList<SelectContact> doInBackground(String... params) {

            ArrayList<SelectContact> list = null;
            // TextUtils.equals tolerates a null id, so a missing id takes the resolver branch
            // rather than throwing here.
            if (TextUtils.equals("-1", mFuhaoCallingId)) {
                ContactGroupProvider contactGroupProvider = new ContactGroupProvider(mContext);
                // The table is refreshed before the query so that contacts not in any group
                // reflect the current contact data. The provider returns a map and the cursor is
                // read under the key "cursor".
                contactGroupProvider.refreshFuhaoTable();

                Cursor cursor = (Cursor) contactGroupProvider.fuhaoContactsNotIn(null).get("cursor");
                list = setSelectContactListValue(cursor, mFuhaoCallingId);
            } else {
                FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(mContext);
                Cursor cursor = fuHaoDBContentResolver.queryFuHaoByCallingIdOfContartAndStranger(mFuhaoCallingId);
                list = setSelectContactListValue1(cursor, mFuhaoCallingId);
            }

            return list;
        }

        /**
         * Builds one entry per cursor row. The global number map fills in photo, pinyin, id and
         * name, and a contact-id match then overrides name, id and pinyin. Rows of a known contact
         * whose contact_id repeats one already added are dropped.
         */
        private ArrayList<SelectContact> setSelectContactListValue1(Cursor cur, String cellId) {
            ArrayList<SelectContact> selectContacts1 = new ArrayList<SelectContact>();
            List<String> contactsid = new ArrayList<String>();
            if (cur != null) {

                while (cur.moveToNext()) {
                    SelectContact s = new SelectContact();
                    s.contactNumber = cur.getString(cur.getColumnIndex("contact_number"));
                    String contactName = cur.getString(cur.getColumnIndex("contact_name"));
                    // The number map's array is read as [0] contact id, [1] name, [2] photo id and
                    // [3] pinyin, and each value is turned into a string before parsing or use.
                    Object[] numberInfo = GlobalData.contactsIdNumberMap.get(s.contactNumber);
                    String contactIdStr = cur.getString(cur.getColumnIndex("contact_id"));
                    Object[] contactIdInfo = GlobalData.contactsIdForNumberMap.get(contactIdStr);

                    if (numberInfo == null) {
                        // A second lookup with the number passed through ContactUtil.remove86 lets
                        // a stored number match a map key written without that prefix.
                        numberInfo = GlobalData.contactsIdNumberMap.get(ContactUtil.remove86(s.contactNumber));
                    }

                    if (numberInfo != null) {
                        s.photo_id = Integer.parseInt(numberInfo[2] + "");
                        String py = numberInfo[3] + "";

                        if (TextUtils.isEmpty(py)) {
                            s.contactPinyin = s.contactNumber;
                        } else {
                            s.contactPinyin = py;
                        }

                        s.contact_id = Integer.parseInt(numberInfo[0] + "");
                        String name = numberInfo[1] + "";

                        if (TextUtils.isEmpty(name)) {
                            s.conatactName = s.contactNumber;
                        } else {
                            s.conatactName = name;
                        }

                    } else {
                        if(TextUtils.isEmpty(contactName)) {
                            s.conatactName = s.contactNumber;
                        }else{
                            s.conatactName = contactName;
                        }

                        // With no contact match the number itself becomes the sort key, so such
                        // entries sort by their digits among the names.
                        s.contactPinyin = s.contactNumber;
                    }

                    if (contactIdInfo != null) {
                        String name = contactIdInfo[1] + "";
                        if (TextUtils.isEmpty(name)) {
                            s.conatactName = s.contactNumber;
                        } else {
                            s.conatactName = name;
                        }
                        // The contact id is taken from the cursor row, so this column must hold a
                        // parseable integer whenever the id map has an entry for it.
                        s.contact_id = Integer.parseInt(contactIdStr);
                        s.contactPinyin = contactIdInfo[3] + "";

                    }

                    // Entries with no known contact keep the default contact_id, so each of them
                    // is listed on its own.
                    if ((numberInfo == null && contactIdInfo == null) || !contactsid.contains(s.contact_id + "")) {
                        contactsid.add(s.contact_id + "");
                        s.calling_id = cellId;
                        if (cur.getColumnIndex("fu_hao_number") != -1) {
                            s.fuhaonameValue = cur.getString(cur.getColumnIndex("fu_hao_number"));
                        }
                        // Checked after fu_hao_number, so when both columns exist the name value
                        // wins.
                        if (cur.getColumnIndex("fu_hao_name") != -1) {
                            s.fuhaonameValue = cur.getString(cur.getColumnIndex("fu_hao_name"));
                        }
                        selectContacts1.add(s);
                    }

                }

            }

            // The cursor is closed here, so callers must not use it after passing it in.
            if (cur != null) {
                cur.close();
            }
            return selectContacts1;
        }

        private ArrayList<SelectContact> setSelectContactListValue(Cursor cur, String cellId) {
            ArrayList<SelectContact> selectContacts1 = new ArrayList<SelectContact>();
            if (cur != null) {

                while (cur.moveToNext()) {
                    SelectContact s = new SelectContact();
                    s.photo_id = cur.getInt(cur.getColumnIndex("photo_id"));
                    s.contact_id = cur.getInt(cur.getColumnIndex("contact_id"));
                    // Rows carrying ContactInfoProvider.ISNOTACONTACTID are left out, so only real
                    // contacts are listed in the ungrouped view.
                    if (s.contact_id != ContactInfoProvider.ISNOTACONTACTID) {
                        s.conatactName = cur.getString(cur.getColumnIndex("display_name"));
                        s.contactNumber = cur.getString(cur.getColumnIndex("data1"));
                        s.contactPinyin = cur.getString(cur.getColumnIndex("sort_key"));
                        s.calling_id = cellId;
                        s.spy = cur.getString(cur.getColumnIndex("spy"));
                        selectContacts1.add(s);
                    }

                }

            }

            if (cur != null) {
                cur.close();
            }
            return selectContacts1;
        }

        @Override
        protected void onPostExecute(ArrayList<SelectContact> list) {
            // The dialog is dismissed before the null check, so the loading indicator closes even
            // when no list came back.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            if (list != null) {
                // Collator for Locale.CHINA orders the pinyin sort keys, and the list is sorted in
                // place before the adapter is built from it.
                final Comparator<Object> cmp = Collator.getInstance(java.util.Locale.CHINA);
                Comparator<SelectContact> comparator = new Comparator<SelectContact>() {

                    @Override
                    public int compare(SelectContact sb1, SelectContact sb2) {
                        return cmp.compare(sb1.contactPinyin, sb2.contactPinyin);
                    }

                };
                Collections.sort(list, comparator);

                ((GroupAddContact1Fragment) mInitBean.modelFirstFragment).initAdapter(list);

            }
        }
    }

}
