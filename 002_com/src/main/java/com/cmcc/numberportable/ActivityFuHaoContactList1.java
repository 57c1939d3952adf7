/*
 * Shows the contacts assigned to one calling id, which arrives in the launching intent, inside a
 * fragment hosted by the base fragment activity. onCreate reads the extras before the base class
 * builds the page through onBaseFragmentActivityCreate, which creates the FragmentGroupAddContact1
 * with the count and title. Each onResume starts a ContactQueryTask: it shows a loading dialog,
 * reads rows on a background thread, sorts them with a China-locale Collator and hands them to the
 * fragment. For id "-1" the rows come from the ungrouped-contacts query; for any other id they
 * come from the per-id database query, filled in from ContactCache.
 */
package com.cmcc.numberportable;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.activity.BaseFragmentActivity;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.helper.ContactCache;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class ActivityFuHaoContactList1 extends BaseFragmentActivity implements OnScrollListener {



	/**
	 * Sentinel contact id; parseFuhaoCursor drops any ungrouped row carrying it, so such rows
	 * never reach the list.
	 */
	public static int unknownContactId = -10000;
	public static Map<String,Long>contactIdMap = null;

	Context context;
	/**
	 * Expected values are "0", "-1" or another id; it chooses the title, whether the add button
	 * shows, and which query the load task runs.
	 */
	public String callingId;
	public boolean allSelected = false;
	String titleName;
	public String selectBtnName;
	public boolean selectAllState = false;
	DialogGuide loadingDialog = null;
	public String emptyText = "";
	BaseFragmentActivity.InitBean pageHolder = new BaseFragmentActivity.InitBean();


	FragmentGroupAddContact1 contactFragment;
	/**
	 * Replaced in onCreate by the serialized list from the intent, so it is null when that extra
	 * is absent.
	 */
	public ArrayList<SelectContact> selectedContacts = new ArrayList<SelectContact>();
	boolean firstLoad = true;
	boolean selectAllFlag = false;
	int count = 0;
	int groupIndex = 0;
	Handler handler = new ContactListHandler(this);
	LinearLayout selectBarLayout;
	RelativeLayout titleLayout;
	TextView titleTextView;

	@Override
	public void onCreate(Bundle savedInstanceState){
		Bundle b = getIntent().getExtras();
		// Must be non-null, because describeCallingId and the add-button check call equals on it
		// directly.
		callingId = b.getString("fuhaoCallingId");
		titleName = b.getString("titleName");
		count = b.getInt("count");
		selectBtnName = b.getString("selectBtnName");
		selectBtnName = "更改为";
		// Unchecked cast of whatever was serialized under this key; the caller must put an
		// ArrayList of SelectContact there.
		selectedContacts = (ArrayList<SelectContact>) b.getSerializable("selectContacts");
		// Fields are read from the intent before super.onCreate because the base class calls
		// onBaseFragmentActivityCreate during creation, which reads count and titleName.
		super.onCreate(savedInstanceState);
		context = this;
		titleTextView = (TextView)findViewById(R.id.tvTitle);
		titleView = (TextView)findViewById(R.id.title_txtview);
		// The heading is derived only from the id, e.g. "0" and "-1" get fixed labels and "3" gets
		// the prefix followed by "3".
		String callingName = describeCallingId(callingId);
		titleView.setText(callingName);
		ImageButton about = (ImageButton) findViewById(R.id.back_btn);
		about.setOnClickListener(new BackClickListener2(this));

		ImageButton btnAdd = (ImageButton) findViewById(R.id.add);
		btnAdd.setOnClickListener(new AddClickListener(this));

		titleLayout = (RelativeLayout)findViewById(R.id.title_view_layout);
		selectBarLayout = (LinearLayout)findViewById(R.id.title_linearlayout_view);

		Button btnCancel=(Button)findViewById(R.id.select_all_cancel);
		Button btnSelectAll=(Button)findViewById(R.id.select_all_btn);
		btnSelectAll.setTag(""+false);
		btnSelectAll.setOnClickListener(new SelectAllClickListener(this));
		btnCancel.setOnClickListener(new CancelClickListener(this));

        PushAgent.getInstance(this).onAppStart();

		// Ungrouped contacts cannot be added to
		if (callingId.equals("-1"))btnAdd.setVisibility(View.GONE);
		// The add label copies the button's visibility, so both disappear together for the
		// ungrouped list.
		findViewById(R.id.add_word).setVisibility(btnAdd.getVisibility());
	}

	@Override
	protected void onDestroy(){
		clean();
		super.onDestroy();
	}


	protected void onResume()
	{
		super.onResume();

		// Reloads on every resume so changes made on other screens show up; each call starts a
		// fresh task.
		loadContacts();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public InitBean onBaseFragmentActivityCreate() {

		// A single model name is given, with its first fragment set below to the contact fragment.
		pageHolder.modelNames = new String[] { "model1" };


		contactFragment = new FragmentGroupAddContact1();
		// The fragment is created here, during super.onCreate, so count and titleName must already
		// be read from the intent.
		contactFragment.contactCount = count;
		contactFragment.defaultGroupName = titleName;

		pageHolder.modelFirstFragment = contactFragment;
		pageHolder.containViewLayout = R.layout.layout_fuhao_contactlist;
		pageHolder.fragmentViewLayout =  R.id.contentLayout;

		return pageHolder;
	}

	TextView titleView;


	/**
	 * Compares with equals, so a null id throws; any id other than "0" or "-1" falls through to
	 * the prefixed form.
	 */
	public String describeCallingId(String callingId){

		if (callingId.equals("0")) return "主号";
		else if (callingId.equals("-1")) return "未分组";
		else return "副号" + callingId;
	}


	public void onScroll(AbsListView contactList, int firstVisibleItem,
			int visibleItemCount, int all) {

	}


	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}


	public void loadContacts(){
		// The argument is never read by doInBackground.
		new ContactQueryTask().execute("");
	}

	// Swaps the title bar for the selection bar showing how many items are selected
	public void updateSelectionBar(boolean canDelete, int count){
		if (canDelete){
			selectBarLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			titleTextView.setText("已选"+count+"个");
		}else{
			selectBarLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
		}
	}

	class  ContactQueryTask extends AsyncTask<String, Integer, ArrayList<SelectContact>>{

		@Override
		protected void onPreExecute(){
			// The dialog is created on the first load and reused by later loads.
			if(loadingDialog == null)
				loadingDialog = new DialogGuide(ActivityFuHaoContactList1.this);
			loadingDialog.showFreeLoading(getWindowManager(), "加载中...");
		}

		@Override
		protected ArrayList<SelectContact> doInBackground(
				String... arg0) {
			if(TextUtils.equals("-1", callingId))
			{
				ContactGroupProvider contactDataLoader = new ContactGroupProvider(context);
				// The ungrouped branch reloads the cache on every run, while the other branch
				// loads it only when nothing is cached yet.
				new ContactCache().load(context);
				// The provider returns a map, and the rows are taken from its "cursor" entry.
				Map<String,Object> map = contactDataLoader.fuhaoContactsNotIn(null);
				Cursor cursor = (Cursor)map.get("cursor");
				return parseFuhaoCursor(cursor, callingId);
			}
			else
			{
				// the contact cache the rows read their names from is loaded once
				if (ContactCache.cachedData == null) {
					new ContactCache().load(context);
				}
				FuHaoDBContentResolver contactDao = new FuHaoDBContentResolver(context);
				// parseContactCursor takes ownership of this cursor and closes it.
				return parseContactCursor(contactDao.queryFuHaoByCallingIdOfContartAndStranger(callingId), callingId);
			}
			
		}

		@Override
		protected void onProgressUpdate(Integer... values){
			updateProgress(values);
		}

		@Override
		protected void onPostExecute(ArrayList<SelectContact> result){
			showContacts(result);
		}

		/**
		 * Builds one SelectContact per row. A cache hit keyed by the number supplies photo id,
		 * contact id, name and pinyin, and an empty name or pinyin falls back to the number. A
		 * miss uses the row's contact_name, or the number when that is empty, and uses the number
		 * as pinyin. Non-numeric cached ids make parseInt throw.
		 */
		private ArrayList<SelectContact> parseContactCursor(Cursor cursor, String callingId){
			ArrayList<SelectContact> contacts = new ArrayList<SelectContact>();
			if (cursor != null){
				while (cursor.moveToNext()) {
					Object o[];
					SelectContact sc = new SelectContact();
					sc.contactNumber =cursor.getString(cursor.getColumnIndex("contact_number"));
					String contactName = cursor.getString(cursor.getColumnIndex("contact_name"));
					// Cached entry: [contact id, name, photo id, pinyin]
					o = ContactCache.cachedData.get(sc.contactNumber);
					if(o != null)
					{
						sc.photo_id = Integer.parseInt(o[2]+"");

						String pinyin = o[3]+"";

						if(TextUtils.isEmpty(pinyin))
							sc.contactPinyin = sc.contactNumber;
						else
							sc.contactPinyin = pinyin;

						sc.contact_id =  Integer.parseInt(o[0]+"");
						String name = o[1]+"";
						if(TextUtils.isEmpty(name))
							sc.conatactName = sc.contactNumber;
						else
							sc.conatactName = name;
					}
					else
					{

						
						if(TextUtils.isEmpty(contactName))
							sc.conatactName = sc.contactNumber;
						else
							sc.conatactName = contactName;
						sc.contactPinyin = sc.contactNumber;
					}
					sc.calling_id = callingId;
					// getColumnIndex returns -1 for a missing column, so both fields are optional;
					// when both exist, fu_hao_name overwrites fu_hao_number.
					if (cursor.getColumnIndex("fu_hao_number") != -1){
						sc.fuhaonameValue = cursor.getString(cursor.getColumnIndex("fu_hao_number"));
					}
					if (cursor.getColumnIndex("fu_hao_name") != -1){
						sc.fuhaonameValue = cursor.getString(cursor.getColumnIndex("fu_hao_name"));
					}
					contacts.add(sc);
				}//end while
			}
			// Closed here, after the loop, so the caller must not reuse the cursor.
			if (cursor != null)cursor.close();
			return contacts;
		}
		
		/**
		 * Reads the ungrouped query's columns directly without using the cache, skipping rows with
		 * the sentinel contact id before any further column is read.
		 */
		private ArrayList<SelectContact> parseFuhaoCursor(Cursor cursor, String callingId){
			ArrayList<SelectContact> contacts = new ArrayList<SelectContact>();
			if (cursor != null){
				while (cursor.moveToNext()) {
					SelectContact sc = new SelectContact();
					sc.photo_id = cursor.getInt(cursor.getColumnIndex("photo_id"));
					sc.contact_id = cursor.getInt(cursor.getColumnIndex("contact_id"));
					
					if(sc.contact_id == ActivityFuHaoContactList1.unknownContactId)
						continue;
					
					sc.conatactName = cursor.getString(cursor.getColumnIndex("display_name"));
					sc.contactNumber = cursor.getString(cursor.getColumnIndex("data1"));
					sc.contactPinyin = cursor.getString(cursor.getColumnIndex("sort_key"));
					sc.calling_id = callingId;
					sc.spy = cursor.getString(cursor.getColumnIndex("spy"));
					contacts.add(sc);
				}//end while
			}
			if (cursor != null)cursor.close();
			return contacts;
		}
		/**
		 * Runs on the UI thread; the dialog is dismissed first so it closes even when the result
		 * is null.
		 */
		protected void showContacts(ArrayList<SelectContact> result){

			if(loadingDialog != null)
				loadingDialog.dismiss();

			if (result != null){

				Collator  cmp = Collator.getInstance(java.util.Locale.CHINA);
				// Sorting happens here, after the background work, using the locale's collation
				// through ContactCollatorComparator, before the list is passed to the hosted
				// fragment.
				Collections.sort(result, new ContactCollatorComparator(this, cmp));
				((FragmentGroupAddContact1)pageHolder.modelFirstFragment).setContacts(result);
			}
		}
		protected void updateProgress(Integer... values){

		}
	}

}
