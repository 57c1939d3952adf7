/*
 * Lets the user pick contacts in a fragment-based screen, then applies the choice in one of three
 * ways decided by the launching intent's extras. For a batch message the picked entries are
 * resolved to IDs and names and passed to ActivityCreateMessage. When a fuhaoId extra is present,
 * a confirm dialog asks whether to keep the original groups and hands the answer to one of two
 * listeners. Otherwise SaveGroupTask adds each picked contact ID to the group groupId.
 * loadGroupTabs fills groupMaps and groupContacts by list index and signals the handler.
 * AddContactsTask and RemoveContactsTask write FuHaoBean records for viceNumberId and report
 * progress through static fields of ActivityContactList.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.GroupAdapter;
import com.cmcc.numberportable.activity.BaseFragmentActivity;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.contactProvider.ContactGroupProvider;
import com.cmcc.numberportable.contactProvider.GroupBean;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.contactutil.BaseFragment;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.ContactUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityContactGroupAddContact extends BaseFragmentActivity {

	/**
	 * Read from the isBatchMSG extra; in sendSelection it is checked before fromFuhao, so it wins
	 * when both are set.
	 */
	public boolean batchMsg = false;
	Context context;
	public String groupId;
	String titleName;
	public String selectBtnName;
	
	Button contactButton;
	Button groupButton;
	Button recentButton;
	
	public TextView selectAllButton;
	public boolean selectAllPending = false;

	public boolean fromFuhao = false;

	public boolean afterToMainActivity = false;

	String viceNumberId = null;
	
	/**
	 * Entries are comma-joined "id,name,number" strings, the same form sendSelection and the tasks
	 * split apart.
	 */
	public Set<String> selectedIds = new HashSet<String>();
	
	List<String> idNumberNames = null;
	AlertDialogHelper dialogHelper = null;

	DialogGuide loadingDialog;
	
	/**
	 * Colon-separated contact IDs from the contactidsstr extra; sendSelection merges the non-empty
	 * IDs other than "0" into the selection.
	 */
	public String contactIds="";
	
	/**
	 * Fragment configuration.
	 */
	@Override
	public InitBean onBaseFragmentActivityCreate() {
		InitBean fc = new InitBean();
		fc.modelNames = new String[] { "model1" };
		fc.modelFirstFragment = new FragmentGroupAddContact();
		fc.containViewLayout = R.layout.layout_group_addgroup;//contentView
		fc.fragmentViewLayout = R.id.contentLayout;//layoutView
		return fc;
	}
	
	@Override
	public void onResume(){
		
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//携带参数
		Bundle bundle = getIntent().getExtras();
		groupId = bundle.getString("groupId");
		titleName = bundle.getString("titleName");
		selectBtnName = bundle.getString("selectBtnName");
		batchMsg = bundle.getBoolean("isBatchMSG");
		// The key is read with exactly this spelling; a sender using any other spelling leaves the
		// flag false.
		afterToMainActivity = bundle.getBoolean("afterToMianActivity");
		idNumberNames = (List<String>)bundle.get("idNumberName");
		contactIds = bundle.getString("contactidsstr");
		
		loadingDialog = new DialogGuide(this);
		
		// Pre-selects entries whose first field is a positive integer: "5,name,123" is kept, while
		// "0,name,123" and a comma-free "7" are skipped. parseInt throws if the first field is not
		// an integer.
		if (idNumberNames != null && idNumberNames.size() > 0){
			for (String idNumberName : idNumberNames){
				String[] idNumberNameS = idNumberName.split(",");
				if (idNumberNameS.length > 1){
					int tem = Integer.parseInt(idNumberNameS[0]);
					if (tem > 0){
						selectedIds.add(idNumberName);
					}
				}
				
			}
		}
		dialogHelper = new AlertDialogHelper(); 
		
		viceNumberId = bundle.getString("fuhaoId");
		// Any fuhaoId value, including "0", selects the fuhao branch; the tasks treat "0" as the
		// main number.
		if(viceNumberId != null){
			fromFuhao = true;
		}

		fromCreateMessage = bundle.getBoolean(FROM_CREATE_MESSAGE, false);

		super.onCreate(savedInstanceState);
		context = this;

		TextView title = (TextView) findViewById(R.id.title_txtview);
		title.setText(titleName);
		
		tabLayout = (LinearLayout) findViewById(R.id.selecttab);
		tabLayout.setVisibility(View.GONE);
		
		selectAllButton = (TextView) findViewById(R.id.select_all_btn);
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));

		Button actionButton = (Button) findViewById(R.id.select_all_cancel);
		actionButton.setOnClickListener(new SelectAllCancelClickListener(this));
		
		contactButton = (Button) findViewById(R.id.contact_btn);
		contactButton.setOnClickListener(new ContactTabClickListener(this));

		groupButton = (Button) findViewById(R.id.group_btn);
		groupButton.setOnClickListener(new GroupTabClickListener(this));
		
		if(batchMsg){
			groupButton.setText("分组");
		}

		recentButton = (Button) findViewById(R.id.recent_btn);
		recentButton.setOnClickListener(new RecentTabClickListener(this));
		
		PushAgent.getInstance(this).onAppStart();
	}

	private LinearLayout tabLayout;
	
	final void openMainTab() {
		Intent intent = new Intent(this, ActivityMain.class);
		Bundle bundle = getIntent().getExtras();
		bundle.putInt("index", 2);
		// SINGLE_TOP with CLEAR_TOP brings an existing ActivityMain to the front and finishes the
		// activities above it, instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void updateSelectAllButton() {
		// The label follows the current fragment's handleBackPressed result: true shows the
		// cancel-all text, false shows select-all.
		if(((BaseFragment)getCurrentFragment()).handleBackPressed()) {
			selectAllButton.setText("取消全选");
		} else {
			selectAllButton.setText("全选");
		}
	}
	
	final void loadGroupTabs() {
		
		List<GroupBean> groups;
		
		ContactGroupProvider helper = new ContactGroupProvider(context);
		groups = helper.queryAllGroupInGroupTable();

		// Builds entries only when the provider returned at least one group; in both branches
		// message 1 is sent to the handler.
		if(groups != null && (groups == null || groups.size() > 0)) {
			
			Map<String, String> groupColumn = null;
			groupColumn = new HashMap<String, String>();
			// Index 0 is the ungrouped entry with id "-1"; real groups follow it.
			groupMaps.add(groupColumn);//0

			groupColumn.put("group_id", "-1");
			groupColumn.put("group_text", "未分组");
			for (int i = 0; i < groups.size(); i++) {
				
				GroupBean gpd = groups.get(i);
				// The group being edited is left out, so indexes shift: for groups A, B, C with B
				// equal to groupId, groupMaps holds [ungrouped, A, C].
				if(gpd.getGroupId().equals(groupId)) {
					continue;
				}
			
				groupColumn = new HashMap<String, String>();
				groupMaps.add(groupColumn);
				
				groupColumn.put("group_id", gpd.getGroupId());
				groupColumn.put("group_text", gpd.getGroupName());
			}
			
			for (int i=0; i<groupMaps.size(); i++) {
				
				String group_id = groupMaps.get(i).get("group_id");
				
				// groupContacts is keyed by groupMaps index; an index that already has a list is
				// not queried again.
				List<Map<String, String>> contacts_by_gid = groupContacts.get(i);
				if(contacts_by_gid == null) {
					
					contacts_by_gid = new ArrayList<Map<String, String>>();
					if (group_id.equals("-1")) {
						// The ungrouped entry lists contacts whose IDs are not in the string from
						// GetContactIDsByIDS.
						String ids = helper.GetContactIDsByIDS(context);
						helper.queryContactByContactIDsNotIn(context, ids, contacts_by_gid, fromFuhao, viceNumberId);
					} else {
						String ids = helper.queryContactFromGroupInGroupTable(group_id);
						helper.queryContactByContactIDs(context, ids, contacts_by_gid, fromFuhao, viceNumberId);
					}
					
					groupContacts.put(i, contacts_by_gid);
					// Stored as a decimal string, e.g. a group with 3 contacts gets "3".
					groupMaps.get(i).put("group_size", contacts_by_gid.size()+"");
				}
			}
			
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
	
	List<Map<String, String>> groupMaps = new ArrayList<Map<String,String>>();
	Map<Integer, List<Map<String, String>>> groupContacts = new HashMap<Integer, List<Map<String,String>>>();
	
	/**
	 * Splits each "id,name,number" entry into an ID set. Entries with ID "0" have no contact ID,
	 * so their name and number travel separately.
	 */
	public void sendSelection(Set<String> selectedGroups, Activity activity) {
		
		ContactGroupProvider helper = new ContactGroupProvider(context);
		
		Set<String> selectedGroups_tem = new HashSet<String>();
		ArrayList<String> idfromIMei = new ArrayList<String>();
		ArrayList<String> nameFromIMei = new ArrayList<String>();

		for(String data : selectedGroups){
			String[] dataSplit = data.split(",");
			if (dataSplit != null && dataSplit.length > 0){
				String id = dataSplit[0];
				// An ID "0" entry needs all three fields: "0,name,555" gives ID "0" and the text
				// "name:555".
				if (id.equals("0")){
					String name = dataSplit[1];
					String number = dataSplit[2];
					idfromIMei.add("0");
					nameFromIMei.add(name + ":" + number);
				}
				// Every ID, "0" included, goes into a HashSet, so duplicates and repeated "0"
				// entries count once.
				selectedGroups_tem.add(id);
			}
		}
		
		if (!TextUtils.isEmpty(contactIds)){
			// For example "12::0:7" adds "12" and "7"; empty pieces and "0" are skipped.
			String[] contactID = contactIds.split(":");
			for (int i = 0; i < contactID.length; i++){
				if (!TextUtils.isEmpty(contactID[i])){
					if (!contactID[i].equals("0")){
						selectedGroups_tem.add(contactID[i]);
					}
				}
			}
			
		}
		
		
		String selected = helper.changeContactIDs(selectedGroups_tem);
		
		if(batchMsg){

			// An empty set does nothing. Up to 99 distinct IDs continue; 100 or more show the
			// limit alert instead.
			if(selectedGroups_tem.size() >=1){
				if (selectedGroups_tem.size() <= 99){
					
					HashMap<String, ArrayList<String>> contactData = ChooseContactHelper.getChooseContacts(context, selected);
					
					ArrayList<String> contactids = contactData.get("chooseContactID");
					ArrayList<String> contactname = contactData.get("chooseContactList");
					
					// The lists come from contactData, so extending them in place also puts the ID
					// "0" entries into the map passed to returnResult.
					contactids.addAll(idfromIMei);
					contactname.addAll(nameFromIMei);
					
					HashMap<String, ArrayList<String>> contactDataresult = new HashMap<String, ArrayList<String>>();
					contactDataresult.put("chooseContactID", contactids);
					contactDataresult.put("chooseContactList", contactname);
					returnResult(contactData);
				}else{
					
					selected.substring(1, selected.length()-1);

					dialogHelper.showAlertDialog(context, "温馨提示", "群发短信限制100人上限,请重新选择！","我知道了", new GroupLimitDialogListener(this));
					
				}
			}
		}else if(fromFuhao) {
			AlertDialogHelper alertDialog = new AlertDialogHelper();
			// Both listeners receive the raw "id,name,number" strings, not the parsed ID set.
			alertDialog.showConfirmDialog(context, "提示", "是否保留原有的号码分组", "是", "否",
					new KeepOriginalGroupsListener(this, alertDialog, selectedGroups, activity),
					new DiscardOriginalGroupsListener(this, alertDialog, selectedGroups, activity));
			
		}else{
			SaveGroupTask saveTask = new SaveGroupTask();
			// Each ID here is parsed as an int in SaveGroupTask.doInBackground, so every entry
			// must be numeric.
			saveTask.memberIds = selectedGroups_tem;
			saveTask.activity = activity;
			saveTask.execute("", " ");
		}

		
	}
	public boolean fromCreateMessage;
	private static final String FROM_CREATE_MESSAGE = "isFromCreateMessage";
	private static final String CHOOSE_CONTAC_LLIST = "chooseContactList";
	private static final String CHOOSE_CONTACT_ID = "chooseContactID";
	
	
	/**
	 * Sends the ID and name lists either back as this activity's result with code 0, when started
	 * from the message screen, or on to a new ActivityCreateMessage; this activity finishes in
	 * both cases.
	 */
	private void returnResult(HashMap<String, ArrayList<String>> contactData) {
		Intent intent = new Intent(context, ActivityCreateMessage.class);
		
		Bundle bb = new Bundle();
		ArrayList<String> contactname = contactData.get("chooseContactList");
		bb.putStringArrayList(CHOOSE_CONTAC_LLIST, contactname);
		
		ArrayList<String> contactids = contactData.get("chooseContactID");
		bb.putStringArrayList(CHOOSE_CONTACT_ID, contactids);

		intent.putExtras(bb);
		if(fromCreateMessage) {
			this.setResult(0, intent);
		} else {
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	protected void onDestroy() {
		clean();
		super.onDestroy();
	}
	
    Handler handler = new GroupListHandler(this);
	
	//add contacts to VICE_NUMBER
	class AddContactsTask extends AsyncTask<String, Integer, List<GroupAdapter.LayoutGroupAdapterBean>> {
		
		FuHaoDBContentResolver contactDao = new FuHaoDBContentResolver(context);
		
		/**
		 * Entries are "id,name,number"; the loop skips any entry that does not split into exactly
		 * three fields, such as a name containing a comma.
		 */
		public Set<String> selectedContacts;
		public Activity activity;

		@Override
		protected void onPreExecute() {
			Intent intent = new Intent(activity, ActivityMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		@Override
		protected List<GroupAdapter.LayoutGroupAdapterBean> doInBackground(String... param) {
			
			// Takes the number from the first entry ViceNumberProvider returns; for viceNumberId
			// "0" the main number overrides it. viceNumberId must be non-null, since equals is
			// called on it.
			String vnum = "";
			String vicename = "";
			ArrayList<ViceNumberInfo> vicenumber = ViceNumberProvider.getViceNumbers(ActivityContactGroupAddContact.this, viceNumberId);
			if(vicenumber!=null && vicenumber.size()>0) {
				vnum = vicenumber.get(0).Number;
				vicename = "副号"+viceNumberId;
			}
			
			if(viceNumberId.equals("0")){
				vnum = SettingUtil.getMainNumber(context);
				vicename = "主号";
			}
			
			// Progress goes through ActivityContactList's static fields: touchStartY starts at -1
			// and rises once per contact against touchEndY, the total. With 3 contacts it goes 0,
			// 1, 2 toward 3. isBatchMode stays false until the loop ends.
			ActivityContactList.touchStartY = -1;
			ActivityContactList.touchEndY = selectedContacts.size();
			ActivityContactList.isBatchMode = false;
			Intent intent = new Intent(ActivityContactList.batchGroupAction);
			sendBroadcast(intent);
			
			for (String idnumber : selectedContacts) {
				// When isMenuShowing is set, the loop stops before the next contact and clears the
				// flag; isBatchMode is still set back to true afterwards.
				if(ActivityContactList.isMenuShowing) {
					ActivityContactList.isMenuShowing = false;
					break;
				}
				ActivityContactList.touchStartY++;
	        	
	        	String[] id_number = idnumber.split(",");
	        	if (id_number != null && id_number.length == 3){
	        		String id = id_number[0];
	        		String number = id_number[2];
	        		String name = id_number[1];
	        		
					// Uses every number stored for the contact ID, not the number field of the
					// entry.
					List<String> telnumbers = ContactUtil.getContactNumber(id, ActivityContactGroupAddContact.this);
					for (int i = 0; i < telnumbers.size(); ++i){
						String numberS = ContactUtil.getNumber(telnumbers.get(i));
						// Records for this number are removed before the new record for
						// viceNumberId is inserted.
						contactDao.deleteFuHao(numberS);
						FuHaoBean cR = new FuHaoBean();
						cR.setCallingId(viceNumberId);
						cR.setFuHaoNumber(vnum);
						cR.setContactNumber(numberS);
						// An empty name falls back to the number, and an empty id to "-1"; a "-1"
						// id also skips the group update below.
						if (!TextUtils.isEmpty(name)){
							cR.setContactName(name);
						} else {
							cR.setContactName(numberS);
						}
						String idS = "";
						if (!TextUtils.isEmpty(id)){
							idS = id;
						} else {
							idS = "-1";
						}
						cR.setContactId(idS);
						cR.setFuHaoName(vicename);

						contactDao.insert(cR);
						if (!idS.equals("-1")){
							ContactUtil.batchAddOneGroup(idS, context, numberS, viceNumberId);
						}
						
					}
	        	}
			}
			
			ActivityContactList.isBatchMode = true;
			return null;
		}
		
	    @Override
	    protected void onProgressUpdate(Integer... state) {
	        
	    	onProgressValues(state);
	    }
	    
		@Override
		protected void onPostExecute(List<GroupAdapter.LayoutGroupAdapterBean> results) {
			
			onResultReady(results);
		}
	    
	    protected void onResultReady(List<GroupAdapter.LayoutGroupAdapterBean> results) {  	
	    	
	    }
	    
	    protected void onProgressValues(Integer... state) {}
	    
	}
	
	//add missing contacts to VICE_NUMBER and delete their numbers from the system contacts
	class RemoveContactsTask extends AsyncTask<String, Integer, List<GroupAdapter.LayoutGroupAdapterBean>> {
		
		FuHaoDBContentResolver contactDao = new FuHaoDBContentResolver(context);
		
		public Set<String> selectedContacts;
		public Activity activity;

		@Override
		protected void onPreExecute() {
			Intent intent = new Intent(activity, ActivityMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		@Override
		protected List<GroupAdapter.LayoutGroupAdapterBean> doInBackground(String... param) {
			
			String vnum = "";
			String vicename = "";
			ArrayList<ViceNumberInfo> vicenumber = ViceNumberProvider.getViceNumbers(ActivityContactGroupAddContact.this, viceNumberId);
			if(vicenumber!=null && vicenumber.size()>0) {
				vnum = vicenumber.get(0).Number;
				vicename = "副号"+viceNumberId;
			}
			
			if(viceNumberId.equals("0")){
				vnum = SettingUtil.getMainNumber(context);
				vicename = "主号";
			}
			
			ActivityContactList.touchStartY = -1;
			ActivityContactList.touchEndY = selectedContacts.size();
			ActivityContactList.isBatchMode = false;
			Intent intent = new Intent(ActivityContactList.batchGroupAction);
			sendBroadcast(intent);
			
			for (String idnumber : selectedContacts) {
				if(ActivityContactList.isMenuShowing) {
					ActivityContactList.isMenuShowing = false;
					break;
				}
				ActivityContactList.touchStartY++;
	        	
	        	String[] id_number = idnumber.split(",");
	        	if (id_number != null && id_number.length == 3){
	        		String id = id_number[0];
	        		String number = id_number[2];
	        		String name = id_number[1];
	        		
	        		// A viceNumberId below 0 skips every contact; a non-numeric value makes
	        		// valueOf throw.
	        		int viceId = Integer.valueOf(viceNumberId);
	        		if (viceId > -1){
	        			
						List<String> telnumbers = ContactUtil.getContactNumber(id, ActivityContactGroupAddContact.this);
						for (int i = 0; i < telnumbers.size(); ++i){
							String numberS = ContactUtil.getNumber(telnumbers.get(i));
							// Unlike AddContactsTask, nothing is deleted first: a record is
							// inserted only if none exists for this number and viceNumberId.
							if(!contactDao.isExitByCallingIdAndNumber(numberS, viceNumberId)) {
								
								FuHaoBean cR = new FuHaoBean();
								cR.setCallingId(viceNumberId);
								cR.setContactNumber(numberS);
								cR.setContactName(name);
								cR.setContactId(id);
								cR.setFuHaoNumber(vnum);
								
								if (!TextUtils.isEmpty(name)){
									cR.setContactName(name);
								} else {
									cR.setContactName(numberS);
								}
								String idS = "";
								if (!TextUtils.isEmpty(id)){
									idS = id;
								} else {
									idS = "-1";
								}
								cR.setContactId(idS);
								cR.setFuHaoName(vicename);

								contactDao.insert(cR);
								if (!idS.equals("-1")){
									ContactUtil.addContactNumberForContact(idS, context, numberS, viceNumberId);
								}
								
							}

							// Removes the number's row from system contact data only when it has
							// no record for calling id "0", it is in group "0" for this contact,
							// and it is not the contact's last number. The query matches data1
							// with spaces removed against numberS.
							if(!contactDao.isExitByCallingIdAndNumber(numberS, "0")
									&& ContactUtil.isContactNumberForGroupExit(id, context, numberS, "0")
									&& !ContactUtil.isLastContactNumberForContact(id, activity, numberS)) {
								context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, "(replace(data1,' ','') = ?) and contact_id =?", new String[] { numberS, id });
							}
						}
	        		}
	        	}
			}
			
			ActivityContactList.isBatchMode = true;
			return null;
		}
		
	    @Override
	    protected void onProgressUpdate(Integer... state) {
	        
	    	onProgressValues(state);
	    }
	    
		@Override
		protected void onPostExecute(List<GroupAdapter.LayoutGroupAdapterBean> results) {
			
			onResultReady(results);
		}
	    
	    protected void onResultReady(List<GroupAdapter.LayoutGroupAdapterBean> results) {  	
	    	
	    }
	    
	    protected void onProgressValues(Integer... state) {}
	    
	}
	
    private class SaveGroupTask extends AsyncTask<String, Integer, List<GroupAdapter.LayoutGroupAdapterBean>> {
		
		ContactGroupProvider groupHelper = new ContactGroupProvider(context);
		
		public Set<String> memberIds;
		public Activity activity;

		@Override
		protected void onPreExecute() {
			// One dialog is shared across saves; it is created on first use with the activity
			// given to this task.
			if(saveDialog == null) {
				saveDialog = new DialogGuide(activity);
			}
			saveDialog.showFreeLoading(getWindowManager(), "保存中...");
		}
		
		@Override
		protected List<GroupAdapter.LayoutGroupAdapterBean> doInBackground(String... param) {
			
			for (String con_id : memberIds) {
				
				// valueOf throws on a non-numeric ID, so the background run stops at that entry.
				int cid = Integer.valueOf(con_id);
				
				groupHelper.addContactToGroupInGroupTable(cid, groupId);
			}
			
			return null;
		}
		
	    @Override
	    protected void onProgressUpdate(Integer... state) {
	        
	    	onProgressValues(state);
	    }
	    
		@Override
		protected void onPostExecute(List<GroupAdapter.LayoutGroupAdapterBean> results) {
			
			if(saveDialog != null) {
				saveDialog.dismiss();
			}
			
			// ActivityMain is opened only when the title extra equals this exact text; either way
			// the activity passed to the task is finished, and it may differ from this one.
			if("添加成员".equals(titleName)) {
				openMainTab();
			}
			
			activity.finish();
		}
	    
	    protected void onProgressValues(Integer... state) {}
	    
	}
	
	DialogGuide saveDialog;
	
}
