/*
 * Lists and toggles up to two scheduled on/off timings for one subphone number, with each timing
 * kept as a TimingBean row that TimingDao keys by number and slot "1" or "2". onCreate reads the
 * number's data from the launching intent, merges the server's first and second timings into the
 * database and fills the list that the adapter shows. Flipping a switch loads that slot's row,
 * checks it against the other slot with isTimingRepeat, then calls setOnOffOnTime, which either
 * fetches an auth code first or starts FuhaoOnOffTimeThread. The thread calls GlobalDHTSDK and
 * posts a result code to mHandler, which stores the new status or reloads the list from the
 * database. The isLoading flag and the mOnOff, mTimingBean, mDates, mOnTime and mOffTime fields
 * carry state from the switch listener through the thread to the handler.
 */
package com.cmcc.numberportable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.AdapterFuHaoTimingSetting;
import com.cmcc.numberportable.bean.TimingBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.db.TimingDao;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.ECOPTools;
import com.cmcc.numberportable.util.RequestUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.cmcc.numberportable.utils.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubInfoNew;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import java.util.ArrayList;

import jonathanfinerty.once.Once;

public class FuHaoTimingSettingActivity extends BaseActivity
{

    private final static String TAG = FuHaoTimingSettingActivity.class.getSimpleName();
    
    /**
     * Builds the one-button error dialogs and the two-button retry dialogs in both auth-code
     * handlers; dismissDialog closes whichever dialog it last built.
     */
    private DialogFactory mDialogFactory;
    /**
     * Spinner that setOnOffOnTime shows before each request; each handler dismisses it when a
     * reply arrives.
     */
    private DialogGuide mLoadingDialog;
    
    /**
     * Taken from the "info" extra; it supplies the number, both server timings, and the data
     * passed on to the detail screen.
     */
    private RespSubInfoNew.SubPhoneinfo mSubphoneInfo;
    /**
     * Taken from the "fuhao" extra; its CallingID chooses which set of GuideProvider settings a
     * successful change is saved to.
     */
    private ViceNumberInfo mViceNumberInfo;
    
    private LinearLayout mItemLayout; // 列表父控件
    private ListView mItemListView; // 列表
    private View mNoDataLayout; // 暂无数据
    
    private AdapterFuHaoTimingSetting mAdapter;
    /**
     * The adapter holds this same list object, so it is only changed in place (add, clear, addAll)
     * and each change must be followed by notifyDataSetChanged.
     */
    private ArrayList<TimingBean> mTimingDatas;
    private TimingDao mDBTimingData;
    
    private TitleBar mTitleBar;
    
    /**
     * Row of the switch being toggled; on success its status is set to the requested state and
     * written back to the database.
     */
    private TimingBean mTimingBean;
    /**
     * Set by FuhaoOnOffTimeThread to the other slot's row when a combined two-timing request is
     * sent.
     */
    private TimingBean mTimingBeanTemp;
    /**
     * Slot id ("1" or "2") of the switch or detail view last used; FuhaoOnOffTimeThread reads it
     * from its worker thread to choose which combined request to send.
     */
    private String mOnOff = "1"; // 开关
    /**
     * These three hold the day mask, on time and off time of the row being toggled; only the
     * switch listener assigns them.
     */
    private String mDates = ""; // 1111100
    private String mOnTime = ""; // 0800
    private String mOffTime = ""; // 2300
    
    // 开关状态操作中判断按钮不可点击的标记
    private boolean isLoading = false;

    /**
     * Made with the no-argument constructor while the activity is built on the main thread, so it
     * runs on the main looper; worker threads post result codes here, and each message first
     * dismisses the loading dialog.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (mLoadingDialog != null)
            {
                mLoadingDialog.dismiss();
            }
            
            switch (msg.what)
            {
                // Success: msg.obj is the Boolean state that was requested, and the request thread
                // has already cleared isLoading.
                case 1:
                    // 保存到本地配置
                    saveFuhaoOpenOffOnTime((Boolean)msg.obj);
                    ToastUtil.showToastAtBottom(FuHaoTimingSettingActivity.this, "设置成功");
                    
                    // 设置成功后再修改本地现实状态
                    boolean isOnfooTime = (Boolean)msg.obj;
                    
                    // Status "1" marks the timing as on and "0" as off, so true becomes "1"; only
                    // mTimingBean changes, and the other slot's row keeps its stored status.
                    String status = isOnfooTime == true ? "1" : "0";
                    mTimingBean.mStatus = status;
                    
                    if (mTimingDatas.size() == 2)
                    {
                        mDBTimingData.update(mTimingBean);
                    }
                    else
                    {
                        mDBTimingData.update(mTimingBean);
                    }
                    
                    // 发送广播，更新
                    Intent intent = new Intent("ACTION_UPDATE_SINGLE_VICE_INFO");
                    // Receivers find the changed number under "onOffTimeNumber", the same key that
                    // goback passes to MainActivity.
                    intent.putExtra("onOffTimeNumber", mSubphoneInfo.getSubphone());
                    sendBroadcast(intent);
                    
                    break;
                // Failure codes leave the row unchanged, so reloading from the database turns the
                // switch back to its stored state.
                case 2:
                    refreshItemView();
                    ToastUtil.showToastAtBottom(FuHaoTimingSettingActivity.this, "设置失败");
                    break;
                case 3:
                    refreshItemView();
                    ToastUtil.showToastAtBottom(FuHaoTimingSettingActivity.this, "设置失败");
                    break;
                // Posted by refreshItemView after it has reloaded a non-empty list, to show the
                // list and hide the empty view.
                case 6:
                	mItemLayout.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                	break;
                // msg.obj here is the server's message text, shown as it came.
                case 100:
                    refreshItemView();
                    ToastUtil.showToastAtBottom(FuHaoTimingSettingActivity.this, (String)msg.obj);
                    break;
                case 101:
                    refreshItemView();
                    ToastUtil.showToastAtBottom(FuHaoTimingSettingActivity.this, "设置失败");
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Filled by initItemDatas from mSubphoneInfo; it stays empty when no "info" extra was given,
     * and every database lookup keyed on it then uses "".
     */
    private String mSubPhone = "";
    private boolean isChange = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // init must run first: it creates the list, DAO and adapter that initItemDatas fills and
        // initItemView then shows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fuhao_timing_setting);
        
        init();
        initItemDatas();
        initItemView();
    }
    
    private void init()
    {
        mSubphoneInfo = (RespSubInfoNew.SubPhoneinfo)getIntent().getSerializableExtra("info");
        mViceNumberInfo = (ViceNumberInfo)getIntent().getSerializableExtra("fuhao");
        
        mDialogFactory = new DialogFactory();
        mLoadingDialog = new DialogGuide(FuHaoTimingSettingActivity.this);
        
        mTimingDatas = new ArrayList<TimingBean>();
        mDBTimingData = new TimingDao(this);
        
        mItemLayout = (LinearLayout)findViewById(R.id.timing_setting_item_layout);
        mItemListView = (ListView)findViewById(R.id.timing_setting_item_listview);
        mNoDataLayout = findViewById(R.id.timing_setting_nodata_layout);
        
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        // The left icon goes back and the right icon adds a timing; titleBarClick tells them apart
        // by view id.
        mTitleBar.rebuildTitleBar("定时开关", null, R.drawable.hdh_back, null, R.drawable.hdh_new_sms, TitleBar.Style.MAIN_ALL);
        mTitleBar.setOnClickListener(titleBarClick);
        
        mAdapter = new AdapterFuHaoTimingSetting(this, mTimingDatas);
        // Both listeners cast the clicked view's tag to String and use it as the slot id, so the
        // adapter must tag each switch and detail view with "1" or "2".
        mAdapter.setOnCheckedChangeListener(new onSwitchButtonListener());
        mAdapter.setOnClickListener(clickListener);
        mItemListView.setAdapter(mAdapter);
        
    }
    
    /**
     * 初始化定时设置ITEM数据
     */
    private void initItemDatas()
    {
    	// Server values win over stored ones: each slot the server reports is written to the
    	// database with status "1", and a slot it omits is listed from the database with status
    	// "0".
    	if (null != mSubphoneInfo)
        {
    		mSubPhone = mSubphoneInfo.getSubphone();
    		// A non-empty first on time means the server has slot 1 set; the row is built from the
    		// server fields and marked on.
    		if (!TextUtils.isEmpty(mSubphoneInfo.getOntime())) // 设置了数据
    		{
	            // 第一个
    			TimingBean timingBean = new TimingBean();
    			timingBean.mOnOff = "1";
    			timingBean.mOnTime = mSubphoneInfo.getOntime();
    	        timingBean.mOffTime = mSubphoneInfo.getOfftime();
    	        timingBean.mDates = mSubphoneInfo.getDate();
    	        timingBean.mFuHao = mSubphoneInfo.getSubphone();
    	        timingBean.mStatus = "1";
    	        
	            mTimingDatas.add(timingBean);
	            
	            // If a slot-1 row is stored with a different on time and a slot-2 row also exists,
	            // the stored row is relabelled as slot "2" and written, and then the server values
	            // are written as slot 1. For example, stored "0700" against server "0800" triggers
	            // this step, while equal times skip it.
	            if (mDBTimingData.exists(mSubPhone, "1"))
	            {
	            	TimingBean storedFirst = mDBTimingData.queryTiming(mSubPhone, "1");
	            	TimingBean storedSecond = mDBTimingData.queryTiming(mSubPhone, "2");
	            	if (!storedFirst.mOnTime.equals(timingBean.mOnTime) && storedSecond != null)
	            	{
	            		storedFirst.mOnOff = "2";
	            		mDBTimingData.update(storedFirst);
	            	}
	            	
	            	mDBTimingData.update(timingBean);
	            }
	            else
	            {
	            	mDBTimingData.insert(timingBean);
	            }
    		}
    		else // 没有设置数据，停用状态
    		{
    			// The "0" status is set only on the in-memory copy; the stored row is left as it
    			// was.
    			if (mDBTimingData.exists(mSubPhone, "1"))
    			{
    				TimingBean storedFirst = mDBTimingData.queryTiming(mSubPhone, "1");
    				storedFirst.mStatus = "0";
    				
    				mTimingDatas.add(storedFirst);
    			}
    		}
    		
    		// Slot 2 follows the same rules as slot 1, but never relabels a stored row.
    		if (!TextUtils.isEmpty(mSubphoneInfo.getOntime2()))
            {
    			// 第二个
            	TimingBean timingBean = new TimingBean();
	            timingBean.mOnOff = "2";
	            timingBean.mOnTime = mSubphoneInfo.getOntime2();
	            timingBean.mOffTime = mSubphoneInfo.getOfftime2();
	            timingBean.mDates = mSubphoneInfo.getDate2();
	            timingBean.mStatus = "1";
	            timingBean.mFuHao = mSubphoneInfo.getSubphone();
	            
	            mTimingDatas.add(timingBean);
	            
	    		if (mDBTimingData.exists(mSubPhone, "2"))
	            {
	            	mDBTimingData.update(timingBean);
	            }
	            else
	            {
	            	mDBTimingData.insert(timingBean);
	            }
            }
            else
            {
            	if (mDBTimingData.exists(mSubPhone, "2"))
    			{
    				TimingBean storedSecond = mDBTimingData.queryTiming(mSubPhone, "2");
    				storedSecond.mStatus = "0";
    				
    				mTimingDatas.add(storedSecond);
    			}
            }
    		
    		LogUtil2.info(TAG, "phone=" + mSubPhone);
        }
    }
    
    /**
     * An empty list at startup goes to displayWhenNoTimingConfig with automatic set, which can
     * create a default row the first time.
     */
    private void initItemView()
    {
    	if (mTimingDatas.size() != 0)
        {
    		mAdapter.notifyDataSetChanged();
        	
        	mItemLayout.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        }
        else
        {
        	displayWhenNoTimingConfig(true);
        }
    }
    
    /**
     * Counts the rows stored in the database rather than the list: with no row it adds slot 1 with
     * defaults 0800 to 2300, mask "1111100", status off; with one row it adds the other slot; with
     * two it only shows a toast. The first two cases then open the detail screen for the new slot.
     */
    private void addItemView()
    {
    	int size = mDBTimingData.queryByFuhao(mSubphoneInfo.getSubphone()).size();
    	if (size == 0)
    	{
    		TimingBean t = new TimingBean();
    		t.mOnOff = "1";
    		t.mOnTime = "0800";
    		t.mOffTime = "2300";
    		t.mDates = "1111100";
    		t.mStatus = "0";
    		t.mFuHao = mSubphoneInfo.getSubphone();
    		
    		mTimingDatas.add(t);
    		mDBTimingData.insert(t);
    		
        	gotoTimingSettingActivity("1");
    	}
    	else if (size == 1)
    	{
    		// Takes the list's first item as the existing timing and gives the new one the other
    		// slot id; if the existing item is slot "2", the new one becomes slot "1".
    		TimingBean t = mTimingDatas.get(0);
    		TimingBean dbTiming = mDBTimingData.queryTiming(mSubphoneInfo.getSubphone(), t.mOnOff);
    		
    		TimingBean t2 = new TimingBean();
    		if ("1".equals(t.mOnOff))
    		{
    			t2.mOnOff = "2";
    		}
    		else
    		{
    			t2.mOnOff = "1";
    		}
    		
    		// Copies an enabled stored status onto the in-memory item; a stored "0" leaves the
    		// item's status unchanged.
    		if ("1".equals(dbTiming.mStatus))
    		{
    			t.mStatus = "1";
    		}
    		t2.mOnTime = "0800";
    		t2.mOffTime = "2300";
    		t2.mDates = "0000011";    		
    		t2.mStatus = "0";
    		t2.mFuHao = mSubphoneInfo.getSubphone();
    		
    		mTimingDatas.add(t2);
    		// A leftover row for the free slot is overwritten rather than inserted again.
    		if (mDBTimingData.exists(mSubphoneInfo.getSubphone(), t2.mOnOff))
            {
            	mDBTimingData.update(t2);
            }
            else
            {
            	mDBTimingData.insert(t2);
            }
        	
        	gotoTimingSettingActivity("2");
    	}
    	else
    	{
    		Toast.makeText(this, "定时设置已达到最大", Toast.LENGTH_SHORT).show();
    	}
    	
    	// This event is logged on every path, including when the maximum has been reached.
    	BuriedPoint.getInstance().onEventForAnalyze(this, "1221435");
    }
    
    /**
     * Starts the detail screen with request code 1 and the same two extras plus the slot index;
     * onActivityResult reloads the list whatever that screen returns.
     */
    private void gotoTimingSettingActivity(String index)
    {
    	BuriedPoint.getInstance().onEventForAnalyze(this, "1400416");
    	Intent intent = new Intent(this, FuHaoTimingDetailActivity.class);
    	intent.putExtra("fuhao", mViceNumberInfo);
    	intent.putExtra("info", mSubphoneInfo);
    	intent.putExtra("index", index);
    	startActivityForResult(intent, 1);
    }

	private View.OnClickListener titleBarClick  = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            switch (v.getId())
            {
                case R.id.title_bar_left:
                    goback();
                    break;
                case R.id.title_bar_right:
                	BuriedPoint.getInstance().onEventForAnalyze(FuHaoTimingSettingActivity.this, "1400412"); // 定时设置界面的埋点
                	addItemView();
                    break;
            }
        }
    };
    
    /**
     * Only the detail view reacts; its tag is the slot id, which is also stored in mOnOff.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        	if (v.getId() == R.id.timing_setting_item_detail)
        	{
        		mOnOff = (String) v.getTag();
        		
        		gotoTimingSettingActivity(mOnOff);
        	}
        }
    };
    
    /**
     * Returns to MainActivity with clear-top, new-task and single-top flags, so an existing
     * MainActivity instance is brought forward and receives the number under "onOffTimeNumber".
     */
    private void goback()
    {
        Intent intent = new Intent();
        intent.setClass(FuHaoTimingSettingActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        intent.putExtra("onOffTimeNumber", mSubphoneInfo.getSubphone());
        
        startActivity(intent);
    }
    
    // 设置开关机定时
    private void setTimingBySwithButton(String phoneNumber
            , boolean status, String cycleDays, String onTime, String offTime, final String onOff)
    {
        // On a conflict no request is sent; isTimingRepeat has already shown the toast and cleared
        // isLoading, and the adapter refresh redraws each switch from its list item.
        if (!isTimingRepeat(onOff, onTime, offTime, status))
        {
            String mainNumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(this);
        	setOnOffOnTime(mainNumber, phoneNumber, status, cycleDays, onTime, offTime);
        }
        else
        {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 判断定时的冲突
     */
    private boolean isTimingRepeat(String onOff, String onTime, String offTime, boolean turningOn)
    {
    	// Only checks when two timings are listed and only when switching on. Times are parsed as
    	// digit-only HHmm integers, so "0800" gives 800 and "2300" gives 2300, and the ranges
    	// overlap when the later start comes before the earlier range's end. Example: new slot 1
    	// at 0900-2200 against enabled slot 2 at 0800-2300 gives 900 > 800 and 900 < 2300, so it
    	// is reported as a repeat.
    	boolean isRepeat = false;
    	if (mTimingDatas.size() == 2)
    	{
    		TimingBean one = mTimingDatas.get(0);
    		TimingBean two = mTimingDatas.get(1);
    		
    		// Before comparing, the other slot's in-memory status is refreshed from the database
    		// so that a change made elsewhere is seen.
    		if ("1".equals(onOff))
    		{
    			TimingBean dbTiming = mDBTimingData.queryTiming(mSubPhone, "2");
    			if (!two.mStatus.equals(dbTiming.mStatus))
    			{
    				two.mStatus = dbTiming.mStatus;
    			}
    		}
    		else
    		{
    			TimingBean dbTiming = mDBTimingData.queryTiming(mSubPhone, "1");
    			if (!one.mStatus.equals(dbTiming.mStatus))
    			{
    				one.mStatus = dbTiming.mStatus;
    			}
    		}
    		
    		// The slot being set is only checked when the other slot is enabled; su and sd are
    		// slot 1's range and mu and md are slot 2's in both branches.
    		if ("1".equals(onOff) && "1".equals(two.mStatus))
    		{
    			int su = Integer.parseInt(onTime);
    			int sd = Integer.parseInt(offTime);
    			int mu = Integer.parseInt(two.mOnTime);
    			int md = Integer.parseInt(two.mOffTime);
    			
    			// The day check uses the two listed items' stored masks, not the cycleDays of the
    			// request being made.
    			boolean daysConflict = checkTimingDate(one.mDates, two.mDates);
    			if (daysConflict && turningOn)
    			{
    				if (su > mu)
    				{
    					if (su < md)
    					{
    						isRepeat = true;
    						
    						showToastTips("开关设置重复了");
    						isLoading = false;
    					}
    				}
    				else
    				{
    					if (mu < sd)
    					{
    						isRepeat = true;
    						showToastTips("开关设置重复了");
    						isLoading = false;
    					}
    				}
    			}
    		}
    		else if ("2".equals(onOff) && "1".equals(one.mStatus))
    		{
    			// Here slot 1's stored times are compared with the new times given for slot 2.
    			int su = Integer.parseInt(one.mOnTime);
    			int sd = Integer.parseInt(one.mOffTime);
    			int mu = Integer.parseInt(onTime);
    			int md = Integer.parseInt(offTime);
    			
    			boolean daysConflict = checkTimingDate(one.mDates, two.mDates);
    			if (daysConflict && turningOn)
    			{
    				if (su > mu)
    				{
    					if (md > su)
    					{
    						isRepeat = true;
    						showToastTips("开关设置重复了");
    						isLoading = false;
    					}
    				}
    				else
    				{
    					if (mu < sd)
    					{
    						isRepeat = true;
    						showToastTips("开关设置重复了");
    						isLoading = false;
    					}
    				}
    			}
    		}
    	}
    	
    	return isRepeat;
    }
    
    /**
     * 设置副号定时开关机
     */
    protected void setOnOffOnTime(String mainNumber, String subphoneNum,
            boolean status, String cycleDays, String onTime, String offTime)
    {
        // 菊花转
        mLoadingDialog.showFreeLoading(getWindowManager(), "正在设置副号定时开关机");
        
        // 只有没authcode的时候走这里
        if (SettingUtil.getAuthCode(this) == null)
        {
            // Without a stored auth code, SubPhoneTool fetches one and reports to
            // NoAuthCodeHandler, which on success calls this method again with the same arguments.
            new SubPhoneTool(this, new NoAuthCodeHandler(mainNumber
                    , subphoneNum, status, cycleDays, onTime, offTime)).getAuthCode();
        }
        else
        {
            // The thread's constructor runs here on the caller's thread and reads both rows from
            // the database; only run() calls the network.
            new FuhaoOnOffTimeThread(mainNumber, subphoneNum, status, cycleDays, onTime, offTime).start();
        }
    }
    
    /**
     * 检查是否有冲突的日期
     * @param days
     * @param days2
     * @return
     */
    private boolean checkTimingDate(String days, String days2)
    {
    	// Returns true as soon as any position is '1' in both masks: "1111100" and "0000011" share
    	// none and give false, while "1111100" and "0000110" share the fifth position and give
    	// true. A null or empty mask gives false, and the loop indexes the second mask with the
    	// first one's positions, so both must be the same length.
    	boolean isConflict = false;
    	
    	if (!TextUtils.isEmpty(days) && !TextUtils.isEmpty(days2))
    	{
    		char[] one = days.toCharArray();
    		char[] two = days2.toCharArray();
    		
    		for (int i=0; i<one.length; i++)
    		{
    			char a = one[i];
    			char b = two[i];
    			
    			if (a == b && a == '1' && b == '1')
    			{
    				isConflict = true;
    				break;
    			}
    		}
    	}
    	
    	return isConflict;
    }
    
    private void showToastTips(String content)
    {
    	Toast.makeText(FuHaoTimingSettingActivity.this, content, Toast.LENGTH_SHORT).show();
    }
    
	/**
	 * The list is reloaded from the database whatever request or result code comes back, picking
	 * up any edits the detail screen stored.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        refreshItemView();
    }
	
	/**
	 * 刷新列表，显示库中的数据
	 */
	private void refreshItemView()
	{
		// Rebuilds the shared list from the database and clears isLoading, so the switches accept
		// taps again after any outcome.
		mTimingDatas.clear();
		mTimingDatas.addAll(mDBTimingData.queryByFuhao(mSubphoneInfo.getSubphone()));
		
		int size = mTimingDatas.size();
		isLoading = false;
        // With rows present the adapter is refreshed and message 6 then shows the list; with none
        // the empty view is shown, because the false argument keeps a default row from being
        // created here.
        if (size != 0)
        {
        	mAdapter.notifyDataSetChanged();
        	new Thread(new Runnable()
			{  
				public void run()
				{
					try
					{
						Thread.sleep(200);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(6);
				}
			}).run();
        }
        else
        {
        	displayWhenNoTimingConfig(false);
        }
	}
	
	/**
	 * 当库中没有记录的时候默认显示的操作
	 * 只限自动创建一次
	 */
	private void displayWhenNoTimingConfig(boolean automatic)
	{
		// The Once key is per number and scoped to this app install. The first call creates a
		// default slot-1 row (0800 to 2300, "1111100", off) only when automatic is set, and
		// otherwise shows the empty view; it marks the key either way, so a row is created at most
		// once per number per install. Later calls only show the empty view.
		String key = "auto_create_timing_data" + mSubphoneInfo.getSubphone();
        if (Once.beenDone(Once.THIS_APP_INSTALL, key))
        {
        	// 第二次
    		mItemLayout.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
        else
        {
        	// 第一次自动创建并加入数据库
        	if (automatic)
        	{
        		TimingBean t = new TimingBean();
        		t.mOnOff = "1";
        		t.mOnTime = "0800";
        		t.mOffTime = "2300";
        		t.mDates = "1111100";
        		t.mStatus = "0";
        		t.mFuHao = mSubphoneInfo.getSubphone();
        		
        		mTimingDatas.add(t);
        		mDBTimingData.insert(t);
        		
        		mAdapter.notifyDataSetChanged();
        	}
        	else
        	{
        		mItemLayout.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
        	}
        	Once.markDone(key);
        }
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back only finishes this screen; unlike the title-bar back button, it does not restart
        // MainActivity with the number.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
    /**
     * Taps are ignored while isLoading is set. A request is sent only when the database has a row
     * for the switch's tag, and the row's own times and days are sent with the new state.
     */
    class onSwitchButtonListener implements CompoundButton.OnCheckedChangeListener
    {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isCheck)
        {
        	
        	if (!isLoading)
        	{
	        	if(isCheck)
	            {
	        		BuriedPoint.getInstance().onEventForAnalyze(FuHaoTimingSettingActivity.this, "1400414");
	            }
	            else
	            {
	            	BuriedPoint.getInstance().onEventForAnalyze(FuHaoTimingSettingActivity.this, "1400415");
	            }
        		// Set before the request and cleared again by a conflict in isTimingRepeat, by the
        		// request thread once it has a result, or by refreshItemView.
        		isLoading = true;
        		
	            mOnOff = (String)button.getTag();
	            // This status string is only used for the log line below.
	            String status = isCheck == true ? "1" : "0";
	            
	            //根据mSubPhone和onOff来一定一个记录
	            TimingBean t = mDBTimingData.queryTiming(mSubPhone, mOnOff);
	            if (t != null)
	            {
	            	// These fields are saved to GuideProvider by saveFuhaoOpenOffOnTime when the
	            	// request succeeds.
	            	mDates = t.mDates;
		            mOnTime = t.mOnTime;
		            mOffTime = t.mOffTime;
		            
		            mTimingBean = t;
		            
		            setTimingBySwithButton(mSubPhone, isCheck, mDates, mOnTime, mOffTime, mOnOff);
		            
		            LogUtil2.info(TAG, "button=" + mOnOff + "isCheck=" + status);
	            }
        	}
        }
    }
	
	/**
	 * 请求AuthCode后的回调处理
	 *
	 */
	public class NoAuthCodeHandler extends Handler
    {
        /**
         * Keeps the arguments of the request that was waiting for an auth code, so that request
         * can be sent again unchanged.
         */
        private String cycleDays;
        private String phoneNumber;
        private String subphoneNum;
        private String offTime;
        private String onTime;
        private boolean status;
        
        public NoAuthCodeHandler(String phoneNumber, String subphoneNum, boolean status,
                String cycleDays, String onTime, String offTime)
        {
            this.status = status;
            this.cycleDays = cycleDays;
            this.offTime = offTime;
            this.onTime = onTime;
            this.phoneNumber = phoneNumber;
            this.subphoneNum = subphoneNum;
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            if (mLoadingDialog != null && mLoadingDialog.isShow())
            {
                mLoadingDialog.dismiss();
            }
            switch (msg.what)
            {
                // Auth code obtained: the original request is sent again, and this time it can
                // take the thread branch.
                case 1001:
                    
                    msg.obj.toString();
                    setOnOffOnTime(phoneNumber, subphoneNum, status, cycleDays,
                            onTime, offTime);
                    break;
                // The list is reloaded so the switch shows its stored state, and the text in the
                // "msg" bundle entry is shown with a single button.
                case 1002:
                    refreshItemView();
                    // 错误信息提示
                    Bundle bundle = msg.getData();
                    String failed = bundle.getString("msg");
                    mDialogFactory.getDialog(FuHaoTimingSettingActivity.this, "提示", failed, "我知道了",
                            new View.OnClickListener()
                            {
                                
                                @Override
                                public void onClick(View v)
                                {
                                    mDialogFactory.dismissDialog();
                                }
                            });
                    break;
                // RequestUtil.requestCount is static and shared: retry adds one and cancel resets
                // it to 0. Starting at 0, two retries raise it to 2, after which a further 1003
                // reloads the list without showing a dialog.
                case 1003:
                    mLoadingDialog.dismiss();
                    refreshItemView();
                    if (RequestUtil.requestCount < 2)
                    {
                        Bundle failedError = msg.getData();
                        String tips = failedError.getString("msg");
                        mDialogFactory.getDialog(FuHaoTimingSettingActivity.this, "提示", tips, "再试一次", "取消",
                                new View.OnClickListener()
                                {
                                    
                                    @Override
                                    public void onClick(View v)
                                    {
                                        mDialogFactory.dismissDialog();
                                        setOnOffOnTime(phoneNumber, subphoneNum, status, cycleDays,
                                                onTime, offTime);
                                        RequestUtil.requestCount++;
                                    }
                                }, new View.OnClickListener()
                                {
                                    
                                    @Override
                                    public void onClick(View v)
                                    {
                                        mDialogFactory.dismissDialog();
                                        RequestUtil.requestCount = 0;
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    }
	
	/**
	 * Used by FuhaoOnOffTimeThread when the server replies 9003 or 9004: it fetches a fresh auth
	 * code and then resends the same request. Unlike NoAuthCodeHandler, its 1002 and 1003 paths do
	 * not reload the list.
	 */
	public class OnTimeHandler extends Handler
    {
        private String cycleDays;
        private String phoneNumber;
        private String subphoneNum;
        private String offTime;
        private String onTime;
        private boolean status;
        
        public OnTimeHandler(String phoneNumber, String subphoneNum, boolean status,
                String cycleDays, String onTime, String offTime)
        {
            this.phoneNumber = phoneNumber;
            this.subphoneNum = subphoneNum;
            this.status = status;
            this.cycleDays = cycleDays;
            this.onTime = onTime;
            this.offTime = offTime;
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            
            if (mLoadingDialog != null && mLoadingDialog.isShow())
            {
                mLoadingDialog.dismiss();
            }
            switch (msg.what)
            {
                // New auth code obtained: the stored arguments go back through setOnOffOnTime,
                // which shows the spinner again and starts a new request thread.
                case 1001:
                    msg.obj.toString();
                    setOnOffOnTime(phoneNumber, subphoneNum, status, cycleDays, onTime, offTime);
                    break;
                case 1002:
                    String failed = msg.getData().getString("msg");
                    mDialogFactory.getDialog(FuHaoTimingSettingActivity.this, "提示", failed, "我知道了",
                            new View.OnClickListener()
                            {
                                
                                @Override
                                public void onClick(View v)
                                {
                                    mDialogFactory.dismissDialog();
                                }
                            });
                    break;
                case 1003:
                    // This retry count is shared through ECOPTools.ECOPcounts, and cancelling
                    // resets it. The retry button sends the timing again.
                    if (ECOPTools.ECOPcounts < 2)
                    {
                        String accountFailed = msg.getData().getString("msg");
                        mDialogFactory.getDialog(FuHaoTimingSettingActivity.this, "提示", accountFailed,
                                "再试一次", "取消", new View.OnClickListener()
                                {
                                    
                                    @Override
                                    public void onClick(View v)
                                    {
                                        mDialogFactory.dismissDialog();
                                        
                                        setOnOffOnTime(phoneNumber, subphoneNum, status, cycleDays, onTime, offTime);
                                        ECOPTools.ECOPcounts++;
                                    }
                                }, new View.OnClickListener()
                                {
                                    
                                    @Override
                                    public void onClick(View v)
                                    {
                                        mDialogFactory.dismissDialog();
                                        ECOPTools.ECOPcounts = 0;
                                    }
                                });
                    }
                    
                    break;
                default:
                    break;
            }
        }
    }
	
	
	/**
     * 设置开关机定时
     * 
     */
    public class FuhaoOnOffTimeThread extends Thread
    {
        /**
         * Values of the request this thread sends; checkStatus is the state the user asked for.
         */
        private String cycleDays;
        private String phoneNumber;
        private String subphoneNum;
        private String offTime;
        private String onTime;
        private boolean checkStatus;
        /**
         * Stored on/off state of slots 1 and 2, read in the constructor; both stay false unless
         * exactly two rows are stored.
         */
        private boolean checkStatus1;
        private boolean checkStatus2;
        
        private ArrayList<TimingBean> timingDats = null;
        private TimingBean bean1 = null;
        private TimingBean bean2 = null;
        private int size = 0;
        /**
         * Runs on the caller's thread before any status is written, so bean1, bean2 and their
         * flags show the states stored before this change.
         */
        public FuhaoOnOffTimeThread(String phoneNumber, String subphoneNum, boolean status,
                String cycleDays, String onTime, String offTime)
        {
            super();
            this.phoneNumber = phoneNumber;
            this.subphoneNum = subphoneNum;
            this.checkStatus = status;
            this.cycleDays = cycleDays;
            this.onTime = onTime;
            this.offTime = offTime;
            
            timingDats = mDBTimingData.queryByFuhao(subphoneNum);
            size = timingDats.size();
            if (size == 2)
            {
            	bean1 = mDBTimingData.queryTiming(subphoneNum, "1");
            	checkStatus1 = bean1.mStatus.equals("1");
            	bean2 = mDBTimingData.queryTiming(subphoneNum, "2");
            	checkStatus2 = bean2.mStatus.equals("1");
            }
        }
        
        @Override
        public void run()
        {
            // Each boolean is turned into the SDK's on or off tag: the requested state, then slot
            // 1's and slot 2's stored states.
            ESubphoneStatusTag targetStatus;
            ESubphoneStatusTag targetTagSecond;
            ESubphoneStatusTag targetTagThird;
            
            RespResult subphoneTiming = null;
            
            if (checkStatus)
            {
                targetStatus = ESubphoneStatusTag.subphone_state_on;
            }
            else
            {
                targetStatus = ESubphoneStatusTag.subphone_state_off;
            }
      
            if (checkStatus1)
            {
                targetTagSecond = ESubphoneStatusTag.subphone_state_on;
            }
            else
            {
                targetTagSecond = ESubphoneStatusTag.subphone_state_off;
            }
            
            if (checkStatus2)
            {
                targetTagThird = ESubphoneStatusTag.subphone_state_on;
            }
            else
            {
                targetTagThird = ESubphoneStatusTag.subphone_state_off;
            }
            
            // With two stored timings, a request that leaves the other slot enabled sends both at
            // once through subphoneTimingNew: the other slot's tag, times and days first, then the
            // new values. Otherwise only the toggled timing is sent through subphoneTiming.
            if (size == 2)
            {
            	if (checkStatus1 == false && checkStatus2 == false) // 都没打开
            	{
            		subphoneTiming = GlobalDHTSDK.subphoneTiming(SettingUtil
							.getAuthCode(FuHaoTimingSettingActivity.this), subphoneNum,
							targetStatus, onTime, offTime, cycleDays);
            	}
            	else if (!checkStatus) // 当前不打开
            	{
            		// mOnOff is read from the activity field here, which the switch listener set
            		// before this thread started.
            		if ("1".equals(mOnOff) && checkStatus2) // 编辑两个中的第一个, 并且第二个的开关是打开的状态
                	{
            			if (bean2 != null)
            			{
            				mTimingBeanTemp = bean2;
            				subphoneTiming = GlobalDHTSDK.subphoneTimingNew(SettingUtil
        							.getAuthCode(FuHaoTimingSettingActivity.this), subphoneNum,
        							targetTagThird, bean2.mOnTime, bean2.mOffTime, bean2.mDates, targetStatus, onTime, offTime, cycleDays);
            			}
                	}
                	else if ("2".equals(mOnOff) && checkStatus1) // 编辑两个中的第二个, 并且第一个的开关是打开的状态
                	{
                		// When isChange is set, slot 1 is sent with the requested state rather
                		// than its stored one, and the flag is cleared.
                		if (isChange) // 之前修改过了，需要还原
                		{
                			isChange = false;
                			subphoneTiming = GlobalDHTSDK.subphoneTimingNew(SettingUtil
        							.getAuthCode(FuHaoTimingSettingActivity.this), subphoneNum,
        							targetStatus, bean1.mOnTime, bean1.mOffTime, bean1.mDates, targetStatus, onTime, offTime, cycleDays);
                		}
                		else
                		{
                			subphoneTiming = GlobalDHTSDK.subphoneTimingNew(SettingUtil
        							.getAuthCode(FuHaoTimingSettingActivity.this), subphoneNum,
        							targetTagSecond, bean1.mOnTime, bean1.mOffTime, bean1.mDates, targetStatus, onTime, offTime, cycleDays);
                		}
                	}
                	else
                	{
                		subphoneTiming = GlobalDHTSDK.subphoneTiming(SettingUtil
    							.getAuthCode(FuHaoTimingSettingActivity.this), subphoneNum,
    							targetStatus, onTime, offTime, cycleDays);
                	}
            	}
            	else // 当前打开
            	{
            		if ("1".equals(mOnOff) && checkStatus2) // 编辑两个中的第一个, 并且第二个的开关是打开的状态
                	{
            			if (bean2 != null)
            			{
            				mTimingBeanTemp = bean2;
            				subphoneTiming = GlobalDHTSDK.subphoneTimingNew(SettingUtil
        							.getAuthCode(FuHaoTimingSettingActivity.this), subphoneNum,
        							targetTagThird, bean2.mOnTime, bean2.mOffTime, bean2.mDates, targetStatus, onTime, offTime, cycleDays);
            			}
                	}
                	else if ("2".equals(mOnOff) && checkStatus1) // 编辑两个中的第二个, 并且第一个的开关是打开的状态
                	{
                		if (bean1 != null)
            			{
                			mTimingBeanTemp = bean1;
                			subphoneTiming = GlobalDHTSDK.subphoneTimingNew(SettingUtil
        							.getAuthCode(FuHaoTimingSettingActivity.this), subphoneNum,
        							targetTagSecond, bean1.mOnTime, bean1.mOffTime, bean1.mDates, targetStatus, onTime, offTime, cycleDays);
            			}
                	}
                	else
                	{
                		subphoneTiming = GlobalDHTSDK.subphoneTiming(SettingUtil
    							.getAuthCode(FuHaoTimingSettingActivity.this), subphoneNum,
    							targetStatus, onTime, offTime, cycleDays);
                	}
            	}
            }
            else
            {
            	// With fewer than two stored timings, only the toggled timing is sent.
            	subphoneTiming = GlobalDHTSDK.subphoneTiming(SettingUtil
						.getAuthCode(FuHaoTimingSettingActivity.this), subphoneNum,
						targetStatus, onTime, offTime, cycleDays);
            }
            
            // Reply mapping: null goes to 101; "0000" goes to 1 with the requested Boolean; "1001"
            // goes to 2; "1002" goes to 3; "9003" or "9004" fetches a new auth code; other ids
            // that CommonOpretion.checkKey accepts go to 100 with the server text; any other id
            // posts nothing.
            Message msg = mHandler.obtainMessage();
            
            if (null != subphoneTiming)
            {
                msg.obj = subphoneTiming.msg;
                
                // Cleared from this worker thread before any message is posted, so switches are
                // enabled again by the time the handler runs.
                isLoading = false;
                
                if ("0000".equals(subphoneTiming.id))
                {
                    msg.obj = checkStatus;
                    msg.what = 1; // 要的是开关机状态，更新到db
                    mHandler.sendMessage(msg);
                }
                else if ("1001".equals(subphoneTiming.id))
                {
                    mHandler.sendEmptyMessage(2);
                }
                else if ("1002".equals(subphoneTiming.id))
                {
                    mHandler.sendEmptyMessage(3);
                }
                else if ("9003".equals(subphoneTiming.id)
                        || "9004".equals(subphoneTiming.id))
                {
                    // Looper.prepare gives this worker thread a message queue so that
                    // OnTimeHandler, built with the default constructor, attaches to it;
                    // Looper.loop then keeps this thread running to deliver that handler's
                    // messages.
                    Looper.prepare();
                    new SubPhoneTool(FuHaoTimingSettingActivity.this,
                            new OnTimeHandler(com.cmcc.numberportable.utils.SettingUtil.getMainNumber(FuHaoTimingSettingActivity.this),
                                    subphoneNum, checkStatus, cycleDays, onTime, offTime)).getAuthCode();
                    Looper.loop();
                }
                else if (CommonOpretion.getInstance()
                        .checkKey(subphoneTiming.id))
                {
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
            else
            {
                isLoading = false;
                mHandler.sendEmptyMessage(101);
            }
        }
    }
    
    /**
     * 保存副号定时开关机设置到本地配置
     * @param status            是否打开
     */
    private void saveFuhaoOpenOffOnTime(boolean status)
    {
        // CallingID "1" and "2" pick the first and second settings sets; any other value uses the
        // third. The time is stored as on;off with colons removed, so "08:00" and "23:00" become
        // "0800;2300", and "0800" stays as it is.
        if (mViceNumberInfo.CallingID.equals("1"))
        {
            GuideProvider.saveFuhaoOpenOffOnTime1(this, status);
            GuideProvider.saveFuhaoOpenOffCycle1(this, mDates);
            GuideProvider.saveFuhaoOpenOffTime1(this, mOnTime.replace(":", "") + ";" + mOffTime.replace(":", ""));
        }
        else if (mViceNumberInfo.CallingID.equals("2"))
        {
            GuideProvider.saveFuhaoOpenOffOnTime2(this, status);
            GuideProvider.saveFuhaoOpenOffCycle2(this, mDates);
            GuideProvider.saveFuhaoOpenOffTime2(this, mOnTime.replace(":", "") + ";" + mOffTime.replace(":", ""));
        }
        else
        {
            GuideProvider.saveFuhaoOpenOffOnTime3(this, status);
            GuideProvider.saveFuhaoOpenOffCycle3(this, mDates);
            GuideProvider.saveFuhaoOpenOffTime3(this, mOnTime.replace(":", "") + ";" + mOffTime.replace(":", ""));
        }
        
    }
	
}
