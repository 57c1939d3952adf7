package com.cmcc.numberportable.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.PromotionsMessageActivity;
import com.cmcc.numberportable.adapter.AdvertViewPagerAdapter;
import com.cmcc.numberportable.bean.PicWithUrl;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.AdvertViewPager;
import com.cmcc.numberportable.ui.component.SwitchButton;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.DownLoaderTask;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home fragment for secondary numbers: runs the advert carousel and turns SDK replies into dialogs
 * and switch changes.
 */
public class MainFuHaoFragment extends BaseFragment{

	private LayoutInflater inflater;
	class AdvertAsynctask extends AsyncTask<Void, PicWithUrl, Void>{

		String cleanthispart = "0";
		Map<String, PicWithUrl> keyPartFile = null;
		/**
		 * Dropping the old adapter means onPostExecute always builds a new one around the current
		 * mAdvertList.
		 */
		public AdvertAsynctask() {
			if(vp != null){
				vp = null;
			}
		}
		/**
		 * 该方法 可以用于更新UI
		 */
		@Override
		protected void onProgressUpdate(PicWithUrl... priwithurl) {//异步加载图片，更新UI
			Log.i("MainFuHaoFragment", "onProgressUpdate");
			View view = inflater.inflate(R.layout.item_advert_1, null);
			ImageView im = null;
			String actionclick, href;
            href = priwithurl[0].getHref();
			im = (ImageView) view.findViewById(R.id.bm);
            // The tag holds the whole PicWithUrl array, and adOnClick reads it back. The built-in
            // layouts carry no tag, so clicking them opens the intro page instead.
            view.setTag(priwithurl);//把广告信息存入tag
			if(!TextUtils.isEmpty(href)){
			}
            actionclick = priwithurl[0].getActionClick();
            if(!TextUtils.isEmpty(actionclick)){
            }
            im.setBackgroundColor(Color.parseColor("#00000000"));
            im.setImageBitmap(priwithurl[0].getBm());
			mAdvertList.add(view);
		}

		/**
		 * 内部代码的执行在后台进程
		 * 不能直接更新UI
		 */
		@Override
		protected Void doInBackground(Void... params) {
			Log.i("MainFuHaoFragment", "onProgressUpdate");
			SharedPreferences sharedata = mActivity.getSharedPreferences("GUIDE_NAME", 0);
			cleanthispart = sharedata.getString("advert_cleanthispart", "0");
			mProportion = sharedata.getString("advert_proportion", null);
			keyPartFile = DownLoaderTask.getKeyPartFile(mActivity, "advert");
			if (keyPartFile.size() > 0) {
				if(cleanthispart.equals("0")){
					// The list is replaced before publishing so that onProgressUpdate, which runs
					// on the UI thread, appends to this fresh list.
					mAdvertList = new ArrayList<View>();
					int index = 0;
					// Misses (i--) do not count, so exactly keyPartFile.size() adverts are
					// published and gaps in the numbering are skipped: with keys 1, 2 and 4, index
					// goes 1, 2, 3 (miss), 4 and three adverts are published. The loop only ends
					// once that many "setting_advert_N.png" keys have been found.
					for (int i = 0; i < keyPartFile.size(); i++) {
                        /* index从1开始 */
						index++;
						PicWithUrl priwithurl = keyPartFile.get("setting_advert_"+ index + ".png");
						if (priwithurl == null) {
							i--;//取不到时不计数，继续取下一个index
						}else {
							// The view is built in onProgressUpdate because it has to be inflated
							// and added on the UI thread.
							publishProgress(priwithurl);
						}
					}
				}else{
					mProportion = null;
					mAdvertList = new ArrayList<View>();
					View view_1 = inflater.inflate(R.layout.item_advert_1, null);
					View view_2 = inflater.inflate(R.layout.item_advert_2, null);
					View view_3 = inflater.inflate(R.layout.item_advert_3, null);
					View view_4 = inflater.inflate(R.layout.item_advert_4, null);
					View view_5 = inflater.inflate(R.layout.item_advert_5, null);
					mAdvertList.add(view_1);
					mAdvertList.add(view_2);
					mAdvertList.add(view_3);
					mAdvertList.add(view_4);
					mAdvertList.add(view_5);
				}
			}else {
				mProportion = null;
				mAdvertList = new ArrayList<View>();
				View view_1 = inflater.inflate(R.layout.item_advert_1, null);
				View view_2 = inflater.inflate(R.layout.item_advert_2, null);
				View view_3 = inflater.inflate(R.layout.item_advert_3, null);
				View view_4 = inflater.inflate(R.layout.item_advert_4, null);
				View view_5 = inflater.inflate(R.layout.item_advert_5, null);
				mAdvertList.add(view_1);
				mAdvertList.add(view_2);
				mAdvertList.add(view_3);
				mAdvertList.add(view_4);
				mAdvertList.add(view_5);
			}
			return null;
		}

		/**
		 * 执行在前台UI线程内
		 */
		@Override
		protected void onPostExecute(Void result) {
			Log.i("MainFuHaoFragment", "onPostExecute");
	    	//初始化广告
	    	mViceNumberList = ViceNumberProvider.getViceNumbers(mActivity, -2);
			int vicesize = mViceNumberList.size();
	    	if (mVp_advert != null) {
	    		if(mAdvertList.size() > 0 && vicesize > 0) {
	    			mVp_advert.setVisibility(View.VISIBLE);
	    			// This is posted to the view so that its layout params exist when setVp_height
	    			// changes them.
	    			mVp_advert.post(new Runnable() {
	    				public void run() {
	    					setVp_height(0);
	    					Log.i("MainFuHaoFragment", "new AdvertViewPagerAdapter");
	    					vp = new AdvertViewPagerAdapter(mAdvertList, mActivity, mVp_height);
	    					vp.setOnClickLinser(new AdOnClickListener());
	    					mVp_advert.setAdapter(vp);
	    					mVp_advert.setCurrentItem(0);
	    					//设置定时切换广告
	    					TimerTask tt = new TimerTask() {
	    						@Override
	    						public void run() {
	    							advertHandler.sendEmptyMessage(1);//通知切换广告
	    						}
	    					};
	    					// The timer is created only once, so a repeated run swaps in the
	    					// adapter without stacking extra timers. It sends message 1 every
	    					// mChangeTime ms (10 s), starting 10 s from now.
	    					if (mAdvertTimer == null) {
	    						mAdvertTimer = new Timer();
	    						mAdvertTimer.schedule(tt,mChangeTime, mChangeTime);
	    					}
	    				}
	    			});
				}else {
					mVp_advert.setVisibility(View.GONE);
				}
	    		mVp_advert.setScanScroll(true);
			}
		}
		
	}
	
    /* declare */
	private SwitchButton sbViceSwitch1;
	private SwitchButton sbViceSwitch2;
	private SwitchButton sbViceSwitch3;
	
	private DialogFactory dialogFactory;
	private DialogFactory singleBtnDialog;
	private DialogGuide loadingProgressBarView;
	
	private ArrayList<ViceNumberInfo> mViceNumberList;
	private ViceNumberInfo mViceNumberInfo;
	
	/* 所有广告List集合 */
	private ArrayList<View> mAdvertList = new ArrayList<View>();
	/* 广告切换定时器 */
	private Timer mAdvertTimer;
	/* 广告切换时间(10s) */
	private int mChangeTime = 10 * 1000;
	/* 广告高度 */
	private int mVp_height = 0;
	/* 广告底层加载的方式 */
	private AdvertAsynctask advertAsynctask;
	AdvertViewPagerAdapter vp;
	private AdvertViewPager mVp_advert;
	/* 广告切换 Handler */
	private Handler advertHandler;
	private String mProportion;
	
	class AdOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View paramView) {
			adOnClick(paramView);
		}
		
	}
	/**
	 * 执行广告响应方法
	 * @param paramView
	 */
	private void adOnClick(View paramView){
        BuriedPoint.getInstance().goToMaidian(mContext, "1335435");
        MobclickAgent.onEvent(mContext, "1335435"); //  友盟
		PicWithUrl[] prcWithUrl = (PicWithUrl[])paramView.getTag();
		if((null != prcWithUrl) && (prcWithUrl.length > 0)){
			String href = prcWithUrl[0].getHref();	//	跳转的URL
            String action = prcWithUrl[0].getActionClick();//  actionClick:   -HDH-activityName
            /* 跳转到广告链接 */
            if (null == action) {
                if(!StringUtils.isEmpty(href)){
                    Intent resultIntent = new Intent(mContext, PromotionsMessageActivity.class);
                    resultIntent.putExtra("url", href);
                    resultIntent.putExtra("shareUrl", href);
                    resultIntent.putExtra("title","和多号");
                    resultIntent.putExtra("isread", "NO");
                    resultIntent.putExtra("content", "");
                    resultIntent.putExtra("share", true);
                    resultIntent.putExtra("form", "ad");//	友盟   ad
                    startActivity(resultIntent);
                }
            }
            /* 	跳转到activityName    actionClick:   -HDH-activityName */
            else {
                if(!StringUtils.isEmpty(action)){
                    // The action has the form "-HDH-name[-HDH-extra]". ss[1] is appended directly
                    // to the package name to form the class name, and a third part is passed on as
                    // the "actionclick" extra.
                    String[] ss = action.split("-HDH-");
                    if (ss.length > 1) {
                        String activityname = ss[1];
                        if(!TextUtils.isEmpty(action)){
                            Intent intent1 = new Intent();
                            intent1.setClassName(mActivity, mActivity.getPackageName() + activityname);
                            if (ss.length == 3) {
                                intent1.putExtra("actionclick", ss[2]);	// 跳转的动作
                            }
                            startActivity(intent1);
                        }
                    }
                }
            }
		}else {
            Intent resultIntent = new Intent(mContext, PromotionsMessageActivity.class);
            resultIntent.putExtra("url", "http://app.example/mobile/intro.jsp");
            resultIntent.putExtra("title","小技巧");
            resultIntent.putExtra("shareUrl", "http://app.example/mobile/intro.jsp");
            resultIntent.putExtra("isread", "NO");
            resultIntent.putExtra("content", "");
            resultIntent.putExtra("share", true);
            resultIntent.putExtra("form", "ad");//	友盟   ad
            startActivity(resultIntent);
		}
	}
    /**
	 * 申请副号
	 */
	private void applyViceNumber(){
		
		int viceCount = ViceNumberProvider.getValidViceNumberCount(mActivity);
		// The checks run in order: the limit of 3 valid numbers, then the network, then login.
		// Only a logged-in user with network and fewer than 3 numbers reaches decideWhereToGo.
		if(viceCount >= 3 && isAdded()) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getSingerButtonDialog(mActivity, "提示", mActivity.getResources().getString(R.string.choosenumber_notice_FULL_TEXT), "我知道了",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(singleBtnDialog != null) {
						singleBtnDialog.dismissDialog();
					}
					// Dismissing this dialog also closes the hosting activity.
					mActivity.finish();
				}
			});
		}else if(!NetUtil.checkNetStatus(mActivity) && isAdded()) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getTwoButtonDialog(mActivity, getResources().getString(R.string.net_title), getResources().getString(R.string.net_content), 
					getResources().getString(R.string.net_set), getResources().getString(R.string.net_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					singleBtnDialog.dismissDialog();
					NetUtil.goToNetSetting(mActivity);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					singleBtnDialog.dismissDialog();
				}
			});
		}else{
			String mainNumber = SettingUtil.getMainNumber(mActivity);
			if (mainNumber == null || mainNumber.equals("")) {
				Intent intent = new Intent();
				intent.setClass(mActivity, LoginActivity.class);
				startActivity(intent);
			}else {
				decideWhereToGo(viceCount);
			}
		}
	 }
	/**
     * 初始化数据
     */
	private void initAdvertData(){ 
	  		// An AsyncTask runs at most once. Calling execute on a finished task throws, and that
	  		// exception is caught and only logged, so the adverts load once per task instance.
	  		if (advertAsynctask == null) {
	  			advertAsynctask = new AdvertAsynctask();
			}
	  		AsyncTask.Status status = advertAsynctask.getStatus();
	  		if (status != AsyncTask.Status.RUNNING) {
	  			try {
	  				advertAsynctask.execute();
					
				} catch (Exception e) {
					Log.i("hdh", "MainFuHaoFragment  advertAsynctask.execute()  出错");
				}
	  		}
    }
    /**
     * 设置广告高度
     */
    private void setVp_height(int height){
    	if(null != mVp_advert){
    		synchronized (mVp_advert) {
				if(!TextUtils.isEmpty(mProportion)){
					String[] path = mProportion.split(":");
					if (path.length == 2) {
						// Both parts must be integers, and the width part must not be zero.
						int wp = Integer.parseInt(path[0]);
						int hp = Integer.parseInt(path[1]);
						WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
						int width = wm.getDefaultDisplay().getWidth(); //获取屏幕的宽
						mVp_height = width * hp / wp; //高 = 屏幕宽 * 高比 / 宽比
					}
				}
				// If there is no usable ratio, or the result is below 10 px, the height becomes a
				// third of the width: 1080 gives 360. mVp_height keeps its value between calls, so
				// a height computed earlier is reused when the ratio is missing.
				if(mVp_height < 10){
					WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth(); //获取屏幕的宽
					mVp_height = (width / 3);
				}
				ViewGroup.LayoutParams vlp = mVp_advert.getLayoutParams();
		    	vlp.height = mVp_height;//真正为广告设置高度的代码
		    	mVp_advert.setLayoutParams(vlp);
			}
    	}
    }

	/**
	 * Handles the reply for the number at the given index of mViceNumberList: 1001 goes on to
	 * request that number's info, 1002 shows the message in the reply bundle, and 1003 asks the
	 * user to log in again.
	 */
	public class ResultHandler extends Handler{
		
		private int index;
		
		
		public ResultHandler(int _index) {
			this.index = _index;
		}
		
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			
			// The progress view is dismissed first so that it closes whatever result arrives.
			if(loadingProgressBarView != null && loadingProgressBarView.isShow()) {
				loadingProgressBarView.dismiss();
			}
			
			switch (msg.what) {
			case 1001:

				msg.obj.toString();
				GlobalDHTSDK.subphoneInfoGet(SettingUtil.getAuthCode(mActivity), mViceNumberList.get(index).Number);
				break;
			case 1002:
		    	String content = msg.getData().getString("msg");
		    	
		    	// This reuses singleBtnDialog, so applyViceNumber must have created it before a
		    	// 1002 reply comes in.
		    	singleBtnDialog.getDialog(mActivity, "提示", content, "我知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						singleBtnDialog.dismissDialog();
					}
		    	});
		    	break;
			case 1003:
				loadingProgressBarView.dismiss();
				showLoginAgain();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * requestType picks the SDK call: 1 is the main switch, 2 is subphoneVirOnOff, 3 is message
	 * on/off and 4 is the call reminder.
	 */
	public class CheckHandler extends Handler{

		int requestType;
		ESubphoneStatusTag tag;
		int viceIndex;
		public CheckHandler(int _requestType, int _viceIndex) {
			
			this.requestType = _requestType;
			this.viceIndex = _viceIndex;
			
			// Only type 1 reads a switch, when the handler is created. For types 2 to 4 the tag is
			// always subphone_state_off.
			boolean CheckState = false;
			if(this.requestType == 1) {
				if(viceIndex == 0) {
					CheckState = sbViceSwitch1.isSelected();
				}else if(viceIndex == 1) {
					CheckState = sbViceSwitch2.isSelected();	
				}else if(viceIndex == 2) {
					CheckState = sbViceSwitch3.isSelected();		
				}
			}
			
			// The tag is fixed here, so a later change to the switch does not change what is sent
			// on 1001.
			tag = CheckState ? ESubphoneStatusTag.subphone_state_on : ESubphoneStatusTag.subphone_state_off; 
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			if(loadingProgressBarView != null && loadingProgressBarView.isShow()) {
				loadingProgressBarView.dismiss();
			}
			
			switch (msg.what) {
			case 1001:

				msg.obj.toString();
				// The request uses mViceNumberInfo, not viceIndex, so mViceNumberInfo must point
				// at the same number when 1001 arrives.
				if(requestType == 1) {
					GlobalDHTSDK.subphoneSwitch(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
				}else if(requestType == 2) {
					GlobalDHTSDK.subphoneVirOnOff(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
				}else if(requestType == 3) {
					GlobalDHTSDK.subphoneMsgOnOff(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
				}else if(requestType == 4) {
					GlobalDHTSDK.subphoneCallReminder(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
				}
				break;
			case 1002:
				// On failure (1002) or an expired login (1003) the type 1 switch is set to the
				// opposite of its isSelected state, which puts the switch back after a request
				// that did not go through.
				if(requestType == 1) {
					if(viceIndex == 0) {
						sbViceSwitch1.setChecked(sbViceSwitch1.isSelected() ? false : true);
					}else if(viceIndex == 1) {
						sbViceSwitch2.setChecked(sbViceSwitch2.isSelected() ? false : true);	
					}else if(viceIndex == 2) {
						sbViceSwitch3.setChecked(sbViceSwitch3.isSelected() ? false : true);		
					}
				}
		    	
		    	String content = msg.getData().getString("msg");
		    	
		    	dialogFactory.getDialog(mActivity, "提示", content, "我知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFactory.dismissDialog();
					}
		    	});
		    	
		    	break;
			case 1003:
				
				loadingProgressBarView.dismiss();
				
				if(requestType == 1) {
					if(viceIndex == 0) {
						sbViceSwitch1.setChecked(sbViceSwitch1.isSelected() ? false : true);
					}else if(viceIndex == 1) {
						sbViceSwitch2.setChecked(sbViceSwitch2.isSelected() ? false : true);	
					}else if(viceIndex == 2) {
						sbViceSwitch3.setChecked(sbViceSwitch3.isSelected() ? false : true);		
					}
				}
				
				showLoginAgain();
				break;
			default:
				break;
			}
			

		}
		
	}
	
}
