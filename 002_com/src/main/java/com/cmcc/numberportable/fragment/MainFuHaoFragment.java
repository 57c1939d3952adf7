package com.cmcc.numberportable.fragment;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cmcc.numberportable.adapter.AdvertViewPagerAdapter;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.ui.component.AdvertViewPager;
import com.cmcc.numberportable.ui.component.DrawableCenterTextView;
import com.cmcc.numberportable.ui.component.ElasticScroll;
import com.cmcc.numberportable.ui.component.SettingLoadingProgressBarView;
import com.cmcc.numberportable.ui.component.SwitchButton;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.bean.SubphoneInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;

public class MainFuHaoFragment extends BaseFragment {

	/**
	 * This is static and not final, so its value is shared by every instance of this fragment and
	 * outlives any single instance; a change made through one instance is seen by the others.
	 */
	public static int SHOULD_NOTIFY = 0;
	
	
    /** 广告轮播time */ 
	private Timer mAdvertTopTimer;  
	private Timer mAdvertTimer;
	

	private DrawerLayout layout_drawer;

	
	private ExecutorService mThreadPool;
	
	private DialogGuide loadingProgressBarView;

	private SettingLoadingProgressBarView loadingProgress;
	private ArrayList<ViceNumberInfo> mViceNumberList;
	private ViceNumberInfo mViceNumberInfo;
	/**
	 * The initial value is -1, which no real count can take, so it can tell "not loaded yet" apart
	 * from a loaded count of zero.
	 */
	private int mViceCount=-1;
	private boolean mIsChangeSim = false;
	private boolean mNetWrong = false;
	private SubphoneInfo mSubphoneInfo;
	private RespSubphoneInfo mRespSubphoneInfo;

	private View mTitleBar;
	
	private Thread mRefreshthread;
	

	//以下是副号相关的面板及控件
	/**不限话费副号布局*/
	private RelativeLayout layout_no_vice;
	/**限制话费第一个副号布局--正常*/
	private RelativeLayout layout_normal_vice1;
	/**限制话费第一个副号布局-- 办理中*/
	private RelativeLayout layout_vice_dealing1;
	/**限制话费第一个副号布局-- 失败*/
	private RelativeLayout layout_vice_fail1;
	/**限制话费第一个副号布局--不限话费布局*/
	private RelativeLayout layout_vice_1;
	/**限制话费第二个副号布局*/
	private RelativeLayout layout_vice_2;
	/**限制话费第二个副号布局*/
	private RelativeLayout layout_normal_vice2;
	/**限制话费第三个副号布局*/
	private RelativeLayout layout_vice_3;
	/**限制话费第三个副号布局*/
	private RelativeLayout layout_normal_vice3;
	/**限制话费第二个副号办理中布局*/
	private RelativeLayout layout_vice_dealing2;
	/**限制话费第三个副号办理中布局*/
	private RelativeLayout layout_vice_dealing3;
	/**限制话费第二个失败布局*/
	private RelativeLayout layout_vice_fail2;
	/**限制话费第三个失败布局*/
	private RelativeLayout layout_vice_fail3;
	/**高级设置第一个副号*/
	private LinearLayout layout_vice_setting1;
	/**高级设置第二个副号*/
	private LinearLayout layout_vice_setting2;
	/**高级设置第三个副号*/
	private LinearLayout layout_vice_setting3;

	private RelativeLayout aboutMore;

//开启、关闭副号所需的基本参数
	private int mCallId;
	/**
	 * mCallId and mIsOn hold the parameters for one pending open or close request; the comment
	 * above them applies to both.
	 */
	private boolean mIsOn;

	private RelativeLayout my_number_above;
	private RelativeLayout my_number_above_vp;
	private RelativeLayout layout_mynumber;


//所开未开通的副号--相关控件
	private TextView txt_number1;
	private TextView txt_number_dealing1;
	private TextView txt_number_fail1;
	private TextView txt_number2;
	private TextView txt_number_dealing2;
	private TextView txt_number_fail2;
	private TextView txt_number3;
	private TextView txt_number_dealing3;
	private TextView txt_number_fail3;

	/** 副号为N*/
	private TextView tv_moreSetting1;
	private TextView tv_moreSetting2;
	private TextView tv_moreSetting3;
	/** 显示应答状态 -- 不限话费副号*/
	private LinearLayout rl_switch_show1;
	/** 显示应答状态 -- 第二个副号*/
	private LinearLayout rl_switch_show2;
	/** 显示应答状态 -- 第三个副号*/
	private LinearLayout rl_switch_show3;

//广告图片与advert
	private AdvertViewPager mVp_advert;
	private AdvertViewPager mVp_advert_Top;
	private ImageView mPointView;
	/** ADVERT广告分割字符位 */
	public static final String ADVERT_KEYPART = "advert";
	
	/** ADVERT_TOP广告分割字符位 */
	public static final String ADVERTTOP_KEYPART = "advertTop";

	/** ADVERT广告分割比例字符位 */
	public static final String ADVERT_KEYPART__PROPORTION = "advert_proportion";
	
	/**
	 * Several of these keys share a prefix: "advert" is the start of "advertTop",
	 * "advert_proportion" and "advertTop_proportion". A prefix or contains match on "advert" would
	 * also match the top-banner keys, so lookups must compare whole keys or test the longer keys
	 * first.
	 */
	public static final String ADVERT_TOP_KEYPART__PROPORTION = "advertTop_proportion";

	private AdvertAsynctask advertAsynctask;
	/**
	 * This list is created at construction, so it is never null. mAdverTopList below has no
	 * initializer and stays null until it is assigned, so code must create it before adding to it.
	 */
	private ArrayList<View> mAdvertList = new ArrayList<View>();
	private ArrayList<View> mAdverTopList;
	/**
	 * This field has no access modifier, so other classes in the same package can read and replace
	 * the adapter.
	 */
	AdvertViewPagerAdapter vp;
	
	/**
	 * The advert change interval defaults to 10000 and is not final, so it can be changed at run
	 * time.
	 */
	private int mChangeTime = 10000;
	private Timer mFreshingTimers;
	/**current advert picture scale*/
	private String mProportion;
	
	private Button virtual_number;
	private Button entity_number;
	
	private DialogFactory dialog;

	/**
	 * The height starts at 0, which is the value before any height has been assigned.
	 */
	private int mVp_height = 0;
	/** 是否需要提醒广告图片加载失败 */
	public boolean mShowToast = false;
	/** 是否为第一次加载虚拟号码页面 */
	public boolean mIsFirstNumberManager = false;

	/** 超时时间 */
	private final int OUT_TIME;
	/**
	 * OUT_TIME, UPDATE_VICENUMBER_SUCCESSED, UPDATE_VICENUMBER_FAILED and OUT_TIME_MESSAGE are
	 * blank finals, so every constructor must assign each exactly once or the class will not
	 * compile; they cannot be set later in a lifecycle callback.
	 */
	public final int UPDATE_VICENUMBER_SUCCESSED;
	public final int UPDATE_VICENUMBER_FAILED;
	/** 超时信息 */
	public final int OUT_TIME_MESSAGE;
	private DialogFactory dialogFactory;

	//临时view
	private View mView;
	private LayoutInflater inflater;
	private FuHaoDBContentResolver mFuHaoDBContentResolver;

	private DialogGuide dialogGuide;

	//开关按钮
	private SwitchButton switchNoPhone;
	private SwitchButton switchNoSms;
	//副号名字
	private TextView tv_viceName1;
	private TextView tv_viceName2;
	private TextView tv_viceName3;
	
	//副号ID号码
	private TextView tv_viceID1;
	private TextView tv_viceID2;
	private TextView tv_viceID3;


	//暂停服务
	private DrawableCenterTextView tv_close1;
	private DrawableCenterTextView tv_close2;
	private DrawableCenterTextView tv_close3;

	private Button btn_reApply1;
	private Button btn_reApply2;
	private Button btn_reApply3;

	//导航按钮
	private ImageView img_phone1;
	private ImageView img_sms1;
	private ImageView img_time1;
	private TextView tv_nocellphone1;
	private TextView tv_nosms1;


	private ImageView img_phone2;
	private ImageView img_sms2;
	private ImageView img_time2;
	private TextView tv_nocellphone2;
	private TextView tv_nosms2;

	private ImageView img_phone3;
	private ImageView img_sms3;
	private ImageView img_time3;
	private TextView tv_nocellphone3;
	private TextView tv_nosms3;

	/** 副号状态 显示：呼叫转移*/
	private TextView tvViceCallState;
	/** 滚动视图*/
	private ElasticScroll scrollV;
	/** 副号短信状态*/
	private TextView tvViceSmsState;
	/** 副号时间状态*/
	private TextView tvViceTimeState;
	/** 设置按钮*/
	private RelativeLayout layoutViceName;
	/** 彩铃时间按钮*/
	private RelativeLayout layoutViceTime;
	/** 详细 */
	private LinearLayout viceItemLayout;
	private LinearLayout layout_vicelist;
	/** 更多设置*/
	private TextView moremoreTv;
	/** 彩铃时间-开启时间*/
	private TextView tvViceState1;
	/** 彩铃时间-关闭时间*/
	private TextView tvViceState2;
	/** 彩铃时间-周期*/
	private TextView tvViceState3;
	/** 彩铃开关*/
	private SwitchButton sbViceSwitch1;
	/** 彩铃开关*/
	private SwitchButton sbViceSwitch2;
	/** 彩铃开关*/
	private SwitchButton sbViceSwitch3;
	/** 开启彩铃时间*/
	private TextView tv_ontimeSwitch1;
	/** 关闭彩铃时间*/
	private TextView tv_ontimeSwitch2;
	/** 开关状态*/
	private boolean mIsOpen1;
	private boolean mIsOpen2;
	private boolean mIsOpen3;
	private DialogFactory singleBtnDialog;
	private DialogGuide updateViceLoading;
	private DialogFactory singleBtnDialog1;
	private DialogFactory secondComfirm;
	private TextView tv_ontimeSwitch3;
	private String mOnOffTimeStr1;//开启时间
	private String mOnOffTimeStr2;//暂停时间
	
	private boolean isGetFuHao = false;
	public static final String ACTION_UPDATE_SINGLE_VICE_INFO = "ACTION_UPDATE_SINGLE_VICE_INFO";
	public static final String ACTION_UPDATE_VICE = "ACTION_UPDATE_VICE";//跨城时候更新广播
	/**
	 * This is static, so the flag stays set across fragment instances until it is cleared
	 * explicitly.
	 */
	public static boolean isACTION_UPDATE_VICE = false;//跨城时候更新广播是否有接收过
	public static final String ACTION_GET_VICE_INFO = "ACTION_GET_VICE_INFO";
	public static final String ACTION_SHOW_SLIDE = "ACTION_SHOW_SLIDE";
	public static final String ACTION_HIDE_SLIDE = "ACTION_HIDE_SLIDE";
	public static final String ACTION_HIDE_DIALOG = "ACTION_HIDE_DIALOG";
	private TextView tvViceNameState;
	private Handler getFuHaoInfoHandler;
	private BroadcastReceiver sendReceiver;
	private BroadcastReceiver broadcastShowUpdate;
	private BroadcastReceiver updateStatusReceiver;
	private View.OnClickListener titleBarClick;
	private Handler handler;
	private View.OnClickListener clickListener;
	private View.OnClickListener viceListOnclick;
	private ElasticScroll.OnRefreshListener refreshListener;
	private View.OnClickListener itemClickListener;
	Handler hander;
	private Handler getPoolStrategyHandler;
	private Handler getAcrossCitiesHandler;
	private Handler advertHandler;
	private int mViceIndex;
	private Runnable mScrollRunnable;
	
}
