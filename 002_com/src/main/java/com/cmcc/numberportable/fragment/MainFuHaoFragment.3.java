package com.cmcc.numberportable.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.model.MarketModel;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.AdvertViewPager;
import com.cmcc.numberportable.ui.component.DrawableCenterTextView;
import com.cmcc.numberportable.ui.component.ElasticScroll;
import com.cmcc.numberportable.ui.component.SwitchButton;
import com.cmcc.numberportable.utils.SettingUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主页，附号列表，没有附号时，展示绑定新附号的界面，有附号时，展示附号列表
 */
public class MainFuHaoFragment extends BaseFragment {

	private View mView;
	private RelativeLayout layout_no_vice,layout_mynumber,layout_vice_1,layout_vice_2,layout_vice_3,
	layout_normal_vice1,layout_normal_vice2,layout_normal_vice3,
	layout_vice_fail1,layout_vice_fail2,layout_vice_fail3,
	layout_vice_dealing1,layout_vice_dealing2,layout_vice_dealing3,
	my_number_above,my_number_above_vp,aboutMore;
	private LinearLayout layout_vicelist,rl_switch_show1,rl_switch_show2,
	rl_switch_show3,layout_vice_setting1,layout_vice_setting2,layout_vice_setting3,
	viceItemLayout;
	private DrawerLayout layout_drawer;
	private ImageView img_sms1,img_sms2,img_sms3,img_phone1,img_phone2,img_phone3,img_time1,img_time2,img_time3;
	private TextView txt_number1,tv_viceID1,tv_viceName1,txt_number2,tv_viceID2,tv_viceName2,
	txt_number3,tv_viceID3,tv_viceName3,txt_number_fail1,txt_number_fail2,txt_number_fail3,
	txt_number_dealing1,txt_number_dealing2,txt_number_dealing3,
	tv_nocellphone1,tv_nocellphone2,tv_nocellphone3,
	tv_nosms1,tv_ontimeSwitch1,tv_nosms2,tv_ontimeSwitch2,tv_nosms3,tv_ontimeSwitch3,
	tv_moreSetting1,tv_moreSetting2,tv_moreSetting3,tvViceTimeState,tvViceNameState,
	tvViceState1,tvViceState2,tvViceState3,tvViceSmsState,tvViceCallState,
	moremoreTv;
	private Button virtual_number,entity_number,btn_reApply1,btn_reApply2,btn_reApply3;
	private SwitchButton sbViceSwitch1,sbViceSwitch2,sbViceSwitch3,switchNoPhone,switchNoSms;
	private RelativeLayout layoutViceName,layoutViceTime;
	private DrawableCenterTextView tv_close1,tv_close2,tv_close3;
	/** 下拉刷新组件 */
	private ElasticScroll scrollV;
	private DialogGuide dialogGuide,loadingProgressBarView;
	private LayoutInflater inflater;
	private ArrayList<ViceNumberInfo> mViceNumberList ;
	private ViceNumberInfo mViceNumberInfo;
	private ImageView mPointView;//导航左边的小红点，显示是否有应用市场提示的更新
	private AdvertViewPager mVp_advert,mVp_advert_Top;
	/**
	 * -1 means no list has been loaded yet; after initContent it holds the list size, where 0
	 * selects the no-vice screen.
	 */
	private int mViceCount = -1;
	private ExecutorService mThreadPool;
	private DialogFactory singleBtnDialog;
	private View mTitleBar;
	private BroadcastReceiver sendReceiver;
	private BroadcastReceiver broadcastShowUpdate;
	private BroadcastReceiver updateStatusReceiver;
	private View.OnClickListener titleBarClick;
	private View.OnClickListener clickListener;
	private ElasticScroll.OnRefreshListener refreshListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so root layout parameters from the XML are not
		// applied; the fragment attaches the returned view itself.
		mView = inflater.inflate(R.layout.fragment_main_fuhao, null, true);
		// init builds listeners, dialogs and base views once per view creation, while the vice
		// data is loaded in onResume.
		init();
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Data is reloaded on every resume, so the list reflects changes made on other screens.
		initForOnResume();
	}
	
	/**
	 * 当进入该界面时，执行
	 */
	public void initForOnResume(){
		// Resume always passes false to initContent, so the single-vice query never starts from
		// here.
		initViewData();
	}
	
	/**
	 * The red dot is shown only when MarketModel reports unread market items; it is skipped if the
	 * title bar view was not found.
	 */
	private void resetTitlePoint() {
		if (mPointView != null) {
			boolean isHas = MarketModel.isHasUnRead(mContext);
			if(isHas){
				mPointView.setVisibility(View.VISIBLE);
			}else{
				mPointView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Receivers are unregistered only when the last loaded list was not empty; the initial -1
		// also passes this check, since no list has been loaded then.
		if(mViceCount!= 0){
			
			if(broadcastShowUpdate!= null){
				mActivity.unregisterReceiver(broadcastShowUpdate);
			}
			if(sendReceiver != null){
				mActivity.unregisterReceiver(sendReceiver);
			}
			if(updateStatusReceiver!= null){
				mActivity.unregisterReceiver(updateStatusReceiver);
			}
		}
	}
	
	/**
	 * Order matters: initBase creates the inflater used by later steps, and initView must find the
	 * containers before initContent fills them.
	 */
	private void init() {
		initBase();
		initTitleBar();
		initView();
	}
	
	
	private void initBase(){
		inflater = LayoutInflater.from(mActivity);
		//获取更新状态
		IntentFilter filter = new IntentFilter();
		// One receiver handles all of these actions, including the market update action.
		filter.addAction("ACTION_HIDE_DIALOG");
		filter.addAction("ACTION_UPDATE_VICE");
		filter.addAction("ACTION_GET_VICE_INFO");
		filter.addAction("ACTION_UPDATE_SINGLE_VICE_INFO");
		filter.addAction("com.numberportable.market");
		mActivity.registerReceiver(broadcastShowUpdate, filter);
		IntentFilter sendFilter = new IntentFilter(
				"SENT_SMS_ACTION");
		mActivity.registerReceiver(sendReceiver,sendFilter);
		// The same receiver is registered a second time for the custom sent action, so it gets
		// both sent-SMS actions.
		mActivity.registerReceiver(sendReceiver, new IntentFilter(
				"SENT_SMS_CUSTOM_ACTION"));
		mActivity.registerReceiver(updateStatusReceiver, new IntentFilter("android.intent.action.UPDATE_FUHAO_STATE"));
		
		String showViceNumber = SettingUtil.getShowViceNumber(mActivity);
		// A remembered vice number is matched only against a list that is already loaded and
		// non-empty; a null or empty stored value skips the search.
		if(showViceNumber != null && !showViceNumber.equals("") && mViceNumberList != null && mViceNumberList.size() >0 ){
			for(ViceNumberInfo vice : mViceNumberList){
				// Comparison is exact string equality on Number, so a null Number in the list
				// would throw here.
				if(vice.Number.equals(showViceNumber)){
					mViceNumberInfo = vice;
					// The stored number is cleared as soon as it matches, so it selects a vice
					// only once; with no match it stays stored.
					SettingUtil.saveShowViceNumber(mActivity, null);
					break;
				}
			}
		}
		dialogGuide=new DialogGuide(mActivity);
		loadingProgressBarView=new DialogGuide(mActivity);
		singleBtnDialog = new  DialogFactory();
		// The pool runs at most three tasks at once; extra tasks wait in its queue.
		mThreadPool=Executors.newFixedThreadPool(
				3);
	}
	
	private void initTitleBar() {
		mTitleBar = mView.findViewById(R.id.title_bar);
		View left = mView.findViewById(R.id.title_bar_left);
		left.setOnClickListener(titleBarClick);
		ImageButton right1 = (ImageButton) mView.findViewById(R.id.title_right_btn1);
		right1.setOnClickListener(titleBarClick);
		ImageButton right2 = (ImageButton) mView.findViewById(R.id.title_right_btn2);
		right2.setOnClickListener(titleBarClick);
		mPointView = (ImageView) mView.findViewById(R.id.title_left_point);
		resetTitlePoint();
	}
	
	public void initView() {
		layout_no_vice = (RelativeLayout)mView.findViewById(R.id.layout_no_vice);
		layout_drawer = (DrawerLayout)mView.findViewById(R.id.layout_drawer);
		scrollV = (ElasticScroll)mView.findViewById(R.id.scrollV);
	}

	/**
	 * The title dot is refreshed before the content, on every resume.
	 */
	private void initViewData() {
		resetTitlePoint();
		
		initContent(false);
	}

	/**
	 * 初始化内容，基本内容初始化一次即可，为了方便我的主号的简单处理，可以多次重新布局
	 */
	public void initContent(boolean isFirst) {
		//获取附号列表
		mViceNumberList = ViceNumberProvider.getViceNumbers(mActivity, -2);
		// The size is cached so that onDestroy can tell which screen was built last.
		mViceCount = mViceNumberList.size();
		// Zero vices shows the login or bind screen with the top advert; any other count shows the
		// vice list with the in-scroll advert.
		if (mViceCount == 0) {
			initNoVice();
			initAdvertTopData();
		} else {
			initHavaVice(isFirst);
			initAdvertData();
		}
	}
	
	/**
	 * 没有附号时，显示登录或绑定新附号的界面
	 */
	private void initNoVice() {
		// The no-vice layout is inflated and its views looked up only once; later calls only
		// refresh texts, tags and visibility.
		if (layout_mynumber == null) {
			layout_mynumber = (RelativeLayout) inflater.inflate(R.layout.layout_mynumber, null);
			
			virtual_number = (Button) layout_mynumber.findViewById(R.id.virtual_number);
			entity_number = (Button) layout_mynumber.findViewById(R.id.entity_number);
			my_number_above = (RelativeLayout) layout_mynumber.findViewById(R.id.my_number_above);
			my_number_above_vp = (RelativeLayout) layout_mynumber.findViewById(R.id.my_number_above_vp);
			
			mVp_advert_Top = (AdvertViewPager) layout_mynumber.findViewById(R.id.vp_advert_Top);
			moremoreTv=(TextView)layout_mynumber.findViewById(R.id.moremoreTv);
			aboutMore=(RelativeLayout)layout_mynumber.findViewById(R.id.aboutMore);

			// The container is cleared before adding, so it never holds more than one copy of the
			// no-vice layout.
			layout_no_vice.removeAllViews();
			layout_no_vice.addView(layout_mynumber);
		}
		String mainNumber = SettingUtil.getMainNumber(mActivity);
		// A null or empty main number is treated as not logged in, and both buttons get the tag
		// "new"; otherwise both get "login". The shared click listener can tell the two states
		// apart by tag.
		if(mainNumber == null || mainNumber.equals("") ){
			virtual_number.setText("登录");
			virtual_number.setTag("new");
			entity_number.setText("新用户");
			entity_number.setTag("new");
		}else{
			virtual_number.setText(R.string.addNewVice10);
			virtual_number.setTag("login");
			entity_number.setText(R.string.bindNewVice10);
			entity_number.setTag("login");
		}

		// getResources needs the fragment to be attached, so the background colour is skipped
		// while it is detached.
		if(isAdded()){
			layout_drawer.setBackgroundColor(getResources().getColor(R.color.white));
		}
		// The underline comes from the u tag parsed by Html.fromHtml.
		moremoreTv.setText(Html.fromHtml("<u>了解详情</u>"));   

		// Only one of the two screens is visible at a time: the scroll list is hidden here, and
		// the no-vice layout is hidden in initHavaVice.
		scrollV.setVisibility(View.GONE);
		layout_no_vice.setVisibility(View.VISIBLE);
		initListenerForNoVice();
	}
	

	private void initListenerForNoVice() {
		aboutMore.setOnClickListener(clickListener);
		entity_number.setOnClickListener(clickListener);
		virtual_number.setOnClickListener(clickListener);
	}
	
	/**
	 * 有附号时显示附号列表界面
	 * @param isFirst 为true且只有一个附号时，启动查询附号的线程
	 */
	private void initHavaVice(boolean isFirst) {
		// The vice list is inflated and bound once; on every later refresh the same views are
		// reused and only their data is updated.
		if (layout_vicelist == null) {
			layout_vicelist = (LinearLayout) inflater.inflate(R.layout.layout_vicelist, null);
			
			mVp_advert = (AdvertViewPager) layout_vicelist.findViewById(R.id.vp_advert_in_scroll);
			//第一个附号
			layout_vice_1 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_1);
			layout_normal_vice1 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_normal_vice1);
			txt_number1 = (TextView) layout_vicelist.findViewById(R.id.txt_number1);
			tv_viceID1 = (TextView) layout_vicelist.findViewById(R.id.tv_viceID1);
			tv_viceName1 = (TextView) layout_vicelist.findViewById(R.id.tv_viceName1);
			sbViceSwitch1 = (SwitchButton) layout_vicelist.findViewById(R.id.sbViceSwitch1);
			tvViceState1 = (TextView) layout_vicelist.findViewById(R.id.tvViceState1);
			rl_switch_show1 = (LinearLayout) layout_vicelist.findViewById(R.id.rl_switch_show1);
			img_sms1 = (ImageView) layout_vicelist.findViewById(R.id.img_sms1);
			img_phone1 = (ImageView) layout_vicelist.findViewById(R.id.img_phone1);
			img_time1 = (ImageView) layout_vicelist.findViewById(R.id.img_time1);
			tv_nocellphone1 = (TextView) layout_vicelist.findViewById(R.id.tv_nocellphone1);
			tv_nosms1 = (TextView) layout_vicelist.findViewById(R.id.tv_nosms1);
			tv_ontimeSwitch1 = (TextView) layout_vicelist.findViewById(R.id.tv_ontimeSwitch1);
			layout_vice_setting1 = (LinearLayout) layout_vicelist.findViewById(R.id.layout_vice_setting1);
			tv_moreSetting1 = (TextView) layout_vicelist.findViewById(R.id.tv_moreSetting1);
			layout_vice_fail1 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_fail1);
			txt_number_fail1 = (TextView) layout_vicelist.findViewById(R.id.txt_number_fail1);
			btn_reApply1 = (Button) layout_vicelist.findViewById(R.id.btn_reApply1);
			layout_vice_dealing1 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_dealing1);
			txt_number_dealing1 = (TextView) layout_vicelist.findViewById(R.id.txt_number_dealing1);
			tv_close1=(DrawableCenterTextView)layout_vicelist.findViewById(R.id.tv_close1);
			
			tv_moreSetting1.setVisibility(View.VISIBLE);
			tv_close1.setVisibility(View.GONE);
			
			//第二个附号
			layout_vice_2 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_2);
			layout_normal_vice2 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_normal_vice2);
			txt_number2 = (TextView) layout_vicelist.findViewById(R.id.txt_number2);
			tv_viceID2 = (TextView) layout_vicelist.findViewById(R.id.tv_viceID2);
			tv_viceName2 = (TextView) layout_vicelist.findViewById(R.id.tv_viceName2);
			sbViceSwitch2 = (SwitchButton) layout_vicelist.findViewById(R.id.sbViceSwitch2);
			tvViceState2 = (TextView) layout_vicelist.findViewById(R.id.tvViceState2);
			rl_switch_show2 = (LinearLayout) layout_vicelist.findViewById(R.id.rl_switch_show2);
			img_sms2 = (ImageView) layout_vicelist.findViewById(R.id.img_sms2);
			img_phone2 = (ImageView) layout_vicelist.findViewById(R.id.img_phone2);
			img_time2 = (ImageView) layout_vicelist.findViewById(R.id.img_time2);
			tv_nocellphone2 = (TextView) layout_vicelist.findViewById(R.id.tv_nocellphone2);
			tv_nosms2 = (TextView) layout_vicelist.findViewById(R.id.tv_nosms2);
			tv_ontimeSwitch2 = (TextView) layout_vicelist.findViewById(R.id.tv_ontimeSwitch2);
			layout_vice_setting2 = (LinearLayout) layout_vicelist.findViewById(R.id.layout_vice_setting2);
			tv_moreSetting2 = (TextView) layout_vicelist.findViewById(R.id.tv_moreSetting2);
			layout_vice_fail2 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_fail2);
			txt_number_fail2 = (TextView) layout_vicelist.findViewById(R.id.txt_number_fail2);
			btn_reApply2 = (Button) layout_vicelist.findViewById(R.id.btn_reApply2);
			layout_vice_dealing2 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_dealing2);
			txt_number_dealing2 = (TextView) layout_vicelist.findViewById(R.id.txt_number_dealing2);
			tv_close2=(DrawableCenterTextView)layout_vicelist.findViewById(R.id.tv_close2);
			
			tv_moreSetting2.setVisibility(View.VISIBLE);
			tv_close2.setVisibility(View.GONE);
			//第三个附号
			layout_vice_3 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_3);
			layout_normal_vice3 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_normal_vice3);
			txt_number3 = (TextView) layout_vicelist.findViewById(R.id.txt_number3);
			tv_viceID3 = (TextView) layout_vicelist.findViewById(R.id.tv_viceID3);
			tv_viceName3 = (TextView) layout_vicelist.findViewById(R.id.tv_viceName3);
			sbViceSwitch3 = (SwitchButton) layout_vicelist.findViewById(R.id.sbViceSwitch3);
			tvViceState3 = (TextView) layout_vicelist.findViewById(R.id.tvViceState3);
			rl_switch_show3 = (LinearLayout) layout_vicelist.findViewById(R.id.rl_switch_show3);
			img_sms3 = (ImageView) layout_vicelist.findViewById(R.id.img_sms3);
			img_phone3 = (ImageView) layout_vicelist.findViewById(R.id.img_phone3);
			img_time3 = (ImageView) layout_vicelist.findViewById(R.id.img_time3);
			tv_nocellphone3 = (TextView) layout_vicelist.findViewById(R.id.tv_nocellphone3);
			tv_nosms3 = (TextView) layout_vicelist.findViewById(R.id.tv_nosms3);
			tv_ontimeSwitch3 = (TextView) layout_vicelist.findViewById(R.id.tv_ontimeSwitch3);
			layout_vice_setting3 = (LinearLayout) layout_vicelist.findViewById(R.id.layout_vice_setting3);
			tv_moreSetting3 = (TextView) layout_vicelist.findViewById(R.id.tv_moreSetting3);
			layout_vice_fail3 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_fail3);
			txt_number_fail3 = (TextView) layout_vicelist.findViewById(R.id.txt_number_fail3);
			btn_reApply3 = (Button) layout_vicelist.findViewById(R.id.btn_reApply3);
			layout_vice_dealing3 = (RelativeLayout) layout_vicelist.findViewById(R.id.layout_vice_dealing3);
			txt_number_dealing3 = (TextView) layout_vicelist.findViewById(R.id.txt_number_dealing3);
			tv_close3=(DrawableCenterTextView)layout_vicelist.findViewById(R.id.tv_close3);
			
			tv_moreSetting3.setVisibility(View.VISIBLE);
			tv_close3.setVisibility(View.GONE);
			
			// The detail layout is inflated here but not added to any parent, so its switches and
			// labels are held only as references.
			viceItemLayout = (LinearLayout)inflater.inflate(R.layout.item_vice_detail_info, null);
			switchNoPhone  = (SwitchButton) viceItemLayout.findViewById(R.id.sb_callSwitch);
			tvViceCallState = (TextView) viceItemLayout.findViewById(R.id.tvViceCallState);
			switchNoSms = (SwitchButton) viceItemLayout.findViewById(R.id.sb_smsSwitch);
			tvViceSmsState = (TextView) viceItemLayout.findViewById(R.id.tvViceSmsState);
			tvViceTimeState = (TextView) viceItemLayout.findViewById(R.id.tvViceTimeState);
			tvViceNameState = (TextView) viceItemLayout.findViewById(R.id.tvViceNameState);
			layoutViceTime = (RelativeLayout) viceItemLayout.findViewById(R.id.layoutViceTime);
			layoutViceName = (RelativeLayout) viceItemLayout.findViewById(R.id.layoutViceName);
			// The list is added to the pull-down scroll only once, inside the one-time block, so
			// refreshes never add a second copy.
			scrollV.addChild(layout_vicelist);
		} 
		// Same attachment guard as on the no-vice screen, here with the settings background
		// colour.
		if(isAdded()){
			layout_drawer.setBackgroundColor(getResources().getColor(R.color.setting_background));
		}
		// This hides the no-vice layout so that only the vice list is shown.
		layout_no_vice.setVisibility(View.GONE);
		scrollV.setVisibility(View.VISIBLE);
		mVp_advert.setVisibility(View.VISIBLE);
		//监听下拉	
		scrollV.setonRefreshListener(refreshListener);
		initViceViewData();
		// The null and size checks keep an empty list from reaching the query start.
		if(isFirst && mViceNumberList != null && mViceNumberList.size()>0){
			// The query thread starts only on a first load with exactly one vice; with two or
			// three vices, or on a later refresh, nothing is queried here.
			if(mViceNumberList.size()==1){
				// Index 0 is the only valid position when the list holds exactly one vice.
				new QueryFuhaoThread(0).start();
			}
		}
		// Text changes run after initViceViewData, so they apply on top of the freshly bound vice
		// data.
		changeTextView();
	}
	
	
}
