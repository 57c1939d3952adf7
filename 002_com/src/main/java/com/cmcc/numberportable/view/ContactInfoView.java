/*
 * Builds the contact detail panel shown inside ActivityCallDetail. It inflates one layout, loads
 * the contact through ContactContentResolver into cc, and fills each section (phones, emails, IM,
 * addresses, organizations, websites, nickname, birthday, group, ringtone), hiding the sections
 * that have no data. Four group buttons assign the contact's numbers to the main number "0" or a
 * vice slot "1" to "3"; the choice is kept in groupId, copied into the host activity's groupId,
 * and written as FuHao records for each phone number. The group, ring and default-call rows start
 * other screens for a result, and public methods take those results back in. getView must run
 * before any method that reads cc, and destroy releases cc.
 */
package com.cmcc.numberportable.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.ActivityCallDetail;
import com.cmcc.numberportable.ActivityContactSetGroup;
import com.cmcc.numberportable.ActivityDefaultsCallNumberSet;
import com.cmcc.numberportable.ActivityDefaultsCallNumberSetType;
import com.cmcc.numberportable.adapter.OrganizationAdapter;
import com.cmcc.numberportable.adapter.EmailAdapter;
import com.cmcc.numberportable.adapter.ImAdapter;
import com.cmcc.numberportable.adapter.PostalAddressAdapter;
import com.cmcc.numberportable.adapter.ContactInfoPhoneAdapter;
import com.cmcc.numberportable.adapter.WebsiteAdapter;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ContactContent;
import com.cmcc.numberportable.utils.ContactContentFun;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.contactProvider.ContactGroupProvider;
import com.cmcc.numberportable.contactProvider.GroupBean;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.resolver.ContactContentResolver;
import com.cmcc.numberportable.util.EditorContactUtil;
import com.cmcc.numberportable.utils.MediaUtil;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for the group, ring and default-call rows and their buttons, while
 * the four group buttons use mGroupButtonClickListener instead.
 */
public class ContactInfoView implements OnClickListener {

    /**
     * 选择响铃的结果码
     */
    public final static int RESULT_RINGTONE = 998;
    /**
     * 选择分组的结果码
     */
    public final static int RESULT_SELECTGROUP = 997;
    /**
     * 默认呼叫号码
     */
    public final static int RESULT_DEFAULTS_CALL_NUMBER = 999;

    /**
     * Static, so it is shared by all instances, and each new instance replaces the value that
     * earlier ones stored.
     */
    static Activity activity = null;

    /**
     * Root of the inflated layout, created once in initUi and returned by getView.
     */
    View view;

    ListView listViewPhone;
    ListView listViewEmail;
    ListView listViewIm;
    ListView listViewMailingAddress;
    ListView listViewCompany;
    ListView listViewWebsite;

    TextView textViewGroup;
    public TextView textViewRing;
    TextView textViewCallSim;
    TextView textViewNickname;
    TextView textViewBirthday;

    /**
     * Holds "0" to "3" for the selected number group and "-1" after the contact is removed from a
     * group. The constructor replaces the initial value with the host activity's groupId.
     */
    private String groupId = "-2"; // 分组号码
    /**
     * Static view passed in by the host as forFuHao. It is shown only when the main number group
     * is selected and GuideProvider reports the main-number state as false.
     */
    public static Button bt_zhuhao_takeOff;// 取消主号
    ContactContentResolver contactContentResolver;// 联系人信息加载

    /**
     * Loaded contact data, which stays null until getView runs. Its phoneList maps carry keys such
     * as number, callSimId and tempCallSimId, which the group and vice-number methods read and
     * update.
     */
    ContactContent cc;

    ContactInfoPhoneAdapter contactInfoPhoneAdapter;

    LinearLayout linearLayoutGroup;
    LinearLayout linearLayoutRing;
    LinearLayout linearLayoutDefaultsCallNumber;
    LinearLayout linearLayoutNickname;
    LinearLayout linearLayoutBirthday;

    // 按钮
    Button ringButton;
    Button numberButton;
    Button groupButton;
    Button group1;
    Button group2;
    Button group3;
    Button group0;

    /**
     * Contacts row id; the ringtone update and group edits use it, and initGroupButtonState
     * selects a button only when it is positive.
     */
    Long contactId;

    private String contactName;

    Class<?> activityDefaultsCallNumberClass;

    /**
     * Passed unchanged to ContactInfoPhoneAdapter when the phone list is bound.
     */
    String clickNumber;

    /**
     * 构造方法
     *
     * @param callDetail
     * @param contactId                       联系人Id
     * @param activityDefaultsCallNumberClass 默认呼叫号码的Activity
     */
    public ContactInfoView(Activity callDetail, Long contactId,
                           Class<?> activityDefaultsCallNumberClass, String clickNumber,
                           View forFuHao) {
        // The host activity must be an ActivityCallDetail, because the casts below read its
        // groupId and contactName fields and any other type fails with ClassCastException.
        activity = callDetail;
        this.contactId = contactId;
        this.clickNumber = clickNumber;

        this.activityDefaultsCallNumberClass = activityDefaultsCallNumberClass;

        groupId = ((ActivityCallDetail) activity).groupId;
        contactName = ((ActivityCallDetail) activity).contactName;
        bt_zhuhao_takeOff = (Button) forFuHao;

        // Only inflates and wires the views; no contact data is read until getView.
        init();
    }

    /**
     * 获得联系人详情
     *
     * @return
     */
    public View getView() {
        // Each call reloads the contact and rebinds every section, so calling it again replaces cc
        // with fresh data from the resolver.
        setContactInfo();

        return view;
    }

    private void init() {
        initUi();
    }

    /**
     * 初始化数据对象
     */
    private void initValue() {

        // Each call builds a new resolver and replaces cc entirely, so any unsaved edits made to
        // the previous cc maps are discarded.
        contactContentResolver = new ContactContentResolver(activity);
        cc = contactContentResolver.prepare(contactId);

    }

    /**
     * 设置联系人的信息
     */
    private void setContactInfo() {

        // Button state is set before the phone list is bound, since this call also loads cc.
        initGroupButtonState();

        // The phone list gets its own field adapter, unlike the other lists, because
        // notifyDataSetChangedOfPhoneAdapter later refreshes it. It is created only when the
        // contact has at least one number.
        if (cc.phoneList.size() > 0) {
            contactInfoPhoneAdapter = new ContactInfoPhoneAdapter(
                    cc.phoneList,
                    activity,
                    String.valueOf(cc.nameMap.get("firstName"))
                            + cc.nameMap.get("lastName"), clickNumber, contactId);
            // listAutoHeight reads the adapter back from the ListView, so it must run after
            // setAdapter.
            listViewPhone.setAdapter(contactInfoPhoneAdapter);
            listAutoHeight(listViewPhone);
        } else {
            listViewPhone.setVisibility(View.GONE);
        }

        if (cc.emailList.size() > 0) {
            EmailAdapter contactInfoEmailAdapter = new EmailAdapter(
                    cc.emailList, activity);
            listViewEmail.setAdapter(contactInfoEmailAdapter);
            listAutoHeight(listViewEmail);
        } else {
            listViewEmail.setVisibility(View.GONE);
        }

        // 分组
        if (cc.groupMap.size() <= 0
                || TextUtils.isEmpty(cc.groupMap.get("title"))) {
            // The group row is hidden when groupMap is empty or has no title, so a group id
            // without a title still hides the row.
            linearLayoutGroup.setVisibility(View.GONE);
        } else {
            textViewGroup.setText(cc.groupMap.get("title"));
        }

        // 响铃
        textViewRing.setText(cc.ringMap.get("ringName"));

        if (cc.imList.size() > 0) {
            ImAdapter contactInfoImAdapter = new ImAdapter(
                    cc.imList, activity);
            listViewIm.setAdapter(contactInfoImAdapter);
            listAutoHeight(listViewIm);
        } else {
            listViewIm.setVisibility(View.GONE);
        }

        if (cc.postalList.size() > 0) {
            PostalAddressAdapter contactInfoMailingAddressAdapter = new PostalAddressAdapter(
                    cc.postalList, activity);
            listViewMailingAddress.setAdapter(contactInfoMailingAddressAdapter);
            listAutoHeight(listViewMailingAddress);
        } else {
            listViewMailingAddress.setVisibility(View.GONE);
        }

        if (cc.organizationList.size() > 0) {
            OrganizationAdapter contactInfoCompanyAdapter = new OrganizationAdapter(
                    cc.organizationList, activity);
            listViewCompany.setAdapter(contactInfoCompanyAdapter);
            listAutoHeight(listViewCompany);
        } else {
            listViewCompany.setVisibility(View.GONE);
        }

        // Nickname and birthday are single values, so an empty map hides the whole row instead of
        // an empty list.
        if (cc.nicknameMap.size() <= 0) {
            linearLayoutNickname.setVisibility(View.GONE);
        } else {
            textViewNickname.setText(cc.nicknameMap.get("nickname"));
        }

        if (cc.websiteList.size() > 0) {
            WebsiteAdapter contactInfoWebsiteAdapter = new WebsiteAdapter(
                    cc.websiteList, activity);
            listViewWebsite.setAdapter(contactInfoWebsiteAdapter);
            listAutoHeight(listViewWebsite);
        } else {
            listViewWebsite.setVisibility(View.GONE);
        }

        if (cc.birthdayMap.size() <= 0) {
            linearLayoutBirthday.setVisibility(View.GONE);
        } else {
            textViewBirthday.setText(cc.birthdayMap.get("birthday"));
        }

    }

    /**
     * 取消号码分组，并删除该联系人所有号码的副号记录
     */
    private void cancelSelect() {
        // Runs after the user confirms removal from the currently selected group, and writes "-1"
        // to both this view and the host activity so they stay in agreement.
        groupId = "-1";
        ((ActivityCallDetail) activity).groupId = groupId;
        group0.setBackgroundResource(R.drawable.group_button_unselected);
        // The take-off button is hidden here whichever group was selected, because no group
        // remains selected.
        bt_zhuhao_takeOff.setVisibility(View.GONE);
        group1.setBackgroundResource(R.drawable.group_button_unselected);
        group2.setBackgroundResource(R.drawable.group_button_unselected);
        group3.setBackgroundResource(R.drawable.group_button_unselected);
        // Deletes the FuHao record of every number in phoneList, keyed by the number string,
        // without inserting any replacements.
        FuHaoDBContentResolver fhresolver = new FuHaoDBContentResolver(activity);
        ArrayList<HashMap<String, String>> list = cc.phoneList;
        for (HashMap<String, String> map : list) {
            String number = map.get("number");
            fhresolver.deleteFuHao(number);
        }

    }

    /**
     * @param group 要加入的分组号码
     */
    private void showConfirmDialog(final String group) {

        // Maps the group id to the label shown in the prompt, for example "2" to 副2. Any other id
        // leaves groupName null, which the message then shows as the text null.
        String groupName = null;
        if (group.equals("0")) {
            groupName = "主号";
        } else if (group.equals("1")) {
            groupName = "副1";
        } else if (group.equals("2")) {
            groupName = "副2";
        } else if (group.equals("3")) {
            groupName = "副3";
        }

        final DialogFactory dialogFactory = new DialogFactory();

        // Nothing is saved unless the user confirms. The positive button closes the dialog before
        // saveGroupInfo rewrites the records.
        dialogFactory.getDialog(activity,
                "更改号码分组",
                "确定要将该联系人加入" + groupName + "分组？", "确定", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialogFactory.dismissDialog();
                        saveGroupInfo(group);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismissDialog();
                    }
                });
    }

    /**
     * @param groupName 要移出的分组名称
     */
    private void setDialog(String groupName) {
        // Confirm prompt used when the tapped group is already the selected one; confirming calls
        // cancelSelect.
        final DialogFactory dialogFactory = new DialogFactory();
        dialogFactory.getDialog(activity,
                "更改号码分组",
                "确定要将该联系人移出" + groupName + "分组?", "确定", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialogFactory.dismissDialog();
                        cancelSelect();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismissDialog();
                    }
                });
    }

    /**
     * 根据主号开关状态显示或隐藏取消主号按钮
     */
    private void setZhuhaoView() {
        // The take-off button is shown when getMainNumberState returns false and hidden when it
        // returns true.
        boolean notClose = GuideProvider
                .getMainNumberState((ActivityCallDetail) activity);
        if (!notClose) {
            bt_zhuhao_takeOff.setVisibility(View.VISIBLE);
        } else {
            bt_zhuhao_takeOff.setVisibility(View.GONE);
        }
    }

    /**
     * 保存分组切换以后的信息，不仅要更改bean中的信息，还要更好数据库中的信息
     *
     * @param group
     */

    private void saveGroupInfo(final String group) {

        // The id is copied to the host activity as well, so both this view and ActivityCallDetail
        // hold the same groupId.
        groupId = group;
        ((ActivityCallDetail) activity).groupId = groupId;
        // All four buttons are reset to unselected first, so only the newly chosen one ends up
        // highlighted.
        group0.setBackgroundResource(R.drawable.group_button_unselected);
        group1.setBackgroundResource(R.drawable.group_button_unselected);
        group2.setBackgroundResource(R.drawable.group_button_unselected);
        group3.setBackgroundResource(R.drawable.group_button_unselected);
        // Only the main number "0" asks GuideProvider whether to show the take-off button; vice
        // slots always hide it.
        if (group.equals("0")) {
            group0.setBackgroundResource(R.drawable.group_button_selected);
            setZhuhaoView();
        } else if (group.equals("1")) {
            group1.setBackgroundResource(R.drawable.group_button_selected);
            bt_zhuhao_takeOff.setVisibility(View.GONE);
        } else if (group.equals("2")) {
            group2.setBackgroundResource(R.drawable.group_button_selected);
            bt_zhuhao_takeOff.setVisibility(View.GONE);
        } else if (group.equals("3")) {
            group3.setBackgroundResource(R.drawable.group_button_selected);
            bt_zhuhao_takeOff.setVisibility(View.GONE);
        }
        // Each number's old FuHao record is deleted before a new one is inserted with callingId
        // set to the chosen group. For example, a contact with two numbers and group "3" ends with
        // two inserted beans, each with callingId "3".
        FuHaoDBContentResolver fhresolver = new FuHaoDBContentResolver(activity);
        ArrayList<HashMap<String, String>> list = cc.phoneList;
        for (HashMap<String, String> map : list) {
            String number = map.get("number");
            fhresolver.deleteFuHao(number);
            FuHaoBean fuHaoBean = new FuHaoBean();
            fuHaoBean.setCallingId(group);
            fuHaoBean.setContactNumber(number);
            fuHaoBean.setContactName(contactName);
            fuHaoBean.setContactId(String.valueOf(contactId));
            fhresolver.insert(fuHaoBean);
        }
    }

    /**
     * 显示已开通号码的分组按钮，并选中联系人当前的分组
     */
    private void initGroupButtonState() {

        // Each entry's CallingID from NumberNameProvider makes the matching button visible; a
        // button with no matching entry keeps the visibility set in the layout.
        ArrayList<ViceNumberInfo> list = NumberNameProvider.query(activity);
        int length = list.size();
        for (int i = 0; i < length; i++) {

            String groupIdTemp = list.get(i).CallingID;
            if (TextUtils.equals(groupIdTemp, "0")) {
                group0.setVisibility(View.VISIBLE);

            } else if (TextUtils
                    .equals(groupIdTemp, "1")) {

                group1.setVisibility(View.VISIBLE);
            } else if (TextUtils
                    .equals(groupIdTemp, "2")) {

                group2.setVisibility(View.VISIBLE);
            } else if (TextUtils
                    .equals(groupIdTemp, "3")) {

                group3.setVisibility(View.VISIBLE);
            }
        }

        // Loads the contact from the resolver into cc, which the lists are then bound from.
        initValue();

        // The selected group comes only from the first phone number's callSimId, so a contact
        // whose numbers carry different groups shows the first one.
        if (contactId > 0) {

            if (cc.phoneList.size() != 0) {

                HashMap<String, String> map = cc.phoneList.get(0);

                Log.v("YQS", " detail callSim = "
                        + cc.phoneList.get(0).get("callSimId"));

                // An empty callSimId leaves groupId as the host supplied it and leaves the
                // buttons' backgrounds unchanged.
                if (!TextUtils.isEmpty(map.get("callSimId"))) {
                    String groupID = cc.phoneList.get(0).get("callSimId");
                    groupId = groupID;
                    Log.v("YQS", " detail groupId = " + groupId);

                    // All four buttons are reset before one is marked, the same as in
                    // saveGroupInfo.
                    group0.setBackgroundResource(R.drawable.group_button_unselected);
                    group1.setBackgroundResource(R.drawable.group_button_unselected);
                    group2.setBackgroundResource(R.drawable.group_button_unselected);
                    group3.setBackgroundResource(R.drawable.group_button_unselected);

                    if (TextUtils.equals(groupID,
                            "0")) {

                        group0.setBackgroundResource(R.drawable.group_button_selected);
                    } else if (TextUtils.equals(groupID,
                            "1")) {

                        group1.setBackgroundResource(R.drawable.group_button_selected);
                    } else if (TextUtils.equals(groupID,
                            "2")) {

                        group2.setBackgroundResource(R.drawable.group_button_selected);
                    } else if (TextUtils.equals(groupID,
                            "3")) {

                        group3.setBackgroundResource(R.drawable.group_button_selected);
                    }

                }
            }
        }
    }

    /**
     * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的事件的冲突 动态设置ListView的高度
     *
     * @param listView
     */
    public void listAutoHeight(final ListView listView) {
        // Sizes the ListView to fit all of its rows so it does not scroll separately inside the
        // page. The adapter must already be set.
        EditorContactUtil.listViewAutoHeight(listView, listView.getAdapter());
    }

    /**
     * 显示选择响铃的dialog
     */
    private void showRingtoneDialog() {
        // The options come from the contact_choose_ringtone array; the click handler only acts on
        // positions 0 and 1.
        String title = activity.getResources().getString(R.string.ring);
        String[] datas = activity.getResources().getStringArray(
                R.array.contact_choose_ringtone);

        // Uses the dialogFactory field, which is created when the object is constructed, so it is
        // ready before any click can arrive.
        this.dialogFactory.getDialog(activity, title, datas,
                new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        dialogFactory.dismissDialog();
                        switch (position) {
                            case 0:
                                Intent i = MediaUtil.doChooseRingtone();
                                activity.startActivityForResult(i, RESULT_RINGTONE);
                                break;
                            case 1:
                                i = MediaUtil.openIntentByType("audio/*", null);
                                activity.startActivityForResult(i, RESULT_RINGTONE);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Shared by the ringtone dialog, so dismissDialog in the item handler closes the dialog that
     * this same instance opened.
     */
    DialogFactory dialogFactory = new DialogFactory();

    /**
     * 初始化View
     */
    private void initUi() {
        // Inflated with a null parent; the host decides where the returned view is attached.
        view = LayoutInflater.from(activity).inflate(
                R.layout.view_contact_view, null);
        listViewPhone = (ListView) view.findViewById(R.id.listViewPhone);
        linearLayoutDefaultsCallNumber = (LinearLayout) view
                .findViewById(R.id.linearLayoutDefaultsCallNumber);
        textViewCallSim = (TextView) view.findViewById(R.id.textViewCallSim);
        // Cleared on creation, and no method here ever sets this field again.
        textViewCallSim.setText("");
        listViewEmail = (ListView) view.findViewById(R.id.listViewEmail);
        linearLayoutGroup = (LinearLayout) view
                .findViewById(R.id.linearLayoutGroup);
        textViewGroup = (TextView) view.findViewById(R.id.textViewGroup);
        linearLayoutRing = (LinearLayout) view
                .findViewById(R.id.linearLayoutRing);
        textViewRing = (TextView) view.findViewById(R.id.textViewRing);
        listViewIm = (ListView) view.findViewById(R.id.listViewIm);
        listViewMailingAddress = (ListView) view
                .findViewById(R.id.listViewMailingAddress);
        listViewCompany = (ListView) view.findViewById(R.id.listViewCompany);
        linearLayoutNickname = (LinearLayout) view
                .findViewById(R.id.linearLayoutNickname);
        textViewNickname = (TextView) view.findViewById(R.id.textViewNickname);
        listViewWebsite = (ListView) view.findViewById(R.id.listViewWebsite);
        linearLayoutBirthday = (LinearLayout) view
                .findViewById(R.id.linearLayoutBirthday);
        textViewBirthday = (TextView) view.findViewById(R.id.textViewBirthday);

        linearLayoutGroup.setOnClickListener(this);
        linearLayoutRing.setOnClickListener(this);
        linearLayoutDefaultsCallNumber.setOnClickListener(this);
        // 按钮初始化和事件监听
        ringButton = (Button) view.findViewById(R.id.rightButtonRing);
        numberButton = (Button) view.findViewById(R.id.rightButtonNumber);
        groupButton = (Button) view.findViewById(R.id.groupButton);

        ringButton.setOnClickListener(this);
        numberButton.setOnClickListener(this);
        groupButton.setOnClickListener(this);
        // These lists are disabled so their rows cannot be tapped, while the phone list stays
        // enabled.
        listViewIm.setEnabled(false);
        listViewEmail.setEnabled(false);
        listViewMailingAddress.setEnabled(false);
        listViewCompany.setEnabled(false);
        listViewWebsite.setEnabled(false);

        // 分组这块的内容

        group1 = (Button) view.findViewById(R.id.group1);
        group2 = (Button) view.findViewById(R.id.group2);
        group3 = (Button) view.findViewById(R.id.group3);
        group0 = (Button) view.findViewById(R.id.group0);

        // All four group buttons share one listener that tells them apart by view id.
        group1.setOnClickListener(mGroupButtonClickListener);
        group2.setOnClickListener(mGroupButtonClickListener);
        group3.setOnClickListener(mGroupButtonClickListener);
        group0.setOnClickListener(mGroupButtonClickListener);

    }

    // 点击默认呼叫号码
    private void clickDefaultsCallNumber() {
        // A null or empty phone list only shows a toast and starts no screen.
        if (cc.phoneList == null || cc.phoneList.size() <= 0) {
            Toast.makeText(activity, "该联系人没有电话号码", Toast.LENGTH_SHORT).show();
        } else {
            // 默认呼叫号码
            if (cc.phoneList.size() == 1) {
                // With exactly one number, the single-number screen gets that number at index 0,
                // the first name and the whole list, and the request code is also passed as a
                // resultCode extra.
                Intent i = new Intent(activity,
                        ActivityDefaultsCallNumberSetType.class);
                i.putExtra("number", cc.phoneList.get(0).get(
                        "number"));
                i.putExtra("index", 0);
                i.putExtra("name",
                        cc.nameMap.get("firstName"));
                i.putExtra("phoneList", cc.phoneList);
                i.putExtra("resultCode", RESULT_DEFAULTS_CALL_NUMBER);
                activity.startActivityForResult(i, RESULT_DEFAULTS_CALL_NUMBER);
            } else {
                // With two or more numbers, the list screen gets the contact id, the first name
                // and the phone list instead of a single number.
                Intent intent = new Intent(activity,
                        ActivityDefaultsCallNumberSet.class);
                intent.putExtra("contactId", contactId);
                intent.putExtra("firstName",
                        cc.nameMap.get("firstName"));
                intent.putExtra("phoneList", cc.phoneList);
                activity.startActivityForResult(intent,
                        RESULT_DEFAULTS_CALL_NUMBER);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The rows and their right-hand buttons share a case for each action, so tapping either
        // one does the same thing.
        switch (v.getId()) {
            case R.id.linearLayoutGroup:
            case R.id.groupButton:
            {
                showGroup();
            }
            break;
            case R.id.linearLayoutRing:
            case R.id.rightButtonRing:
                //请选择响铃方式
                showRingtoneDialog();
                break;
            case R.id.linearLayoutDefaultsCallNumber:
            case R.id.rightButtonNumber:
            {
                clickDefaultsCallNumber();
            }
            break;

        }

    }

    // 点击分组
    private void showGroup() {
        // Reads every group from the group table. If there are none, a toast shows instead of the
        // picker.
        ContactGroupProvider conntactGroupProvider = new ContactGroupProvider(
                activity);
        ArrayList<GroupBean> arrayListGroupBean = (ArrayList<GroupBean>) conntactGroupProvider
                .queryAllGroupInGroupTable();
        if (arrayListGroupBean == null || arrayListGroupBean.size() == 0) {
            Toast.makeText(activity, R.string.not_group, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The picker gets all groups plus the contact's current groupMap, so it can mark the
            // groups the contact already belongs to.
            Intent i = new Intent(activity, ActivityContactSetGroup.class);
            i.putExtra("arrayListGroupBean", arrayListGroupBean);
            i.putExtra("groupMap", cc.groupMap);
            i.putExtra("resultCode", RESULT_SELECTGROUP);
            activity.startActivityForResult(i, RESULT_SELECTGROUP);
        }
    }

    /**
     * 保存选择的分组,更新分组的信息
     *
     * @param id
     * @param title
     */
    public void setGroupSelect(String id, String title) {
        // id and title come from the group picker; id may be a comma-separated list of group ids.
        cc.groupMap.put("id", id);
        cc.groupMap.put("title", title);
        textViewGroup.setText(title);
        // Must run after id is stored, because setGroupOpType compares the new id with tempId to
        // work out addGroup and delGroup.
        setGroupOpType();
        // Deletes each id in delGroup from the group table. For example, "1," splits into just
        // ["1"], because String.split drops trailing empty strings.
        if (!TextUtils.isEmpty(delGroup)) {
            ContactGroupProvider cgp = new ContactGroupProvider(activity);
            String[] ids = delGroup.split(",");
            for (int i = 0; i < ids.length; i++) {
                cgp.deleteContactFromGroupInGroupTable(contactId, ids[i]);
            }
        }
        // Adds the contact to the groups in addGroup through ContactContentFun.
        ContactContentFun ccf = new ContactContentFun(activity, contactId);
        ccf.getGroupContentProvider(contactId, addGroup);
    }

    /**
     * 设置响铃
     *
     * @param mUri
     */
    public void setResultRing(Uri mUri) {
        // A null Uri is ignored, which leaves both the label and the stored ringtone unchanged.
        if (mUri != null) {
            textViewRing.setText(RingtoneManager.getRingtone(activity, mUri)
                    .getTitle(activity));

            // Writes the Uri string to CUSTOM_RINGTONE on the Contacts row whose _id equals
            // contactId.
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mUri.toString());
            activity.getContentResolver().update(
                    ContactsContract.Contacts.CONTENT_URI, values, "_id=?",
                    new String[]{"" + contactId});
        }
    }

    /**
     * Comma-separated group ids to remove and to add, built by setGroupOpType and read by
     * setGroupSelect.
     */
    private String delGroup = new String();
    private String addGroup = new String();

    /**
     * Works out the difference between the newly chosen group ids (id) and the ids in tempId, and
     * stores the result in addGroup and delGroup.
     */
    private void setGroupOpType() {
        String id = cc.groupMap.get("id");
        String tempId = cc.groupMap.get("tempId");
        // When tempId is empty, every chosen id is added and delGroup keeps whatever value it
        // already held.
        if (TextUtils.isEmpty(tempId)) {
            addGroup = id;
        } else {
            // An empty new selection with a non-empty tempId removes everything in tempId and adds
            // nothing.
            if (TextUtils.isEmpty(id)) {
                addGroup = "";
                delGroup = tempId;
            } else {
                // Example: id "2,3" and tempId "1,2" give addGroup "3," and delGroup "1,". Each
                // output keeps a trailing comma, and ids present in both lists are left alone.
                String[] ids = id.split(",");
                String[] tempIds = tempId.split(",");
                StringBuffer addSb = new StringBuffer();
                StringBuffer delSb = new StringBuffer();
                boolean isAdd, isDel;
                for (String s1 : ids) {
                    isAdd = true;
                    for (String s2 : tempIds) {
                        if (s1.equals(s2)) {
                            isAdd = false;
                            break;
                        }
                    }
                    if (isAdd) {
                        addSb.append(s1).append(",");
                    }
                }
                for (String s2 : tempIds) {
                    isDel = true;
                    for (String s1 : ids) {
                        if (s1.equals(s2)) {
                            isDel = false;
                            break;
                        }
                    }
                    if (isDel) {
                        delSb.append(s2).append(",");
                    }
                }
                addGroup = addSb.toString();
                delGroup = delSb.toString();
            }
        }
    }

    /*
     * 设置副号的号码
     */
    public void notifyDataSetChangedOfPhoneAdapter(
            ArrayList<HashMap<String, String>> list, boolean isSave) {
        // The incoming list must match phoneList item for item, with the same length and order; a
        // null list or a size mismatch returns before anything is changed.
        if (list == null || cc.phoneList.size() != list.size())
            return;
        int size = cc.phoneList.size();
        HashMap<String, String> map1;
        for (int i = 0; i < size; i++) {
            map1 = list.get(i);
            // Copies only the three callSim keys by position, so each number's own fields such as
            // number are kept.
            cc.phoneList.get(i).put("callSim", map1.get("callSim"));
            cc.phoneList.get(i).put("callSimId", map1.get("callSimId"));
            cc.phoneList.get(i).put("callSimNumber", map1.get("callSimNumber"));
        }

        // When isSave is set, each number's callSimId is compared with tempCallSimId, the last
        // value saved to the FuHao table, and tempCallSimId is updated after every write.
        if (isSave) {

            FuHaoDBContentResolver fhresolver = new FuHaoDBContentResolver(activity);
            for (int i = 0; i < size; i++) {
                map1 = cc.phoneList.get(i);
                // No earlier record (empty tempCallSimId) but a callSimId now set means the number
                // has just been assigned, so a new bean is inserted.
                if (TextUtils.isEmpty(map1.get("tempCallSimId"))) {
                    if (!TextUtils.isEmpty(map1.get("callSimId"))) {
                        FuHaoBean fuHaoBean = new FuHaoBean();
                        fuHaoBean.setContactId(contactId + "");
                        fuHaoBean.setContactName(cc.nameMap
                                .get("firstName"));
                        fuHaoBean.setContactNumber(map1.get("number"));
                        fuHaoBean.setCallingId(map1.get("callSimId"));
                        fuHaoBean.setFuHaoName(map1.get("callSim"));
                        fuHaoBean.setFuHaoNumber(map1.get("callSimNumber"));
                        fhresolver.insert(fuHaoBean);
                        cc.phoneList.get(i).put("tempCallSimId",
                                map1.get("callSimId"));
                    }
                } else {
                    // An earlier record whose callSimId is now empty is deleted by number, and
                    // tempCallSimId is cleared so the next save sees no record.
                    if (TextUtils.isEmpty(map1.get("callSimId"))) {
                        fhresolver.deleteFuHao(map1.get("number"));
                        cc.phoneList.get(i).put("tempCallSimId", "");
                    } else {
                        // Both values set: the record is updated only when the slot changed, for
                        // example from "1" to "2", and equal values cause no database write.
                        if (!TextUtils.equals(map1.get("callSimId"),
                                map1.get("tempCallSimId"))) {
                            FuHaoBean fuHaoBean = new FuHaoBean();
                            fuHaoBean.setContactId(contactId + "");
                            fuHaoBean.setContactName(cc.nameMap
                                    .get("firstName"));
                            fuHaoBean.setContactNumber(map1.get("number"));
                            fuHaoBean.setCallingId(map1.get("callSimId"));
                            fuHaoBean.setFuHaoName(map1.get("callSim"));
                            fuHaoBean.setFuHaoNumber(map1.get("callSimNumber"));
                            fhresolver.update(fuHaoBean);
                            cc.phoneList.get(i).put("tempCallSimId",
                                    map1.get("callSimId"));
                        }
                    }
                }
            }
        }
        // Refreshes the phone rows from the updated phoneList maps. The adapter is created only
        // when the contact had at least one number.
        contactInfoPhoneAdapter.notifyDataSetChanged();
    }

    /**
     * 为分组设计的监听器，根据选择的不同，弹出不同的对话框 group1 group2 group3 group0
     */
    private OnClickListener mGroupButtonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.v("YQS", " ContactInfoView click groupId = " + groupId);
			// Set to the tapped slot when it differs from the current groupId; tapping the current
			// slot opens the removal prompt and returns early instead.
			String callingId = null;
			switch (v.getId()) {
			case R.id.group1: {
                Log.e("ljc","//联系人详情-号码分组-选择副号");
                BuriedPoint.getInstance().onEventForAnalyze(activity,BuriedPoint.CANTACTDETAL_NUMBER_VICE);
                MobclickAgent.onEvent(activity, BuriedPoint.CANTACTDETAL_NUMBER_VICE);
				// The slot already selected is tapped, so the user is asked to remove the contact
				// from that group rather than join it.
				if (groupId.equals("1")) {
					setDialog("副1");
					return;
				}
				callingId = "1";
			}
				break;
			case R.id.group2: {
                Log.e("ljc","//联系人详情-号码分组-选择副号");
                BuriedPoint.getInstance().onEventForAnalyze(activity,BuriedPoint.CANTACTDETAL_NUMBER_VICE);
                MobclickAgent.onEvent(activity, BuriedPoint.CANTACTDETAL_NUMBER_VICE);
				if (groupId.equals("2")) {
					setDialog("副2");
					return;
				}
				callingId = "2";
			}
				break;
			case R.id.group3: {
                Log.e("ljc","//联系人详情-号码分组-选择副号");
                BuriedPoint.getInstance().onEventForAnalyze(activity,BuriedPoint.CANTACTDETAL_NUMBER_VICE);
                MobclickAgent.onEvent(activity, BuriedPoint.CANTACTDETAL_NUMBER_VICE);
				if (groupId.equals("3")) {
					setDialog("副3");
					return;
				}
				callingId = "3";
			}
				break;
			case R.id.group0: {
                Log.e("ljc","//联系人详情-号码分组-选择主号");
                BuriedPoint.getInstance().onEventForAnalyze(activity,BuriedPoint.CANTACTDETAL_NUMBER_MAIN);
                MobclickAgent.onEvent(activity, BuriedPoint.CANTACTDETAL_NUMBER_MAIN);
				if (groupId.equals("0")) {
					setDialog("主号");
					return;
				}
				callingId = "0";
			}
				break;
			default:
				break;

			}

			// Only the four group buttons register this listener, so callingId has been set to "0"
			// to "3" by the time it reaches here.
			showConfirmDialog(callingId);

		}
	};

    /**
     * Drops the loaded contact and the view reference, so after this call getView must run again
     * before any method that reads cc.
     */
    public void destroy() {
        if (cc != null) {
            cc.destroy();
            cc = null;
        }
        if (view != null) {
            view = null;
        }
    }

}
