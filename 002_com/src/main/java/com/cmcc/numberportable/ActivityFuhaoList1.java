/*
 * Lists an ungrouped entry followed by one row per number from ViceNumberPrefs, each with its
 * contact count. It also collects each row's contacts into groupedContacts in the same order.
 * Every onResume starts a FuhaoLoadTask, which clears groupedContacts on the UI thread and runs
 * the queries on a background thread. It then binds the rows to AdapterFuhaoListAdapter and
 * installs the scroll and item-click listeners. getContentView inflates the layout once and caches
 * it in rootView.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cmcc.numberportable.adapter.AdapterFuhaoListAdapter;
import com.cmcc.numberportable.adapter.AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.helper.ContactCache;
import com.cmcc.numberportable.prefs.ViceNumberPrefs;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityFuhaoList1 extends Activity implements OnScrollListener{

	public View rootView;

	ListView fuhaoListView;
	AdapterFuhaoListAdapter adapter;
	Context context;
	DialogGuide loadingDialog;
	/**
	 * Index 0 holds the ungrouped contacts and index i+1 holds the contacts of numbers[i],
	 * matching the adapter rows one to one.
	 */
	ArrayList<ArrayList<SelectContact>> groupedContacts = new ArrayList<ArrayList<SelectContact>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// context must be set first, because inflateLayout reads it to get the inflater.
		setContentView(getContentView());

        PushAgent.getInstance(this).onAppStart();
	}

	protected void onResume()
	{
		// Each resume starts a new load task, which clears groupedContacts and rebuilds it so it
		// stays aligned with the rows.
		loadFuhaoList();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public View getContentView(){
		// Built only once; later calls return the same view with the same list and adapter.
		if (rootView == null){
			rootView = inflateLayout(R.layout.layout_fuhao_list);
			ImageButton backButton = (ImageButton)rootView.findViewById(R.id.buttonBack);
			backButton.setOnClickListener(new BackButtonListener(this));

			fuhaoListView = (ListView)rootView.findViewById(R.id.fuhao_list);
			// The adapter starts empty and is attached to the list only after the first load
			// finishes.
			adapter = new AdapterFuhaoListAdapter(context);

		}
		return rootView;
	}

	public void loadFuhaoList(){
		new FuhaoLoadTask().execute("");
	}

	private View inflateLayout(int layoutId){
		LayoutInflater mInflater =(LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		return mInflater.inflate(layoutId,	null);
	}


	public void onScroll(AbsListView contactList, int firstVisibleItem, int visibleItemCount, int all) {

	}


	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	class  FuhaoLoadTask extends AsyncTask<String, Integer, List<LayoutFuhaoListAdapterBean>>{

		@Override
		protected void onPreExecute(){
			// Cleared on the UI thread before the background step appends, so each load starts
			// from an empty list.
			groupedContacts.clear();
			if(loadingDialog == null)
				loadingDialog = new DialogGuide(ActivityFuhaoList1.this);
			loadingDialog.showFreeLoading(getWindowManager(), "加载中...");
		}

		@Override
		protected List<LayoutFuhaoListAdapterBean> doInBackground(
				String... arg0) {
			ContactGroupProvider contactDataLoader = new ContactGroupProvider(context);
			// Loaded on every run before addContactsToGroups reads ContactCache.cachedData.
			new ContactCache().load(context);
			ArrayList<LayoutFuhaoListAdapterBean> fuhaoList = new ArrayList<LayoutFuhaoListAdapterBean>();
			ArrayList<ViceNumberInfo> numbers = ViceNumberPrefs.getViceNumbers(context);
			FuHaoDBContentResolver contactDao = new FuHaoDBContentResolver(context);
			LayoutFuhaoListAdapterBean ungrouped = new LayoutFuhaoListAdapterBean();
			// "-1" is the id ActivityFuHaoContactList1 treats as the ungrouped list.
			ungrouped.id = String.valueOf(-1);
			ungrouped.name_TxtValue = "未分组";
			ungrouped.number_TxtValue = "";
			Map<String, Object> videMap = contactDataLoader.fuhaoContactsNotIn(null);
			Cursor cursor = (Cursor)videMap.get("cursor");
			// Contacts not assigned to any number: the cursor's rows less its letter header rows
			int ungroupCount = cursor.getCount()-ContactGroupProvider.ZIMUMap.size();
			// Clamped at zero; e.g. 30 rows and 6 ZIMUMap entries show 24, while 4 rows and 6
			// entries show 0.
			ungrouped.count_TxtValue = String.valueOf(ungroupCount<0?0:ungroupCount);
			// Must come after getCount, because addGroupContacts closes the cursor.
			addGroupContacts(cursor,ungrouped.id);
			fuhaoList.add(ungrouped);
			for (int i=0;i<numbers.size();i++){
				LayoutFuhaoListAdapterBean item = new LayoutFuhaoListAdapterBean();
				item.id = numbers.get(i).CallingID;
				// The first configured number is labelled as the main number; later ones get the
				// prefix plus their calling id.
				if (i > 0){
					item.name_TxtValue = "副号"+numbers.get(i).CallingID;
				}else{
					item.name_TxtValue = "主号";
				}
				item.number_TxtValue = numbers.get(i).Number;

				Cursor cuorsor = contactDao.queryFuHaoByCallingIdOfContartAndStranger(numbers.get(i).CallingID);
				if (cuorsor != null){
					// The count is read before addContactsToGroups closes the cursor.
					item.count_TxtValue = String.valueOf(cuorsor.getCount());
				}else{
					item.count_TxtValue = "0";
				}
				// Called even with a null cursor, which still appends an empty list so indexes
				// stay aligned with the rows.
				addContactsToGroups(cuorsor,numbers.get(i).CallingID);
				fuhaoList.add(item);
			}
			return fuhaoList;
		}

		@Override
		protected void onProgressUpdate(Integer... values){
			updateProgress(values);
		}

		@Override
		protected void onPostExecute(List<LayoutFuhaoListAdapterBean> result){
			showFuhaoList(result);
		}

		/**
		 * Builds a group from the per-id query using the cache keyed by number, with the same
		 * empty-name and empty-pinyin fallback to the number. On a cache miss, both name and
		 * pinyin become the number. fu_hao_name wins over fu_hao_number when both columns exist.
		 */
		private void addContactsToGroups(Cursor cursor,String id){
			ArrayList<SelectContact> groupList = new ArrayList<SelectContact>();
			if (cursor != null){
				while (cursor.moveToNext()) {
					Object[] cached;
					SelectContact sc = new SelectContact();
					sc.contactNumber =cursor.getString(cursor.getColumnIndex("contact_number"));
					// Cached entry: [contact id, name, photo id, pinyin]
					cached = ContactCache.cachedData.get(sc.contactNumber);
					if(cached != null)
					{
						sc.photo_id = Integer.parseInt(cached[2]+"");
						
						String pinyin = cached[3]+"";
						
						if(TextUtils.isEmpty(pinyin))
							sc.contactPinyin = sc.contactNumber;
						else
							sc.contactPinyin = pinyin;
							
						sc.contact_id =  Integer.parseInt(cached[0]+"");
						String name = cached[1]+"";
						if(TextUtils.isEmpty(name))
							sc.conatactName = sc.contactNumber;
						else
							sc.conatactName = name;
					}
					else
					{
						sc.conatactName = sc.contactNumber;
						sc.contactPinyin = sc.contactNumber;
					}
					
					sc.calling_id = id;
					if (cursor.getColumnIndex("fu_hao_number") != -1){
						sc.fuhaonameValue = cursor.getString(cursor.getColumnIndex("fu_hao_number"));
					}
					if (cursor.getColumnIndex("fu_hao_name") != -1){
						sc.fuhaonameValue = cursor.getString(cursor.getColumnIndex("fu_hao_name"));
					}
					groupList.add(sc);
				}
			}
			if (cursor != null)cursor.close();
			groupedContacts.add(groupList);
		}

		/**
		 * Copies every row with no filtering, so the list holds all cursor rows, unlike the count
		 * shown, which subtracts the ZIMUMap size.
		 */
		private void addGroupContacts(Cursor cursor,String id){
			ArrayList<SelectContact> groupList = new ArrayList<SelectContact>();
			if (cursor != null){
				while (cursor.moveToNext()) {
					SelectContact sc = new SelectContact();
					sc.photo_id = cursor.getInt(cursor.getColumnIndex("photo_id"));
					sc.contact_id = cursor.getInt(cursor.getColumnIndex("contact_id"));
					sc.conatactName = cursor.getString(cursor.getColumnIndex("display_name"));
					sc.contactNumber = cursor.getString(cursor.getColumnIndex("data1"));
					sc.contactPinyin = cursor.getString(cursor.getColumnIndex("sort_key"));
					sc.calling_id = id;
					groupList.add(sc);
				}
			}
			if (cursor != null)cursor.close();
			groupedContacts.add(groupList);
		}
		protected void updateProgress(Integer... values){

		}
		/**
		 * doInBackground returns a list that already holds the ungrouped entry, so the size check
		 * fails only on a null result.
		 */
		protected void showFuhaoList(List<LayoutFuhaoListAdapterBean> result){

			if(loadingDialog != null)
				loadingDialog.dismiss();

			if (result != null && result.size() >= 1){
				adapter.setList(result);
				// The adapter is reattached on every load, and the listeners are installed with
				// it.
				fuhaoListView.setAdapter(adapter);
				fuhaoListView.setOnScrollListener(ActivityFuhaoList1.this);
				fuhaoListView.setOnItemClickListener(new FuhaoItemClickListener(this));
				adapter.notifyDataSetChanged();
			}
		}
	}

}
