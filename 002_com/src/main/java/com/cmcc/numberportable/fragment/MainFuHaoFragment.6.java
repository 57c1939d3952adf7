package com.cmcc.numberportable.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BindingEntityActivity;
import com.cmcc.numberportable.activity.FAQActivity;
import com.cmcc.numberportable.activity.FreeExperienceActivity;
import com.cmcc.numberportable.activity.PersonalChooseNumerActivity;
import com.cmcc.numberportable.adapter.AdvertViewPagerAdapterTop;
import com.cmcc.numberportable.bean.PicWithUrl;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.AdvertViewPager;
import com.cmcc.numberportable.ui.component.ElasticScroll;
import com.cmcc.numberportable.ui.component.SettingLoadingProgressBarView;
import com.cmcc.numberportable.utils.AcrossCities;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.DownLoaderTask;
import com.cmcc.numberportable.utils.FreeExperienceUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.utils.UtilDate;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that manages the secondary number list: querying and updating
 * vice-number information, handling network dialogs, navigating to other
 * screens, and loading the top advertisement banner.
 */
public class MainFuHaoFragment extends BaseFragment{
	public static int SHOULD_NOTIFY = 0;
	//传递过来的信息
	private ArrayList<ViceNumberInfo> mViceNumberList;
	private View mTitleBar;
	//标记用户是否更改过sim卡
	private boolean mIsChangeSim = false;
	//标记网络状况
	private boolean mNetWrong = false;
	private boolean mIsOn;
	private ArrayList<View> mAdverTopList;
	private AdvertViewPager mVp_advert_Top;
	private RelativeLayout my_number_above_vp;
	private RelativeLayout my_number_above;
	//广告vp切换时间间隔
	private int mChangeTime = 10000;
	//desc:广告展示窗口高度
	private int mVp_height = 0;
	//静态轮播的定时器
	private Timer mAdvertTopTimer, mFreshingTimers;;
	private LayoutInflater inflater;
	private SettingLoadingProgressBarView loadingProgress;
	//弹框控件
	private DialogFactory singleBtnDialog;
	private DialogGuide loadingProgressBarView;
	private DialogFactory secondComfirm;
	private DialogGuide updateViceLoading;
	private ElasticScroll scrollV;
	Handler hander;
	private Handler getPoolStrategyHandler;
	private Handler getAcrossCitiesHandler;
	/**
	 * 主线程查询副号信息
	 * 
	 * @param isShowWaiting 是否弹等待框
	 */
	@SuppressWarnings("deprecation")
	protected void queryViceInfo(int tagId,boolean isShowWaiting) {
		//埋点统计
		BuriedPoint.getInstance().goToMaidian(mActivity, "1220464");
		MobclickAgent.onEvent(mActivity, "1220464");
		if (isShowWaiting) {
			//若是加载dialog已经显示，先让其关闭
			if(loadingProgressBarView != null && loadingProgressBarView.isShow()){
				loadingProgressBarView.dismiss();
			}
			loadingProgressBarView.showFreeLoading(mActivity.getWindowManager(), "\u6b63\u5728\u67e5\u8be2\u526f\u53f7\u4fe1\u606f\uff0c\u8bf7\u7a0d\u5019...");
		}
		String authCode = SettingUtil.getAuthCode(mActivity);
		//authcode为空时需要请求http凭证
		if(authCode == null){
			SubPhoneTool tool = new SubPhoneTool(mActivity, new ResultHandler(tagId));
			tool.getAuthCode();
		}
		//副号列表不为空时查询服务器
		else if(mViceNumberList != null && mViceNumberList.size() > 0){
			new QueryFuhaoThread(tagId).start();
		}
	}

	/**
	 * 副号开关机状态更改失败后需要弹窗
	 */
	private void showChangeViceFail(){
		String reason = null;
		boolean isLongNumber = false;
		// Only a failed power-on gets the two-button dialog that links to the FAQ. A failed
		// power-off gets just a toast.
		if(mIsOn){
			reason = "\u5f00\u673a\u5931\u8d25";
			isLongNumber = true;
		}else{
			reason = "\u5173\u673a\u5931\u8d25";
		}
		//仅开机失败才需要二次确认对话框
		if(isLongNumber){
			//失败的dialog，点击查看原因后会跳转到faq页面
			secondComfirm = new DialogFactory();
			secondComfirm.getDialog(mActivity, "\u63d0\u793a", reason, "\u67e5\u770b\u539f\u56e0", "\u53d6\u6d88", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//诺谛埋点
					BuriedPoint.getInstance().goToMaidian(mActivity, "1200428");
					MobclickAgent.onEvent(mActivity, "1200428");

					secondComfirm.dismissDialog();
					Intent inte = new Intent();
					inte.setClass(mActivity, FAQActivity.class);
					// This flag tells FAQActivity to expand the entry for the failure reason.
					inte.putExtra("expendEntityFailReason", true);
					startActivity(inte);
				}

			}, new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					secondComfirm.dismissDialog();
				}
			});		
		}else{
			ToastUtil.showToastAtBottom(mActivity,reason);
			//诺谛埋点
			BuriedPoint.getInstance().goToMaidian(mActivity, "1200427");
			MobclickAgent.onEvent(mActivity, "1200427");
		}
	}
	
	/**
	 * 显示副号信息
	 * @param reponse 服务器返回数据
	 * @param isToTheTop 标记是否是下拉刷新
	 */
	protected void OnReceiveData(String reponse, boolean isToTheTop) {
		//将已删除且失败的副号在此删除
		for(ViceNumberInfo vice : mViceNumberList){
			// Entries with status "3" are removed from storage before the list is refreshed, so
			// they do not reappear.
			if("3".equals(vice.bussinessStatus)){
				ViceNumberProvider.deleteFailedViceNumber(mActivity, vice.Number);
			}
		}
		//刷新界面
		updateViceNumber1();
		//下拉刷新时结束刷新状态
		if(isToTheTop){
			scrollV.onRefreshComplete();
		}
	}
	/**
	 * 更新副号信息，显示加载框
	 */
	public void updateViceNumber(){
		// This is reset before every update attempt, including the offline path.
		SHOULD_NOTIFY = 0;
		if (!NetUtil.checkNetStatus(mActivity)&&isAdded()) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getTwoButtonDialog(mActivity,
					getResources().getString(R.string.net_title),
					getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set),
					getResources().getString(R.string.net_cancel),
					new View.OnClickListener() {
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

			// When offline, the SIM-change flag is cleared so the pending change is not acted on
			// later.
			mIsChangeSim = false;
		} else {
			mNetWrong = false;
			updateViceLoading = new DialogGuide(mActivity);
				//若是加载dialog已经显示，先让其关闭
				if(updateViceLoading != null && updateViceLoading.isShow()){
					updateViceLoading.dismiss();
				}   
				updateViceLoading.showFreeLoading(mActivity.getWindowManager(), "\u6b63\u5728\u66f4\u65b0\u526f\u53f7\u4fe1\u606f...");
				//超时处理：60秒后若网络未出错则发送消息6
				   mFreshingTimers = new Timer();
				   // Fires once after 60 s. Message 6 reaches hander unless mNetWrong was set in
				   // the meantime.
				   mFreshingTimers.schedule(new java.util.TimerTask() {
				    @Override
				    public void run() {
				     if(!mNetWrong)
				     {
				      hander.sendEmptyMessage(6);//超时的更新数据
				     }	
				    }
				   }, 60*1000);
				UpdateViceInfo updateViceInfo=UpdateViceInfo.getInstance(mActivity, hander) ;
				// A new update starts only when the previous one is finished, so repeated taps do
				// not run overlapping updates.
				if(UpdateViceInfo.isFinish)
				 updateViceInfo.execute();
		}
	}
	/**
	 * Same flow as updateViceNumber but without the loading dialog. It is used after server data
	 * arrives.
	 */
	public void updateViceNumber1(){
		SHOULD_NOTIFY = 0;
		if (!NetUtil.checkNetStatus(mActivity)&&isAdded()) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getTwoButtonDialog(mActivity,
					getResources().getString(R.string.net_title),
					getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set),
					getResources().getString(R.string.net_cancel),
					new View.OnClickListener() {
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

			mIsChangeSim = false;
		} else {
			mNetWrong = false;
			//超时处理：60秒后若网络未出错则发送消息6
			   mFreshingTimers = new Timer();
			   mFreshingTimers.schedule(new java.util.TimerTask() {
			    @Override
			    public void run() {
			     if(!mNetWrong)
			     {
			      hander.sendEmptyMessage(6);//超时的更新数据
			     }	
			    }
			   }, 60*1000);
			UpdateViceInfo updateViceInfo=UpdateViceInfo.getInstance(mActivity, hander) ;
			if(UpdateViceInfo.isFinish)
			 updateViceInfo.execute();
		}
	}
	/**
	 * 跳转到标准副号申请
	 */
	private void goToStandard(){
		String normalViceInfo = GuideProvider.getNormalViceInfo(mActivity);
		if(normalViceInfo!= null && !normalViceInfo.equals("")){
			String[] normalViceInfoSplit = normalViceInfo.split(";");
			// The entry is expected to begin with a millisecond timestamp before the first ";".
			long oldDate = Long.parseLong(normalViceInfoSplit[0]);
			long currentDate = UtilDate.getCurrentDate();
			// This is the age of the stored vice-info timestamp in whole minutes. 600000 ms gives
			// 10 minutes, which already counts as expired.
			long second1 = (currentDate - oldDate)/1000;
			long min = second1/60;
			// Once the stored entry is 10 minutes or older, the cross-city query runs again
			// instead of opening FreeExperienceActivity.
			if(min>=10){
				//这里还是重新开启获取串号
				BuriedPoint.getInstance().goToMaidian(mActivity, "1200417");//诺谛埋点
				MobclickAgent.onEvent(mActivity, "1200417");
		    	AcrossCities.getAcrossCitiesResult(mActivity, getAcrossCitiesHandler, 1100);
			}else{
				//进入自由套餐副号申请页面
				Intent intent = new Intent(mActivity, FreeExperienceActivity.class);
				// The "from" extra is added only when the user came from the cross-city flow.
				if(GuideProvider.getIsFromOpenLOC(mActivity))
					intent.putExtra("from", "ActivityAcrossCities");
				startActivity(intent);
			}
		}else{
			//这里还是重新开启获取串号
			BuriedPoint.getInstance().goToMaidian(mActivity, "1200417");//诺谛埋点
			MobclickAgent.onEvent(mActivity, "1200417");
	    	AcrossCities.getAcrossCitiesResult(mActivity, getAcrossCitiesHandler, 1100);
		}		
	}
	/**
	 * 自选号码接口
	 */
	private void goToPersonal(){
		// The pool-strategy spinner shown by decideWhereToGo is hidden before leaving the screen.
		if(loadingProgress != null)
			loadingProgress.hidden();
		Intent intent = new Intent(mActivity, PersonalChooseNumerActivity.class);
		startActivity(intent);
	}
	/**
	 * 显示加载动画并获取号池策略
	 */
	private void decideWhereToGo(int authCodeCondition){
		//诺谛埋点
		if(authCodeCondition < 1){
			BuriedPoint.getInstance().goToMaidian(mActivity, "1220462");
			MobclickAgent.onEvent(mActivity, "1220462");
		}else{
			BuriedPoint.getInstance().goToMaidian(mActivity, "1220408");
			MobclickAgent.onEvent(mActivity, "1220408");
		}
		//获取策略之前显示加载动画
		if(loadingProgress == null)
			loadingProgress = new SettingLoadingProgressBarView(mActivity);
		loadingProgress.show(mTitleBar);
		String authcode = SettingUtil.getAuthCode(mActivity);
		// Without a credential, the handler is sent code 100 directly instead of starting the
		// pool-strategy request.
		if(authcode == null || authcode.equals("")){
			getPoolStrategyHandler.sendEmptyMessage(100);
		} else {
			FreeExperienceUtil.startPoolStrategyThread(getPoolStrategyHandler,authcode);
		}
	}
	/**
	 * 绑定副号码
	 */
	private void bindingViceNumber(){
		// At 3 or more valid vice numbers, binding is refused with a notice before the network is
		// checked.
		if(ViceNumberProvider.getValidViceNumberCount(mActivity) >= 3 && isAdded()){
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getSingerButtonDialog(mActivity,
					"\u63d0\u793a",
					mActivity.getResources().getString(R.string.choosenumber_notice_FULL_TEXT),
					"\u6211\u77e5\u9053\u4e86",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(singleBtnDialog != null)
								singleBtnDialog.dismissDialog();
						}
					});
		}else if (!NetUtil.checkNetStatus(mActivity)&&isAdded()) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getTwoButtonDialog(mActivity,
					getResources().getString(R.string.net_title),
					getResources().getString(R.string.net_content),
					getResources().getString(R.string.net_set),
					getResources().getString(R.string.net_cancel),
					new View.OnClickListener() {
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
			//诺谛埋点
			if(ViceNumberProvider.getValidViceNumberCount(mActivity) < 1){
				BuriedPoint.getInstance().goToMaidian(mActivity, "1220463");
				MobclickAgent.onEvent(mActivity, "1220463");
			}else{
				BuriedPoint.getInstance().goToMaidian(mActivity, "1220409");
				MobclickAgent.onEvent(mActivity, "1220409");
			}
			//跳转到绑定实体卡页面
			Intent intent = new Intent(mActivity, BindingEntityActivity.class);
			startActivity(intent);
		}
	}
	private Handler advertHandler;
	/**
	 * desc:初始化广告展示的相关内容
	 */
	private void initAdvertTopData() {
		new AsyncTask<Void, PicWithUrl, Void>() {
			Map<String, PicWithUrl> keyPartFile = null;
			int vp_top_height;
			//广告宽高比例
			String proportiontop = null;
			@Override
			protected void onProgressUpdate(final PicWithUrl... priwithurl) {
				//将广告图片加入队列
				View view = inflater.inflate(R.layout.item_adverttop_1, null);
				final String href = priwithurl[0].getHref();
				ImageView im = (ImageView) view.findViewById(R.id.bm);
				if (!TextUtils.isEmpty(href)) {
					im.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String url;
							if(!href.startsWith("http://")){
								url="http://"+href;
							}else{
								url=href;
							}
							Intent intent=new Intent("android.intent.action.VIEW");
							intent.setData(Uri.parse(url));
							startActivity(intent);
						}
			   		});
				}
				String actionclick = priwithurl[0].getActionClick();
				final String ss[];
				if (!TextUtils.isEmpty(actionclick)) {
					// actionclick is split on "-HDH-". Part 1 is appended to the package name to
					// form the activity class name. Part 2 is passed as the "actionclick" extra
					// only when there are exactly three parts.
					ss = actionclick.split("-HDH-");
					//传递的存在activityname
					if (ss.length > 1) {
						final String activityname = ss[1];
						if (!TextUtils.isEmpty(actionclick))
							im.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
										Intent intent = new Intent();
										intent.setClassName(mActivity, mActivity.getPackageName()+activityname);
										if(ss.length == 3)
											intent.putExtra("actionclick", ss[2]);
										startActivity(intent);
								}
							});
					}
				}
				im.setBackgroundColor(Color.parseColor("#00000000"));
				im.setImageBitmap(priwithurl[0].getBm());
				mAdverTopList.add(view);	
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if(mVp_advert_Top!=null){
				//没有广告数据时隐藏广告区域
				if(keyPartFile == null || keyPartFile.size() <= 0){
				 	my_number_above_vp.setVisibility(View.GONE);
				 	my_number_above.setVisibility(View.VISIBLE);
				}
				//存在广告信息才进行view操作
				if(mAdverTopList != null && mAdverTopList.size()>0){
					AdvertViewPagerAdapterTop vptop = new AdvertViewPagerAdapterTop(mAdverTopList,mActivity,mVp_height);
					mVp_advert_Top.setAdapter(vptop);
					mVp_advert_Top.setCurrentItem(0);
					mVp_advert_Top.post(new Runnable(){
					@Override
					public void run() {
						if (mVp_advert_Top != null) {
							//根据图片本身的宽高比例 得到相应的比例高度
							synchronized (mVp_advert_Top) {
								if (!TextUtils.isEmpty(proportiontop)) {
									String wh[] = proportiontop.split(":");
									if (wh.length == 2) {
										int wp = Integer.parseInt(wh[0]);
										int hp = Integer.parseInt(wh[1]);
										WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
										int width = wm.getDefaultDisplay().getWidth();
										// Banner height follows the stored "w:h" ratio applied to
										// the screen width, using integer division. For example,
										// "16:9" on a 720-wide screen gives 720*9/16 = 405.
										vp_top_height = width*hp/wp;
									}
								}
								//否则是系统固定视图
								if (vp_top_height < 50) {
									WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
									int width = wm.getDefaultDisplay().getWidth();
									vp_top_height = width*568/720;
								}
								ViewGroup.LayoutParams vlp = mVp_advert_Top.getLayoutParams();
								vlp.height = vp_top_height;
								mVp_advert_Top.setLayoutParams(vlp);
							}
						}
						//开起timer轮播
						//每隔mChangeTime轮播切换一个视图
						TimerTask tttop = new TimerTask() {
							@Override
							public void run() {
								advertHandler.sendEmptyMessage(2);
							}
						};
						//创建timer
						if (mAdvertTopTimer == null) {
							mAdvertTopTimer = new Timer();
							mAdvertTopTimer.schedule(tttop, mChangeTime, mChangeTime);
						}
						
						my_number_above_vp.setVisibility(View.VISIBLE);
						my_number_above.setVisibility(View.GONE);
						}
						}
					);
				}else{
					my_number_above_vp.setVisibility(View.GONE);
				 	my_number_above.setVisibility(View.VISIBLE);
				}
				// Scrolling is enabled whenever the pager exists, even if it has no pages.
				mVp_advert_Top.setScanScroll(true);
			}else{
				if(my_number_above_vp != null)
				my_number_above_vp.setVisibility(View.GONE);
				if(my_number_above != null)
				my_number_above.setVisibility(View.VISIBLE);
			}
			}

			@Override
			protected Void doInBackground(Void... params) {
				//判断是否是强制更换广告
				SharedPreferences sharedata = mActivity.getSharedPreferences("GUIDE_NAME", 0);
				String cleanthispart = sharedata.getString("advertTop_cleanthispart", "0");
				proportiontop  = sharedata.getString("advertTop_proportion", null);
				// Ads load only while "advertTop_cleanthispart" is "0", which is also the value
				// used when the key is absent.
				if(cleanthispart.equals("0")){
					int vicesize = mViceNumberList.size();
					//没有副号信息才进行队列广告添加
					if (vicesize <= 0) {
					if(mVp_advert_Top != null)	{
						mAdverTopList = new ArrayList<View>();
						keyPartFile = DownLoaderTask.getKeyPartFile(mActivity, "advertTop");
						if (keyPartFile.size() > 0) {
							int index = 0;
							// Stops only after keyPartFile.size() non-null images are published. A
							// missing "setting_advertTop_N.png" key undoes the step, so index
							// keeps climbing past gaps. For example, with a size of 2 and keys _1
							// and _3, _1 is published, _2 is skipped, and _3 is published.
							for (int i = 0; i < keyPartFile.size(); i++) {
								index++;
								// Images are looked up by a 1-based index in the file name, so
								// publishing order follows N, not map order.
								PicWithUrl priwithurl = keyPartFile.get("setting_advertTop_" + index + ".png");
								if (priwithurl == null) {
									//如果取到空值，则重新进入循环
									//也就是只有index持续递增 i才能一直循环
									i--;
								} else {
									publishProgress(priwithurl);
								}
							}
						} 
					} 
				}
				}
				return null;
			}

		}.execute();
	}
}
