/*
 * A FrameLayout that builds a phone dial pad: its own digit keys, an input field that keeps the
 * soft keyboard closed, and a drop-down for picking which number (main, or vice 1 to 3) a call
 * goes out from. Key taps go through one shared click listener, which inserts or deletes
 * characters at the cursor and vibrates when haptic feedback is on. The call button broadcasts the
 * typed number and the chosen calling ID to the host package. The chosen ID lives in mCallingId
 * and is mirrored into GuideProvider, so initView can restore it through resetChooseStatus.
 * setActivity must be called before the call button is used, because doCallPhone reads mActivity
 * directly.
 */
package com.cmcc.numberportable.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.adapter.NumberChooseListAdapter;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.SharedPreferencesMgr;
import com.cmcc.numberportable.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拨号盘视图
 *
 */
public class CallPhoneDialView extends FrameLayout {
	private Context mContext;
	private DialogFactory mCallPhoneDialog = null;
	private View mInputStateView;// 拨号键盘view
	private EditText mPhoneInputEdit;// 输入框
	private Activity mActivity;
	
	private ImageView mDeletInputBtn;//删除按钮
	private View mChangeTipsView;
	private ImageButton mCloseTipsBtn;
	
	private View mDailListView;//隐藏拨号盘
	private ImageView mDailImageView;//隐藏拨号盘图标
	private TextView mDailTextView;//隐藏拨号盘文字
	
	private View mCallPhoneView;//拨打电话
	private View mCancelView;
	
	private View mCallDialView;// 键盘布局
	//选号，下拉选择列表
	private ListView mChooseNumberListView;
	//选号主副号选项布局
	private View mChooseListView;
	
	//选号字段
	private TextView mChoosePhoneTv;
	
	//选号主副号布局
	private View mChoosePhoneView;
	
	//选号
	private ImageView mImgArrow;
	
	// 外显号码列表
	private View mCallDialNumberView;
	
	// 选号适配器
	private NumberChooseListAdapter mNumberChooseAdapter;
	
	private Vibrator mVibrator;
	/**
	 * Static, so every instance and outside callers share one flag. hide, show,
	 * changeCallDialStatsu and hideMCallDialView all update it, but only hide and show also change
	 * this view's own visibility.
	 */
	public static boolean isShow = true;
	/**
	 * Selected calling ID as a string. "-1" means nothing is chosen, "0" means the main number and
	 * "1" to "3" mean a vice number. It is sent as the fu_hao_order extra when dialing.
	 */
	private String mCallingId = "-1";
	//主副号选中判断
	public String mCheck = "-1";

	// 剪贴板
	private ClipboardManager cmb;
	
	/**
	 * Integer.MAX_VALUE, so the length check in addText never blocks a key in practice.
	 */
	private static final int MAX_INPUT = Integer.MAX_VALUE;

	public boolean isShowStatus() {
		return isShow;
	}
	public void hide(){
		isShow = false;
		this.setVisibility(View.GONE);
	}
	/**
	 * Also reveals the keypad layout, because changeCallDialStatsu or hideMCallDialView may have
	 * left it gone while the view itself was visible.
	 */
	public void show(){
		isShow = true;
		this.setVisibility(View.VISIBLE);
		if(mCallDialView.getVisibility() == View.GONE){
			mCallDialView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setActivity(BaseActivity mActivity) {
		this.mActivity = mActivity;
	}
	/**
	 * All three constructors end in buildCallPhoneDial, so the view is set up whether it is
	 * created in code or inflated from XML.
	 */
	public CallPhoneDialView(Context context) {
		super(context);
		buildCallPhoneDial(context);
	}

	public CallPhoneDialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildCallPhoneDial(context);
	}

	public CallPhoneDialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildCallPhoneDial(context);
	}

	/**
	 * The layout is added as a child before initView runs, because initView's findViewById calls
	 * search this view's children and would find nothing otherwise. The vibrator and clipboard
	 * services are fetched here because the key handlers and the paste and clear actions use them.
	 */
	private void buildCallPhoneDial(Context context) {
		mContext = context;
		View layout = LinearLayout.inflate(mContext, R.layout.view_callphone_dial, null);
		this.addView(layout);
		
		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		initView();
	}

	/**
	 * Order matters. The keys are wired first, then the field, then the other views are looked up.
	 * setCallTipShow and resetChooseStatus run last because they read mCloseTipsBtn,
	 * mChangeTipsView and mChoosePhoneTv.
	 */
	private void initView() {
		// 初始化拨号键盘
		initPhoneNumber();
		mPhoneInputEdit = (EditText) findViewById(R.id.edt_search);
		setKeywordbar(mPhoneInputEdit);
		mPhoneInputEdit.setFocusable(true);
		mPhoneInputEdit.setFocusableInTouchMode(true);
		mPhoneInputEdit.requestFocus();
		mPhoneInputEdit.requestFocusFromTouch();
		
		// A long press pastes the clipboard only when its whole text is made of digits, +, -, * or
		// #. For example, "+12-34*#" is pasted with the cursor at its end, while "ab12" clears the
		// field instead. Returning true consumes the event, so the EditText's own long-press
		// handling does not run.
		mPhoneInputEdit.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if(!TextUtils.isEmpty(cmb.getText())){
					String str = cmb.getText().toString();
					if(!"".equals(str)){
						//过滤非数字加号减号+-*#
						String phoneReg = "[0123456789\\+\\-\\*#]+";
						Pattern p = Pattern.compile(phoneReg);
						Matcher m = p.matcher(str);
						if(!m.matches()){
							mPhoneInputEdit.setText("");
						}else{
							mPhoneInputEdit.setText(str);
							mPhoneInputEdit.setSelection(str.length());						
						}
					}
				}

				return true;
			}
		});
		
		// The delete key removes one character on a click and clears the whole input on a long
		// press.
		mDeletInputBtn = (ImageView) findViewById(R.id.edt_delete);
		mDeletInputBtn.setOnClickListener(mOnClickListener);
		mDeletInputBtn.setOnLongClickListener(mOnLongClickListener);

		mChangeTipsView = findViewById(R.id.call_dial_tips);
		mCloseTipsBtn = (ImageButton)findViewById(R.id.btn_tips_delete);
		mCloseTipsBtn.setOnClickListener(mOnClickListener);
		
		mInputStateView = findViewById(R.id.searchState);
		
		mDailListView = findViewById(R.id.linearLayout_dial);
		mDailListView.setOnClickListener(mOnClickListener);
		
		mDailImageView = (ImageView) findViewById(R.id.iv_show_hide_call_phone);
		mDailTextView = (TextView) findViewById(R.id.tv_show_hide_call_phone);
		
		mCallPhoneView = findViewById(R.id.callPhoneAfterSearch);
		mCallPhoneView.setOnClickListener(mOnClickListener);
		
		mCancelView = findViewById(R.id.linearLayout_cancel);// 取消整个dialog
		mCancelView.setOnClickListener(mOnClickListener);
		mCallDialView = findViewById(R.id.layoutDial);
		mCallDialView.setVisibility(View.VISIBLE);
		
		mChoosePhoneView = findViewById(R.id.chose_phone_layout);
		mChoosePhoneView.setOnClickListener(mOnClickListener);
		mChoosePhoneTv = (TextView)findViewById(R.id.tv_vice_state);
		mImgArrow = (ImageView)findViewById(R.id.imgarrow);
		mChooseNumberListView = (ListView) findViewById(R.id.choose_number_listview);
		
		mChooseListView = findViewById(R.id.call_dial_number_choose_layout);
		
		// 外显号码列表
		mCallDialNumberView = findViewById(R.id.call_dial_number_table);

		setCallTipShow();
		
		//重设选中状态
		String callId = getChooseCallingId();
		// Restores the choice persisted by saveChooseCallingId, so the label and mCallingId
		// survive rebuilding the view.
		resetChooseStatus(callId);	
	}

	/**
	 * 增加textwatch
	 * @param textWatcher
	 */
	public void addTextChangedListener(TextWatcher textWatcher) {
		mPhoneInputEdit.addTextChangedListener(textWatcher);
	}

	// 创建拨号盘长按事件
	private OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View arg0) {
			String content = mPhoneInputEdit.getText().toString();
			if(!StringUtils.isEmpty(content)){
				mPhoneInputEdit.setText("");
				if(cmb != null){
					CharSequence text = cmb.getText();
					if(text != null){
						String str = text.toString();
						if(!"".equals(str)){
							cmb.setText("");
						}
					}
				}
				vibrator();
			}
			
			return true;
		}
	};

	/**
	 * 隐藏输入法的键盘
	 * @param searchNumber
	 */
	private void setKeywordbar(EditText searchNumber) {
		if (Integer.parseInt(Build.VERSION.SDK) < 14) {
			searchNumber.setInputType(InputType.TYPE_NULL);
		}
		Class<EditText> cls = EditText.class;
		Method method;
		try {
			method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
			method.setAccessible(true);
			method.invoke(searchNumber, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 内部类实现点击事件
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int k = v.getId();
			switch (k) {
			case R.id.button1:
				addText("1");
				vibrator();
				break;
			case R.id.button2:
				vibrator();
				addText("2");
				break;
			case R.id.button3:
				vibrator();
				addText("3");
				break;
			case R.id.button4:
				vibrator();
				addText("4");
				break;
			case R.id.button5:
				vibrator();
				addText("5");
				break;
			case R.id.button6:
				vibrator();
				addText("6");
				break;
			case R.id.button7:
				vibrator();
				addText("7");
				break;
			case R.id.button8:
				vibrator();
				addText("8");
				break;
			case R.id.button9:
				vibrator();
				addText("9");
				break;
			case R.id.button10:
				vibrator();
				addText("*");
				break;
			case R.id.button11:
				vibrator();
				addText("0");
				break;
			case R.id.button12:
				addText("#");
				vibrator();
				break;
				
			//删除重拨tips	
			case R.id.btn_tips_delete:
				hideTipsView();
				break;
			//显示或隐藏拨号盘	
			case R.id.linearLayout_dial:
				changeCallDialStatsu();
				break;
			// Dials with whatever calling ID is currently selected, which is "-1" when none is.
			case R.id.callPhoneAfterSearch://呼叫
				doCallPhone(mCallingId,getInputNumber());
				break;
			case R.id.linearLayout_cancel://取消
				cancel();
				break;
			// Logs the analytics event, then deletes the one character before the cursor.
			case R.id.edt_delete:
				BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333106");
				MobclickAgent.onEvent(mContext, "1333106");
				removeText();
				vibrator();
				break;
			case R.id.chose_phone_layout:
				
				BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333101");
				MobclickAgent.onEvent(mContext, "1333101");
				
				chooseCallNumber();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 获取输入的号码
	 * @return
	 */
	public String getInputNumber() {
		String number = "";
		if (mPhoneInputEdit != null) {
			number = mPhoneInputEdit.getText().toString();
		}
		return number;
	}

	/**
	 * 设置搜索的电话号码
	 * @param number
	 */
	public void setSearchNumber(String number) {
		mPhoneInputEdit.setText(number);

		// 设置光标的位置
		CharSequence text = mPhoneInputEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	// 创建拨号盘
	private void initPhoneNumber() {
		ImageButton btn_0 = (ImageButton) findViewById(R.id.button11);
		ImageButton btn_1 = (ImageButton) findViewById(R.id.button1);
		ImageButton btn_2 = (ImageButton) findViewById(R.id.button2);
		ImageButton btn_3 = (ImageButton) findViewById(R.id.button3);
		ImageButton btn_4 = (ImageButton) findViewById(R.id.button4);
		ImageButton btn_5 = (ImageButton) findViewById(R.id.button5);
		ImageButton btn_6 = (ImageButton) findViewById(R.id.button6);
		ImageButton btn_7 = (ImageButton) findViewById(R.id.button7);
		ImageButton btn_8 = (ImageButton) findViewById(R.id.button8);
		ImageButton btn_9 = (ImageButton) findViewById(R.id.button9);
		ImageButton numXing = (ImageButton) findViewById(R.id.button10);
		ImageButton numJing = (ImageButton) findViewById(R.id.button12);

		btn_1.setOnClickListener(mOnClickListener);
		btn_2.setOnClickListener(mOnClickListener);
		btn_3.setOnClickListener(mOnClickListener);
		btn_4.setOnClickListener(mOnClickListener);
		btn_5.setOnClickListener(mOnClickListener);
		btn_6.setOnClickListener(mOnClickListener);
		btn_7.setOnClickListener(mOnClickListener);
		btn_8.setOnClickListener(mOnClickListener);
		btn_9.setOnClickListener(mOnClickListener);
		btn_0.setOnClickListener(mOnClickListener);
		numJing.setOnClickListener(mOnClickListener);
		numXing.setOnClickListener(mOnClickListener);

	}

	/**
	 * Scans rows built by getGroupDatas for the one whose "main" label is 主号 and returns its
	 * "minor" value, the main phone number. A null list gives an empty string.
	 */
	private String getMainNumber(ArrayList<HashMap<String, String>> pListDatas) {
		String main = "";
		if (pListDatas != null) {
			for (int i = 0; i < pListDatas.size(); i++) {
				HashMap<String, String> childMap = pListDatas.get(i);
				main = childMap.get("main");
				if ("主号".equals(main)) {
					main = childMap.get("minor");
					break;
				}
			}
		}
		return main;
	}

	/**
	 * 主副号切换
	 */
	private void chooseCallNumber() {
		
		if(mCallDialNumberView.getVisibility() == View.VISIBLE){
			mCallDialNumberView.setVisibility(View.GONE);
			mImgArrow.setBackgroundResource(R.drawable.ic_callup);
			mChooseListView.setVisibility(View.VISIBLE);
		}else{
			mCallDialNumberView.setVisibility(View.VISIBLE);
			mImgArrow.setBackgroundResource(R.drawable.ic_calldown);
			mChooseListView.setVisibility(View.GONE);
		}
		hideTipsView();
		ArrayList<HashMap<String, String>> data = getGroupDatas();
		setViceCall(data);
		mNumberChooseAdapter = new NumberChooseListAdapter(mContext, data,this);
		mChooseNumberListView.setAdapter(mNumberChooseAdapter);
		mChooseNumberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView mTvPhoneNumber = (TextView) view.findViewById(R.id.tv_item3);
				mCallingId = (String) mTvPhoneNumber.getTag();
				resetChooseStatus(mCallingId);
				mNumberChooseAdapter.notifyDataSetChanged();
				mCallDialNumberView.setVisibility(View.VISIBLE);
				mChooseListView.setVisibility(View.GONE);
				
				//上报埋点
				int i = Integer.parseInt(mCallingId);
				if(i >0 ){
					upLoadBuriedPoint(i);
				}else if(i == -1 || i == 0){
					//选号,默认会发送参数为0
					upLoadBuriedPoint(0);
				}
			}
		});
	}
	
	/**
	 * Acts only once chooseCallNumber has created the adapter. It reapplies the stored selection
	 * to the label through setViceCall, using the adapter's existing rows without reloading them.
	 * It closes an open choice list when the stored main number is empty or differs from the main
	 * number in those rows.
	 */
	public void onRefresh() {
		if(mContext != null){
			String originMainNumber = SettingUtil.getMainNumber(mContext);
			if(mNumberChooseAdapter != null){
				ArrayList<HashMap<String, String>> data = mNumberChooseAdapter.getDatas();
				setViceCall(data);
				String newesetMainNumber = getMainNumber(data);
				if("".equals(originMainNumber) || !originMainNumber.equals(newesetMainNumber)){
					if(mChooseListView.getVisibility() == View.VISIBLE){
						mCallDialNumberView.setVisibility(View.VISIBLE);
						mImgArrow.setBackgroundResource(R.drawable.ic_calldown);
						mChooseListView.setVisibility(View.GONE);	
					}
				}
			}
		}
	}
	
	/**
	 * 选择主号或者副号的埋点上报
	 */
	private void upLoadBuriedPoint(int i){

		String id = null;
		switch (i) {
		case 0:
		case 1://主号
			id = "1310101";
			break;
		case 2:
			id = "1310102";
			break;
		case 3:
			id = "1310103";
			break;
		default:
			break;
		}
		if(!TextUtils.isEmpty(id)){
			BuriedPoint.getInstance().onEventForAnalyze(mContext, id);
			MobclickAgent.onEvent(mContext, id);
		}
	}

	/**
	 * 重设选号状态
	 * @param callingId 主副号码数字
	 */
	private void resetChooseStatus(String callingId) {
		String text = mChoosePhoneTv.getText().toString();
		int selectDrawble = R.drawable.selector_select_vicenumber;
		int selectHighDrawble = R.drawable.selector_select_vice;

		if ("0".equals(callingId)) {// 若选择的是主号
			saveChooseCallingId(callingId);
			if ("主号".equals(text)) {// 当前选择的是主号选号时
				BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333107");
				MobclickAgent.onEvent(mContext, "1333107");
				resetChoosePhoneBg("选号", selectDrawble);
				saveChooseCallingId("-1");
				mCheck = "";
			} else {
				resetChoosePhoneBg("主号", selectDrawble);
				saveChooseCallingId("0");
				mCheck = callingId;
			}
		} else if("1".equals(callingId)||"2".equals(callingId)||"3".equals(callingId)){
			saveChooseCallingId(callingId);
			if("1".equals(callingId)){//选择的是副号1
				if("副号1".equals(text)){
					BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333107");
					MobclickAgent.onEvent(mContext, "1333107");
					resetChoosePhoneBg("选号", selectDrawble);
					saveChooseCallingId("-1");
					mCheck = "";
				}else{
					resetChoosePhoneBg("副号1", selectHighDrawble);
					saveChooseCallingId(callingId);
					mCheck = callingId;
				}
			}else if("2".equals(callingId)){//选择的是副号2
				if("副号2".equals(text)){
					BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333107");
					MobclickAgent.onEvent(mContext, "1333107");
					resetChoosePhoneBg("选号", selectDrawble);
					saveChooseCallingId("-1");
					mCheck = "";
				}else{
					resetChoosePhoneBg("副号2", selectHighDrawble);
					saveChooseCallingId(callingId);
					mCheck = callingId;
				}
			}else if("3".equals(callingId)){//选择的是副号3
				if("副号3".equals(text)){
					BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333107");
					MobclickAgent.onEvent(mContext, "1333107");
					resetChoosePhoneBg("选号", selectDrawble);
					saveChooseCallingId("-1");
					mCheck = "";
				}else{
					resetChoosePhoneBg("副号3", selectHighDrawble);
					saveChooseCallingId(callingId);
					mCheck = callingId;
				}
			}
		} else {
			BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333107");
			MobclickAgent.onEvent(mContext, "1333107");
			resetChoosePhoneBg("选号", selectDrawble);
			GuideProvider.saveCallingID(mContext, "-1");
			saveChooseCallingId("-1");
			mCheck = "";
		}
		
		// The arrow goes back to its closed state in every branch.
		mImgArrow.setBackgroundResource(R.drawable.ic_calldown);
	}

	/**
	 *设置选择栏下的文字
	 * @param text 
	 * @param bgResouceId 背景
	 */
	private void resetChoosePhoneBg(String text, int bgResouceId) {
		mChoosePhoneTv.setText(text);
		mChoosePhoneView.setBackgroundResource(bgResouceId);
	}

	/**
	 * 保存当前选号状态
	 * @param id 主副号码数字
	 */
	private void saveChooseCallingId(String id) {
		mCallingId = id;
		GuideProvider.saveChooseCallingID(mContext, id);
	}

	private String getChooseCallingId() {
		String id = GuideProvider.getChooseCallingID(mContext);
		return id;
	}

	/**
	 * 设置副号
	 * @param data
	 */
	private void setViceCall(ArrayList<HashMap<String, String>> data) {
		String callid = GuideProvider.getChooseCallingID(mContext);

		if (!"-1".equals(callid)) {
			for (HashMap<String, String> hashMap : data) {
				if (hashMap.get("four").equals(callid)) {
					String text ="";
					if("选号".equals(mChoosePhoneTv.getText())){
						text = "选号";
					}else{
						mCallingId = callid;
						mCheck = callid;
						if("0".equals(callid)){
							text = "主号";
						}else{
							text = "副号"+callid;
						}
					}
					mChoosePhoneTv.setText(text);
					return;
				}
			}
		}
	}

	/**
	 * Builds one row map for each provider entry with a non-empty CallingID. "main" holds the
	 * label; "minor" holds the number, taken from SettingUtil for the main entry; "three" is 已关机
	 * when Status is false; "four" is the ID. With at least two entries, the first is moved to the
	 * end before mapping, so entries A, B, C yield rows B, C, A.
	 */
	private ArrayList<HashMap<String, String>> getGroupDatas() {

		ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
		ArrayList<ViceNumberInfo> vceNumberInfos = new ArrayList<ViceNumberInfo>();
		
		vceNumberInfos = getAllViceNumberInfos();
		
		//将第一项移到末尾
		if(vceNumberInfos != null && vceNumberInfos.size()>1){
			ViceNumberInfo mainInfo = vceNumberInfos.remove(0);
			vceNumberInfos.add(mainInfo);
		}
		
		for (int i = 0; i < vceNumberInfos.size(); i++) {
			if(TextUtils.isEmpty(vceNumberInfos.get(i).CallingID)){
				continue;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("main", ("0".equals(vceNumberInfos.get(i).CallingID) ? "主号" : ("副号" + vceNumberInfos.get(i).CallingID)));
			map.put("minor", ("0".equals(vceNumberInfos.get(i).CallingID) ? SettingUtil.getMainNumber(mContext) : vceNumberInfos.get(i).Number));
			map.put("three", (vceNumberInfos.get(i).Status ? "" : "已关机"));
			map.put("four", vceNumberInfos.get(i).CallingID);
			datas.add(map);
		}

		return datas;
	}

	/**
	 * 获取所有的副号
	 * 
	 * @return
	 */
	private ArrayList<ViceNumberInfo> getAllViceNumberInfos() {
		ArrayList<ViceNumberInfo> viceNumberInfos = NumberNameProvider.query(mContext);
		return viceNumberInfos;
	}


	/**
	 * 改变拨号盘状态
	 */
	private void changeCallDialStatsu() {
		if (mCallDialView.getVisibility() == View.VISIBLE) {
			isShow = false;
			mCallDialView.setVisibility(View.GONE);
			mDailImageView.setImageResource(R.drawable.hide_call_phone_confirm);
			mDailTextView.setTextColor(0xff6facff);
		} else {
			isShow = true;
			mCallDialView.setVisibility(View.VISIBLE);
			mDailImageView.setImageResource(R.drawable.ic_tabbar_call_f);
			mDailTextView.setTextColor(0xff6facff);
		}
	}
	
	/**
	 * 显示拨号盘出现，按钮样式更改
	 */
	public void changeCallDialIcon(){
		if (mCallDialView.getVisibility() == View.VISIBLE) {
			mDailImageView.setImageResource(R.drawable.ic_tabbar_call_f);
			mDailTextView.setTextColor(0xff6facff);
		} else {
			mDailImageView.setImageResource(R.drawable.hide_call_phone_confirm);
			mDailTextView.setTextColor(0xff6facff);
		}
	}
	
	/**
	 * Hides only the keypad and leaves this view visible, but still clears isShow.
	 */
	public void hideMCallDialView(){
		isShow = false;
		mCallDialView.setVisibility(View.GONE);
	}
	
	/**
	 * 否定按钮的监听事件，或者为取消的监听事件
	 */
	private void cancel() {
		// 根据父页面对底部部分的显示和隐藏已经tab的切换 正在通话
		if (mActivity != null) {
			if (mActivity instanceof MainActivity) {
				BottomTabBar mBottomTabBar = ((MainActivity) mActivity).getmBottomTabBar();
				mBottomTabBar.setVisibility(View.VISIBLE);
				mBottomTabBar.resetNavTabBarByCalled(false);
				hideCallDialBottom();
			}
			hide();
			
			mPhoneInputEdit.setText("");
			if(cmb != null){
				cmb.setText("");
			}
		}
	}
	
	/**
	 * 发送广播拨打电话
	 */
	public void doCallPhone(String id, final String mPhoneNumber) {
		// 广播通知主页面显示
		Intent intent = new Intent();
		intent.setAction("com.fuhao.callphone");
		intent.putExtra("callphone", mPhoneNumber);
		intent.putExtra("fu_hao_order", id);
		intent.putExtra("isCalling", true);
		intent.setPackage(mActivity.getPackageName());
		mActivity.sendBroadcast(intent);
	}

	/**
	 * 关闭拨号盘部分的布局
	 */
	public void hideCallDialBottom() {
		mInputStateView.setVisibility(View.GONE);
	}

	/**
	 * 打开拨号盘部分的布局
	 */
	public void showCallDialBottom() {
		mInputStateView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 获取拨号盘部分的view
	 * @return
	 */
	public View getCallDialBottom(){
		return mInputStateView;
	}
	
	/**
	 * Hides the tip and records it as dismissed only while the close button is visible. The stored
	 * false makes setCallTipShow keep it hidden on later builds.
	 */
	private void hideTipsView(){
		if (mCloseTipsBtn.getVisibility() == View.VISIBLE) {
			mChangeTipsView.setVisibility(View.GONE);
			SharedPreferencesMgr.saveCallTipShow(mContext, false);
		}
	}
	
	private void showTipsView(){
		mChangeTipsView.setVisibility(View.VISIBLE);
	}
	
	private void setCallTipShow()
	{
		if(SharedPreferencesMgr.getCallTipShow(mContext)){
			showTipsView();
		}else{
			hideTipsView();
		}
	}
	
	
	/**
	 * 按键时震动
	 */
	private void vibrator() {
		int status_default = 1;
		int i = Settings.System.getInt(mContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, status_default);
		if(i == status_default){
			long[] pattern = {1, 15, 1, 15 };
	        mVibrator.vibrate(pattern,-1);
		}
	}
	
	/**
	 * 清空剪贴板中的内容
	 */
	public void cleanInputEdit() {
		if(mPhoneInputEdit !=  null){
			String content = mPhoneInputEdit.getText().toString();
			if(!StringUtils.isEmpty(content)){
				if(cmb != null){
					CharSequence text  = cmb.getText();
					if(text != null){
						String str = text.toString();
						if(!"".equals(str)){
							cmb.setText("");
						}
					}
				}
			}
		}
	}

	// 添加输入框中的内容
	private void addText(String char1) {

		String strBeforeInput = mPhoneInputEdit.getText().toString();
		mPhoneInputEdit.setFocusable(true);
		mPhoneInputEdit.setFocusableInTouchMode(true);
		mPhoneInputEdit.requestFocus();
		mPhoneInputEdit.requestFocusFromTouch();
		if (strBeforeInput.length() < MAX_INPUT) {
			int cursorIndex = mPhoneInputEdit.getSelectionStart();

			String str_BeforeCursorIndex = strBeforeInput.substring(0, cursorIndex);
			String str_AfterCursorIndex = strBeforeInput.substring(cursorIndex, strBeforeInput.length());

			String result = str_BeforeCursorIndex + char1 + str_AfterCursorIndex;
			mPhoneInputEdit.setText(result);

			mPhoneInputEdit.setSelection(cursorIndex + 1);
		}
	}

	// 删除输入框中的内容
	private void removeText() { 
		String strBeforeInput = mPhoneInputEdit.getText().toString();
		if (!StringUtils.isEmpty(strBeforeInput)) {
			int cursorIndex = mPhoneInputEdit.getSelectionStart();
			if (cursorIndex != 0) {
				String str_BeforeCursorIndex = strBeforeInput.substring(0, cursorIndex);
				String str_AfterCursorIndex = strBeforeInput.substring(cursorIndex, strBeforeInput.length());
				String result = str_BeforeCursorIndex.substring(0, str_BeforeCursorIndex.length() - 1) + str_AfterCursorIndex;
				mPhoneInputEdit.setText(result);

				mPhoneInputEdit.setSelection(cursorIndex - 1);
			}
		}
	}
}
