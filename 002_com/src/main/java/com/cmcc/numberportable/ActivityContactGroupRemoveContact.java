/*
 * Hosts a group-member removal screen on top of BaseFragmentActivity. onBaseFragmentActivityCreate
 * supplies the container layout, the fragment slot and a FragmentGroupAddContact as the first
 * fragment. onCreate reads the group and labels from the intent and hands this activity to each
 * button listener. showRemoveConfirm opens a confirm dialog whose confirm listener receives the
 * selected members and the group id. RemoveContactTask does the batch delete off the main thread,
 * shows the shared progressDialog while it runs, then dismisses it and finishes the activity.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.GroupAdapter;
import com.cmcc.numberportable.activity.BaseFragmentActivity;
import com.cmcc.numberportable.contactProvider.ContactGroupProvider;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.Set;

public class ActivityContactGroupRemoveContact extends BaseFragmentActivity
        implements AbsListView.OnScrollListener {
	DialogGuide progressDialog;
	Context context;
	String titleName;
	public String groupId;
	public String selectBtnName;
	public TextView selectAllButton;
	AlertDialogHelper alertDialogHelper = new AlertDialogHelper();

    @Override
    public InitBean onBaseFragmentActivityCreate() {
    	// The single model name pairs with the one first fragment, which is placed in
    	// contentLayout inside layout_group_removegroup.
    	InitBean instance = new InitBean();
    	instance.modelNames = new String[]{"model1"};
    	instance.modelFirstFragment = new FragmentGroupAddContact() ;
    	instance.containViewLayout = R.layout.layout_group_removegroup;
    	instance.fragmentViewLayout = R.id.contentLayout;
    	return instance;
    }	
    
	@Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so each visible period of this screen is
        // reported.
        MobclickAgent.onResume(this);
    }
   
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The launching intent must carry extras, because getExtras returns null otherwise and the
		// next line would throw. The three values are read before super.onCreate, so the fields
		// are already set when the base class setup runs.
		Bundle bundle = this.getIntent().getExtras();
		groupId = bundle.getString("groupId");
		titleName = bundle.getString("titleName");
		selectBtnName = bundle.getString("selectBtnName");
		super.onCreate(savedInstanceState);
		context = this;
		Button backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new BackButtonListener(this));
		
		Button contactButton = (Button)findViewById(R.id.contact_btn);
		contactButton.setOnClickListener(new ContactButtonListener(this));
		
		Button groupButton = (Button)findViewById(R.id.group_btn);
		groupButton.setOnClickListener(new GroupButtonListener(this));

		Button recentButton = (Button)findViewById(R.id.recent_btn);
		recentButton.setOnClickListener(new RecentButtonListener(this));
		
		// Unlike the other buttons, this view is kept in a public field, so code outside onCreate
		// can reach it.
		selectAllButton = (TextView) findViewById(R.id.select_all_btn);
		selectAllButton.setOnClickListener(new SelectAllListener(this));
	
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}
	
	/**
	 * 弹出确认框，确认后移除选中的群组成员
	 */
	public void showRemoveConfirm(String groupId, Set<String> selectedMembers,
			Activity activity, View view) {
		// Both listeners receive this activity, and the confirm listener also receives
		// selectedMembers and groupId, so the removal uses the arguments given here rather than
		// the activity's own groupId field.
		alertDialogHelper.showConfirmDialog(context,
				"温馨提示", "确定移除此成员?", "确定", "取消",
				new RemoveConfirmListener(this, selectedMembers, groupId),
				new RemoveCancelListener(this));
	}

	/**
	 * OnScrollListener requires both scroll callbacks, and neither does anything here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstItem, int visibleCount, int total) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
    /**
     * Callers must set groupId and selectedMembers on the task before execute, because the delete
     * reads those fields and not the strings passed to execute. The result type is a bean list,
     * but the task always yields null and only completion matters.
     */
    class RemoveContactTask extends AsyncTask<String, Integer, List<GroupAdapter.LayoutGroupAdapterBean>>{
    	public String groupId;
		public Set<String> selectedMembers;
    	/**
    	 * Built when the task object is created, from the outer activity's context, which onCreate
    	 * must already have set.
    	 */
    	ContactGroupProvider groupMemberManager = new ContactGroupProvider(context);
    	
    	@Override
    	protected void onPreExecute() {
    		// progressDialog belongs to the activity, is created once, and is reused by later
    		// tasks.
    		if (progressDialog == null){
    			progressDialog = new DialogGuide(context);
    		}
    		// Runs on the main thread before doInBackground starts, and onRemoveFinished is where
    		// the dialog is dismissed.
    		progressDialog.showFreeLoading(getWindowManager(), "加载中...");
    		
    	};
    	
    	@Override
    	protected List<GroupAdapter.LayoutGroupAdapterBean> doInBackground(String... groupIds) {
        	return loadGroupMembers(groupIds);
    	}
    	
    	@Override
    	protected void onProgressUpdate(Integer... values) {
    		reportProgress(values);
    	};
    	@Override
    	protected void onPostExecute(List<GroupAdapter.LayoutGroupAdapterBean> result) {
    		onRemoveFinished(result);
    	}
    	protected List<GroupAdapter.LayoutGroupAdapterBean> loadGroupMembers(String... groupId){
    		// Removes every id in selectedMembers from this.groupId in one batch call.
    		groupMemberManager.deleteContactFromGroupBatch(this.groupId, selectedMembers);
    		return null;
    	}
    	protected void reportProgress(Integer... values){
    		
    	}
    	protected void onRemoveFinished(List<GroupAdapter.LayoutGroupAdapterBean> result){
    		// The dialog is dismissed before finish, so it is gone by the time the activity
    		// closes.
    		progressDialog.dismiss();
    		((Activity)context).finish();
    	}
    }

	@Override
	protected void onDestroy() {
		// Calls the base class clean() before the framework teardown in super.onDestroy.
		this.clean();
		super.onDestroy();
	}
    
}
