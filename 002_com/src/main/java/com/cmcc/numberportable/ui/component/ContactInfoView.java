/*
 * Builds the contact detail view for a call detail screen and applies the results that the host
 * activity passes back to it. The constructor loads the contact through ContactContentResolver and
 * inflates the layout. getView then fills each section (phones, email, IM, postal, organization,
 * nickname, website, birthday), hides the empty ones and sets the divider rows to match.
 * Afterwards the host feeds results back: a group choice, which is diffed against the previous ids
 * into add and delete lists and written through the group helpers; a ringtone URI, which is
 * written to the contacts provider; and per-number vice-number choices, which are copied into the
 * phone list and saved with FuHaoDao. destroy releases contactContent and the view, and every
 * other method expects contactContent to still be set.
 */
package com.cmcc.numberportable.ui.component;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.EmailAdapter;
import com.cmcc.numberportable.adapter.ImAdapter;
import com.cmcc.numberportable.adapter.OrganizationAdapter;
import com.cmcc.numberportable.adapter.PostalAddressAdapter;
import com.cmcc.numberportable.adapter.WebsiteAdapter;
import com.cmcc.numberportable.bean.ContactContent;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.resolver.ContactContentResolver;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.adapter.ContactInfoPhoneAdapter;
import com.cmcc.numberportable.ui.contact.activity.CallDetailActivity;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.ContactContentFun;
import com.cmcc.numberportable.util.EditorContactUtil;
import com.cmcc.numberportable.utils.MediaUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人的详细信息界面
 */
public class ContactInfoView implements View.OnClickListener {

	private static final String TAG = ContactInfoView.class.getSimpleName();

	/**
	 * Static, so all instances share the activity of whichever instance was constructed last.
	 */
	static Activity activity = null;
	ContactInfoPhoneAdapter contactInfoPhoneAdapter;
	/**
	 * Request codes the host activity can match in its result callback; of the three, only
	 * RESULT_RINGTONE is passed to startActivityForResult in this class.
	 */
	public static final int RESULT_DEFAULTS_CALL_NUMBER = 999;

	public static final int RESULT_RINGTONE = 998;// 铃声返回值

	public static final int RESULT_SELECTGROUP = 997;// 分组列表返回值

	/**
	 * Holds "-2" until the constructor copies the activity's groupId, and initGroupButtonState may
	 * replace it with the first phone's callSimId; here it is only written to the debug log.
	 */
	private String groupId = "-2";// 传递过来的改联系人使用的号码

	View view;

	ListView listViewPhone, listViewEmail, listViewMailingAddress, listViewIm,
			listViewCompany, listViewWebsite;

	public LinearLayout listViewWebsite_top_diver, listViewIm_top_diver;

	Button numberButton;

	LinearLayout linearLayoutDefaultsCallNumber, linearLayoutNickname;

	LinearLayout linearLayoutBirthday;

	TextView textViewNickname, textViewBirthday;

	ContactContentResolver contactContentResolver;

	ContactContent contactContent;

	DialogFactory dialogFactory = new DialogFactory();

	/**
	 * Comma-separated group id lists that setGroupOpType fills and setGroupSelect consumes; they
	 * may end with a trailing comma.
	 */
	private String delGroup = new String();
	private String addGroup = new String();
	public static Button bt_zhuhao_takeOff;

	Long contactId = null;

	String clickNumber;

	private String contactName;
	TextView textViewCallSim;

	/**
	 * The activity must be a CallDetailActivity, because groupId and callName are read from it by
	 * cast; init then loads the contact data and inflates the layout before any other method runs.
	 */
	public ContactInfoView(Activity _activity, Long _contactId,
			String clickNumberAddWithAreaCode, View zhuhaoView) {
		this.activity = _activity;
		this.contactId = _contactId;
		this.clickNumber = clickNumberAddWithAreaCode;
		groupId = ((CallDetailActivity) activity).groupId;
		contactName = ((CallDetailActivity) activity).callName;
		this.bt_zhuhao_takeOff = (Button) zhuhaoView;
		init();
	}

	private void init() {
		initValue();
		initUi();
	}

	private void initValue() {
		contactContentResolver = new ContactContentResolver(activity);
		// Loads every data list and map for contactId; the section code in setContactInfo reads
		// only from this object.
		contactContent = contactContentResolver.prepare(contactId);
	}

	private void initUi() {

		// Inflated without a parent, so the caller attaches the returned root itself through
		// getView.
		view = LayoutInflater.from(activity)
				.inflate(R.layout.view_contact_view, null);

		listViewPhone = (ListView) view.findViewById(R.id.listViewPhone);

		linearLayoutDefaultsCallNumber = (LinearLayout)view.findViewById(R.id.linearLayoutDefaultsCallNumber);
		textViewCallSim = (TextView)view.findViewById(R.id.textViewCallSim);
		// Cleared here and never filled by this class.
		textViewCallSim.setText("");

		listViewEmail = (ListView) view.findViewById(R.id.listViewEmail);

		listViewIm = (ListView) view.findViewById(R.id.listViewIm);

		listViewIm_top_diver = (LinearLayout) view
				.findViewById(R.id.listViewIm_top_diver);

		listViewMailingAddress = (ListView) view
				.findViewById(R.id.listViewMailingAddress);

		listViewCompany = (ListView) view.findViewById(R.id.listViewCompany);

		linearLayoutNickname = (LinearLayout)view.findViewById(R.id.linearLayoutNickname);

		textViewNickname = (TextView)view.findViewById(R.id.textViewNickname);


		listViewWebsite = (ListView) view.findViewById(R.id.listViewWebsite);

		listViewWebsite_top_diver = (LinearLayout) view
				.findViewById(R.id.listViewWebsite_top_diver);

		linearLayoutBirthday = (LinearLayout)view.findViewById(R.id.linearLayoutBirthday);
		textViewBirthday = (TextView) view.findViewById(R.id.textViewBirthday);

		linearLayoutDefaultsCallNumber.setOnClickListener(this);
		numberButton = (Button) view.findViewById(R.id.rightButtonNumber);
		numberButton.setOnClickListener(this);

		// 详细信息列表只用于展示，禁用点击
		listViewIm.setEnabled(false);
		listViewEmail.setEnabled(false);
		// 邮政地址
		listViewMailingAddress.setEnabled(false);
		// 组织
		listViewCompany.setEnabled(false);
		// 网站
		listViewWebsite.setEnabled(false);
	}

	/**
	 * Each call re-runs setContactInfo, which reloads the contact and rebuilds every adapter, so
	 * repeated calls show fresh data.
	 */
	public View getView() {
		setContactInfo();
		return view;
	}

	private void setContactInfo() {
		// Each section with no data is hidden, so its divider logic below has to check the same
		// lists.
		// 群发设置
		initGroupButtonState();
		if (contactContent.phoneList.size() > 0) {
			// The display name passed to the adapter joins firstName and lastName with no
			// separator.
			contactInfoPhoneAdapter = new ContactInfoPhoneAdapter(
					contactContent.phoneList, activity,
					contactContent.nameMap.get("firstName")
							+ contactContent.nameMap.get("lastName"),
					clickNumber, contactId);
			listViewPhone.setAdapter(contactInfoPhoneAdapter);
			// Must follow setAdapter, because listAutoHeight measures the list through its current
			// adapter.
			listAutoHeight(listViewPhone);
		} else
			listViewPhone.setVisibility(View.GONE);
		// 邮件
		if (contactContent.emailList.size() > 0) {
			EmailAdapter emailAdapter = new EmailAdapter(
					contactContent.emailList, activity);
			listViewEmail.setAdapter(emailAdapter);
			listAutoHeight(listViewEmail);
		} else
			listViewEmail.setVisibility(View.GONE);
		// 即时消息
		if (contactContent.imList.size() > 0) {
			ImAdapter imAdapter = new ImAdapter(contactContent.imList, activity);
			listViewIm.setAdapter(imAdapter);
			listAutoHeight(listViewIm);
		} else
			listViewIm.setVisibility(View.GONE);
		// 邮政地址
		if (contactContent.postalList.size() > 0) {
			PostalAddressAdapter postalAddressAdapter = new PostalAddressAdapter(
					contactContent.postalList, activity);
			listViewMailingAddress.setAdapter(postalAddressAdapter);
			listAutoHeight(listViewMailingAddress);
		} else
			listViewMailingAddress.setVisibility(View.GONE);
		// 组织
		if (contactContent.organizationList.size() > 0) {
			OrganizationAdapter organizationAdapter = new OrganizationAdapter(
					contactContent.organizationList, activity);
			listViewCompany.setAdapter(organizationAdapter);
			// Only the first organization entry decides visibility. For example, an entry whose
			// company and title are both empty hides the whole list even though it has rows.
			listAutoHeight(listViewCompany);
			// 当组织中公司和职位都为空的则全部隐藏显示
			if (TextUtils.isEmpty(contactContent.organizationList.get(0).get(
					"company"))
					&& TextUtils.isEmpty(contactContent.organizationList.get(0)
							.get("title")))
				listViewCompany.setVisibility(View.GONE);
			else
				listViewCompany.setVisibility(View.VISIBLE);
		} else
			listViewCompany.setVisibility(View.GONE);
		// 昵称
		if (contactContent.nicknameMap.size() > 0) {
			textViewNickname.setText(contactContent.nicknameMap.get("nickname"));
		} else
			linearLayoutNickname.setVisibility(View.GONE);
		// 即时消息、邮政地址、组织 上面三条分割线的隐藏。因为有可能恰好为最上或者最下子项。
		listViewIm_top_diver.setVisibility(View.GONE);

		// The IM divider is shown when any of IM, postal, organization or nickname has data, and
		// is then hidden again when the first organization has neither company nor title. That
		// second check wins even when IM, postal or nickname data exists.
		if (contactContent.imList.size() > 0
				|| contactContent.postalList.size() > 0
				|| contactContent.organizationList.size() > 0
				|| contactContent.nicknameMap.size() > 0) {
			listViewIm_top_diver.setVisibility(View.VISIBLE);
			// 当组织有但全部为空时，也即其不可见
			// 经过当组织中公司和职位都为空的则全部隐藏显示
			if (contactContent.organizationList.size() > 0
					&& TextUtils.isEmpty(contactContent.organizationList.get(0)
							.get("company"))
					&& TextUtils.isEmpty(contactContent.organizationList.get(0)
							.get("title")))
				listViewIm_top_diver.setVisibility(View.GONE);
		}
		// 网站
		if (contactContent.websiteList.size() > 0) {
			WebsiteAdapter websiteAdapter = new WebsiteAdapter(
					contactContent.websiteList, activity);
			listViewWebsite.setAdapter(websiteAdapter);
			listAutoHeight(listViewWebsite);
		} else
			listViewWebsite.setVisibility(View.GONE);
		// 生日
		if (contactContent.birthdayMap.size() > 0) {
			textViewBirthday.setText(this.contactContent.birthdayMap
					.get("birthday"));
		} else
			linearLayoutBirthday.setVisibility(View.GONE);
		// 生日和网站 上面分割线的隐藏。因为有可能恰好为最上或者最下子项。
		listViewWebsite_top_diver.setVisibility(View.GONE);

		// The website divider is shown when either of the two sections below it has data.
		if (contactContent.birthdayMap.size() > 0
				|| contactContent.websiteList.size() > 0)
			listViewWebsite_top_diver.setVisibility(View.VISIBLE);
	}

	// 使ListView全部展开，特殊情况，在ScrollView中的ListView
	public void listAutoHeight(ListView listView) {
		// Passes the list's own adapter, so an empty or unset adapter gives the helper nothing to
		// measure.
		EditorContactUtil.listViewAutoHeight(listView, listView.getAdapter());
	}

	// 当前群发号码
	private void initGroupButtonState() {

		// 获取副号的信息
		ViceNumberUtil.getViceNumberList(activity).size();

		// This reloads contactContent from the loader before setContactInfo reads its lists, so
		// every section of setContactInfo reads the fresh copy.
		initValue();
		// contactId is unboxed here, so it must not be null; only a positive id lets the first
		// phone's callSimId replace groupId, otherwise groupId keeps the value from the
		// constructor.
		if (contactId > 0) {
			if (contactContent.phoneList.size() != 0) {
				HashMap<String, String> map = contactContent.phoneList.get(0);
				if (!TextUtils.isEmpty(map.get("callSimId"))) {
					groupId = map.get("callSimId"); // 获取应该群发使用的有副号的号码
				}
			}
		}

	}

	/**
	 * 刷新副号相关的界面
	 */
	public void refreshContactInfoPhone() {

		// Only valid after getView has run with at least one phone, because the adapter is created
		// only in that case.
		contactInfoPhoneAdapter.notifyDataSetChanged();
	}

	/**
	 * 发短信
	 */
	public void sendMessage(ViceNumberInfo vice) {
		LogUtil2.debug(TAG, "sendMessage groupId=" + groupId);
		// The message goes to clickNumber through the chosen vice number's CallingID; groupId is
		// only logged.
		contactInfoPhoneAdapter.gotoSendMessage(clickNumber, vice.CallingID);
	}

	/**
	 * 拨打电话
	 */
	public void callPhone(ViceNumberInfo vice) {
		LogUtil2.debug(TAG, "callPhone groupId=" + groupId);
		// Dials clickNumber through the chosen vice number's CallingID, as sendMessage does.
		new CallPhone(activity).callNumber(clickNumber, 0, false, vice.CallingID);
	}

	private void setZhuhaoView() {
		// The take-off button is shown only while GuideProvider reports the main number state as
		// false.
		if (!GuideProvider.getMainNumberState(activity)) {
			this.bt_zhuhao_takeOff.setVisibility(View.VISIBLE);
		} else {
			this.bt_zhuhao_takeOff.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	/**
	 * 显示选择铃声dialog
	 */
	private void showRingtoneDialog() {
		String title = activity.getResources().getString(R.string.ring);
		String[] items = activity.getResources().getStringArray(
				R.array.contact_choose_ringtone);
		dialogFactory.getDialog(activity, title, items,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long arg3) {
						// The list dialog is closed before the chooser is started, whichever row
						// was tapped.
						dialogFactory.dismissDialog();
						// Row 0 opens the system ringtone picker and row 1 opens a picker for any
						// audio file. Both use RESULT_RINGTONE, so the host sees one request code
						// for either source.
						switch (position) {
						case 0:// 系统铃声
							Intent intent = MediaUtil.doChooseRingtone();
							activity.startActivityForResult(intent, RESULT_RINGTONE);
							break;
						case 1:// 选择本地铃声
							intent = MediaUtil.openIntentByType("audio/*", null);
							activity.startActivityForResult(intent, RESULT_RINGTONE);
							break;
						}
					}
				});
	}

	/**
	 * 设置分组结果
	 */
	public void setGroupSelect(String groupId, String groupName) {
		// The new ids are stored under "id" so that setGroupOpType can compare them with the
		// previous ones under "tempId".
		contactContent.groupMap.put("id", groupId);
		contactContent.groupMap.put("title", groupName);
		// 补
		setGroupOpType();
		// 删
		if (!TextUtils.isEmpty(delGroup)) {
			ContactGroupProvider gm = new ContactGroupProvider(activity);
			// String.split drops trailing empty strings, so a list like "1,3," yields just "1" and
			// "3" and the trailing comma never becomes an empty id.
			String[] groupIds = delGroup.split(",");
			for (int i = 0; i < groupIds.length; i++) {
				gm.deleteContactFromGroupInGroupTable(contactId, groupIds[i]);
			}
		}
		// Runs even when addGroup is empty, with the whole add list handed over as one
		// comma-separated string.
		new ContactContentFun(activity, contactId)
				.getGroupContentProvider(contactId, addGroup);
	}

	/**
	 * 用id区分是删除还是补充
	 */
	private void setGroupOpType() {
		// "tempId" holds the contact's group ids from before the edit. With no previous ids
		// everything new is added; with no new ids every previous id is deleted.
		String newIds = contactContent.groupMap.get("id");
		String tempIds = contactContent.groupMap.get("tempId");
		if (TextUtils.isEmpty(tempIds)) {
			this.addGroup = newIds;
			return;
		}
		// 若新的一个没有选 缺失者删除 表示全部删除
		if (TextUtils.isEmpty(newIds)) {
			this.addGroup = "";
			this.delGroup = tempIds;
			return;
		}
		// Worked example: tempId "1,2,3" and id "2,4" give addGroup "4," and delGroup "1,3,".
		// Duplicates are kept, so a new id "4,4" gives addGroup "4,4,".
		String newid[] = newIds.split(",");
		String tempid[] = tempIds.split(",");

		StringBuffer sb1 = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		// 新的id里 原来没有的加入到addGroup里面
		for (String newID : newid) {
			boolean isDel = true;
			for (String tempID : tempid) {
				if (newID.equals(tempID)) {
					isDel = false;
					break;
				}
			}
			if (isDel) {
				sb1.append(newID).append(',');
			}
		}
		// 原来的id里 新的没有的加入到delGroup里面
		for (String tempID : tempid) {
			boolean isDel = true;
			for (String newID : newid) {
				if (newID.equals(tempID)) {
					isDel = false;
					break;
				}
			}
			if (isDel) {
				sb2.append(tempID).append(',');
			}
		}
		this.addGroup = sb1.toString();
		this.delGroup = sb2.toString();
	}

	/**
	 * 设置返回的铃声
	 */
	public void setResultRing(Uri uri) {
		// A null URI is ignored, which covers a picker that returned no selection.
		if (uri != null) {
			ContentValues setRingtone = new ContentValues();
			setRingtone
					.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
			// Writes the URI string into CUSTOM_RINGTONE of the Contacts row whose _ID equals
			// contactId.
			activity.getContentResolver().update(
					ContactsContract.Contacts.CONTENT_URI,
					setRingtone,
					ContactsContract.Contacts._ID + "=?",
					new String[] { contactId + "" });
		}
	}

	/**
	 * Merges the vice-number choice for each phone from phoneListTemp into the contact's phone
	 * list, optionally saves the changes with FuHaoDao, then refreshes the phone adapter.
	 */
	public void notifyDataSetChangedOfPhoneAdapter(
			ArrayList<HashMap<String, String>> phoneListTemp,
			boolean needChangeFuhao) {
		// 当前选择框的号码不够 不处理
		if (phoneListTemp != null
				&& contactContent.phoneList.size() == phoneListTemp.size()) {

			int count = contactContent.phoneList.size();
			HashMap<String, String> maptemp;
			// Entries are matched by position, so phoneListTemp must list the numbers in the same
			// order as contactContent.phoneList.
			for (int i = 0; i < count; i++) {
				maptemp = phoneListTemp.get(i);
				contactContent.phoneList.get(i).put("callSim",
						maptemp.get("callSim"));
				contactContent.phoneList.get(i).put("callSimId",
						maptemp.get("callSimId"));
				contactContent.phoneList.get(i).put("callSimNumber",
						maptemp.get("callSimNumber"));
			}
			// 需要改变文件
			if (needChangeFuhao) {
				FuHaoDao dao = new FuHaoDao(activity);
				for (int i = 0; i < count; i++) {

					// 是否修改过副号，并保存到文件
					maptemp = contactContent.phoneList.get(i);

					// 如果之前没有副号号码
					if (TextUtils.isEmpty(maptemp.get("tempCallSimId"))) {
						// 之前没有副号，当前也没有副号， 则不处理
						// 之前没有副号，当前选择了副号，则新增
						if (!TextUtils.isEmpty(maptemp.get("callSimId"))) {
							FuHaoBean bean = new FuHaoBean();
							bean.setContactId(this.contactId + "");
							// The stored contact name uses firstName only.
							bean.setContactName(this.contactContent.nameMap
									.get("firstName"));
							bean.setContactNumber(maptemp.get("number"));
							bean.setCallingId(maptemp.get("callSimId"));
							bean.setFuHaoName(maptemp.get("callSim"));
							bean.setFuHaoNumber(maptemp.get("callSimNumber"));
							dao.insert(bean);
							// Recording the saved id makes a repeat call with the same selection
							// fall into the "unchanged" path instead of inserting again.
							contactContent.phoneList.get(i).put(
									"tempCallSimId", maptemp.get("callSimId"));
						}
					} else {
						// 之前有副号，当前没有副号， 则删除
						if (TextUtils.isEmpty(maptemp.get("callSimId")))
							dao.deleteByNumber(maptemp.get("number"));
						else {
							// 之前有副号，当前也有副号，判断是否一致，不一致修改
							if (!TextUtils.equals(maptemp.get("callSimId"),
									maptemp.get("tempCallSimId"))) {
								FuHaoBean bean = new FuHaoBean();
								bean.setContactId(this.contactId + "");
								bean.setContactName(this.contactContent.nameMap
										.get("firstName"));
								bean.setContactNumber(maptemp.get("number"));
								bean.setCallingId(maptemp.get("callSimId"));
								bean.setFuHaoName(maptemp.get("callSim"));
								bean.setFuHaoNumber(maptemp
										.get("callSimNumber"));

								dao.update(bean);
								contactContent.phoneList.get(i).put(
										"tempCallSimId", maptemp.get("callSimId"));
							}
						}
					}

				}
			}
			// Needs the adapter from getView; it is reached only when both lists have equal size.
			contactInfoPhoneAdapter.notifyDataSetChanged();
		}

	}

    /**
     * After this, any method that reads contactContent will fail, so the host must call it last.
     */
    public void destroy() {
        if (contactContent != null) {
            contactContent.destroy();
            contactContent = null;
        }
        if (view != null) {
        	view = null;
        }
    }
}
