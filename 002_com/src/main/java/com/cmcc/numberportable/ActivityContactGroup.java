/*
 * Shows the contact groups in a list and lets the user create a group or rename one by tapping its
 * row. Each onResume calls loadGroups, which cancels any earlier GroupLoadTask and starts a new
 * one. That task gives the adapter a fresh empty list on the UI thread, queries the group table in
 * the background, then appends the rows and redraws. Before a dialog opens, dialogMode (1 for
 * create, 2 for rename) and, for rename, selectedGroupId are set; both dialogs report to the one
 * shared handler.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cmcc.numberportable.Adapter.GroupAdapter;
import com.cmcc.numberportable.contactProvider.ContactGroupProvider;
import com.cmcc.numberportable.contactProvider.GroupBean;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityContactGroup extends Activity implements AbsListView.OnScrollListener{

	/**
	 * Built once by createContentView; later calls return this same view until releaseViews sets
	 * it to null.
	 */
	public View contentView;
	ListView groupList;
	GroupAdapter groupAdapter;
	LinearLayout addGroupLayout;
	DialogFactory createGroupDialog = new DialogFactory();
	DialogFactory renameGroupDialog = new DialogFactory();
	DialogFactory groupDialog = new DialogFactory();
	DialogGuide loadingDialog;
	/**
	 * Starts at 0, becomes 1 when the create dialog opens and 2 when a rename dialog opens; it is
	 * not reset here.
	 */
	int dialogMode = 0;
	/**
	 * Only the create dialog's return value is stored here, so showEditTextErrorIcon reads the
	 * field of the create dialog window.
	 */
	Dialog dialog;
	String selectedGroupId;
    Activity activity;
	
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// cancel(false) lets a running query finish, but AsyncTask then calls onCancelled instead
		// of onPostExecute, so the task's list is cleared rather than shown.
		if (loadTask != null) {
			loadTask.cancel(false);
		}
		// Depends on contentView and groupAdapter, which createContentView sets during onCreate.
		releaseViews();
	}
	
	public void releaseViews() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the content view's window token to close any keyboard still open before the view
		// reference is dropped.
		imm.hideSoftInputFromWindow(contentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		contentView = null;
		groupList = null;
		// The adapter's list is the groups list of the last task that reached onPreExecute, so
		// this empties that task's rows too.
		groupAdapter.list.clear();
		groupAdapter = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before createContentView, because inflateLayout and the GroupAdapter
		// constructor both use activity.
		activity = this;
		
		View view = createContentView();
		setContentView(view);
		
		PushAgent.getInstance(this).onAppStart();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads on every resume, so the list also refreshes after returning from another screen.
		loadGroups();
	}

	@Override
	public void onPause(){
		
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public View createContentView() {
		// The null check makes inflation and listener wiring happen once; the adapter is attached
		// to the list later, in GroupLoadTask.onPreExecute.
		if(contentView==null) {
			contentView = inflateLayout(R.layout.layout_group);
			LinearLayout backView = (LinearLayout) contentView.findViewById(R.id.back);
		    backView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				finish();
			}
		    });
		    
		    groupList = (ListView)contentView.findViewById(R.id.grouplist);
		 	addGroupLayout = (LinearLayout) contentView.findViewById(R.id.addgroup);
			addGroupLayout.setOnClickListener(new View.OnClickListener(){
	
				@Override
				public void onClick(View v) {
					
					showCreateGroupDialog();
				}
		    	   
		       });
			
			groupAdapter = new GroupAdapter(activity);
		}
		
		return contentView;
	}
	
    final void showEditTextErrorIcon() {
    	
		EditText emailEditText = (EditText) dialog.getWindow().findViewById(R.id.editTextValue);
		Drawable drawableError = this.getResources().getDrawable(R.drawable.failed);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
		// its minimum size first.
		drawableError.setBounds(0, 0, drawableError.getMinimumWidth(), drawableError.getMinimumHeight());
		emailEditText.setCompoundDrawables(null, null, drawableError, null);
    }
    
	protected void showCreateGroupDialog() {
		
		dialogMode = 1;
        dialog = createGroupDialog.getDialog(activity, "新建分组", "分组名称", "确定", "取消", handler);
	}
	
	// Handles the results of the create and rename group dialogs
	Handler handler = new GroupDialogHandler(this);
	
	GroupLoadTask loadTask;
	
	public void loadGroups() {
		// Only the newest task may update the list: the previous one is cancelled, so its
		// onPostExecute never adds rows to a list the adapter no longer holds.
		if (loadTask != null) {
			loadTask.cancel(false);
		}
		GroupLoadTask task = new GroupLoadTask();		
		loadTask = task;
        // The empty string reaches queryGroups as param, which does not read it.
        task.execute("");
	}

	private View inflateLayout(int resId) {
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(resId, null);
	}
	
	
	/**
	 * Each run owns a fresh groups list. The adapter is bound to that list, which receives the
	 * background query results and is redrawn in onPostExecute.
	 */
	class GroupLoadTask extends AsyncTask<String, Integer, List<GroupAdapter.LayoutGroupAdapterBean>> {
		
		ArrayList<GroupAdapter.LayoutGroupAdapterBean> groups = new ArrayList<GroupAdapter.LayoutGroupAdapterBean>();
		GroupAdapter adapter;
	
		@Override
		protected void onPreExecute() {
			// queryGroups runs off the UI thread and uses this captured reference rather than the
			// activity field, which releaseViews sets to null.
			adapter = groupAdapter;
			if(loadingDialog == null) {
				loadingDialog = new DialogGuide(activity);
			}
			loadingDialog.showFreeLoading(getWindowManager(), "加载中...");
			
			// The adapter is given the empty list on the UI thread. The query results are added to
			// this same list on the main thread, and the list is only redrawn when
			// notifyDataSetChanged is called.
			groupAdapter.setList(groups);
			groupList.setAdapter(groupAdapter);
			
			// The scroll and click listeners are set again on each load; each call replaces the
			// previous listener.
			groupList.setOnScrollListener(ActivityContactGroup.this);
			groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					GroupAdapter.LayoutGroupAdapterBean gEnt = (GroupAdapter.LayoutGroupAdapterBean) parent.getAdapter().getItem(position);
					showRenameDialog(gEnt);
				}
			});
		}
		
		private void showRenameDialog(GroupAdapter.LayoutGroupAdapterBean gEnt) {
			
			dialogMode = 2;
			// Stored on the activity rather than in the task, so the id stays available after this
			// task is replaced by a later load.
			selectedGroupId = gEnt.id;
			renameGroupDialog.getDialog(activity, "修改名称", gEnt.group_NameValue, "确定", "取消", handler);
		}

		@Override
		protected List<GroupAdapter.LayoutGroupAdapterBean> doInBackground(String... param) {
			
			return queryGroups(param);
		}
		
	    @Override
	    protected void onProgressUpdate(Integer... state) {
	        
	    	onProgressValues(state);
	    }
	    
		@Override
		protected void onPostExecute(List<GroupAdapter.LayoutGroupAdapterBean> results) {
			
			showGroups(results);
		}
	    
	    protected List<GroupAdapter.LayoutGroupAdapterBean> queryGroups(String... param) {
	    	
	        ContactGroupProvider laoder = new ContactGroupProvider(ActivityContactGroup.this);
	        List<GroupBean> groups_mine = laoder.queryAllGroupInGroupTable();
	        
	        // Runs on the background thread. It fills a separate list, which showGroups copies
	        // into the list the adapter holds.
	        ArrayList<GroupAdapter.LayoutGroupAdapterBean> loaded = new ArrayList<GroupAdapter.LayoutGroupAdapterBean>();
	        adapter.beanChange(loaded, groups_mine);
	        
	        return loaded;
	    }
	    
	    protected void onProgressValues(Integer... state) {}
	    
	    protected void showGroups(List<GroupAdapter.LayoutGroupAdapterBean> results) {
	    	
	    	loadingDialog.dismiss();
	    	
	    	// With a null or empty result the list stays empty and nothing is redrawn, but the
	    	// loading dialog is still dismissed above.
	    	if(results != null && results.size() >= 1) {
	    		groups.addAll(results);
		    	groupAdapter.notifyDataSetChanged();
	    	}
	    }
	    
	    @Override
	    protected void onCancelled() {
	    	super.onCancelled();
	    	
	        // Runs when loadGroups or onDestroy cancels this task, so an abandoned run never
	        // leaves rows in its list.
	        groups.clear();
	    }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
