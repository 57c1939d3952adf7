/*
 * Hosts three swipeable pages in a ViewPager: page 0 is spam SMS, page 1 is intercepted calls and
 * page 2 is the black/white list. A sliding cursor image sits under the tabs, and one shared
 * action button changes its label, look and click behaviour to match the current page. Tab clicks
 * are handled by InterceptionTabClickListener, and every page change goes through onPageSelected.
 * onPageSelected sets the button, recolours the tabs and animates the cursor, in that order. A
 * receiver for "com.refresh.intercept.phone" is registered in onCreate and unregistered in
 * onDestroy. The intercepted-SMS provider is queried to dim the button when there is nothing to
 * clear.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.SMSInterceptionAdapter;
import com.cmcc.numberportable.contactutil.BaseFragment;
import com.cmcc.numberportable.database.DBTableInterceptSms;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.fragment.BlackAndWhiteListFragment;
import com.cmcc.numberportable.fragment.InterceptCallFragment;
import com.cmcc.numberportable.fragment.SpamMessageFragment;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.util.ToastUtil;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 短信拦截activity
 */
@SuppressLint("NewApi")
@TargetApi(11)
public class ActivitySMSInterception extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Left margin that centres the cursor image inside one third of the screen width; set by
	 * initCursor.
	 */
	private int offset = 0;// 动画图片偏移量
	private int imageWidth;// 动画图片宽度
	/**
	 * Page the cursor was last animated to; animateCursor reads it to pick the start of the next
	 * slide.
	 */
	public int lastPosition = 0;// 恢复上一次的位置

	private ImageView cursorImage;// 动画图片
	public ViewPager viewPager;
	private TextView spamMessageTab, blackWhiteTab, spamCallTab;
	public Button selectionButton;
	/**
	 * Button labels indexed by page: the first two pages clear their list, the third adds a
	 * number.
	 */
	private String[] buttonTexts= {"清空", "清空", "添加"};

	/**
	 * Indexed like the pages: 0 spam SMS, 1 intercepted calls, 2 black/white list.
	 */
	Fragment[] fragments = new Fragment[3];

	AlertDialogHelper dialogHelper = new AlertDialogHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_interception_message);
		initViews();
		registerRefreshReceiver();
		PushAgent.getInstance(this).onAppStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void registerRefreshReceiver() {
		IntentFilter intentF = new IntentFilter();
		intentF.addAction("com.refresh.intercept.phone");
		registerReceiver(refreshReceiver, intentF);
	}

	BroadcastReceiver refreshReceiver = new InterceptRefreshReceiver(this);
	
	
	/**
	 * 初始化控件
	 */
	public void initViews() {
		// The cursor must be measured by initCursor before any page change calls animateCursor,
		// because both rely on offset and imageWidth.
		cursorImage = (ImageView) findViewById(R.id.cursor);
		viewPager = (ViewPager) findViewById(R.id.sms_interception_viewpager);
		spamMessageTab = (TextView) findViewById(R.id.spammassage);
		blackWhiteTab = (TextView) findViewById(R.id.blackandwhitelist);
		spamCallTab = (TextView) findViewById(R.id.spamCall);
		initCursor();
		spamMessageTab.setOnClickListener(tabClickListener);
		blackWhiteTab.setOnClickListener(tabClickListener);
		spamCallTab.setOnClickListener(tabClickListener);
		viewPager.addOnPageChangeListener(this);
		viewPager.setAdapter(new SMSInterceptionAdapter(
				getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		fragments[0] = new SpamMessageFragment();
		fragments[1] = new InterceptCallFragment();
		fragments[2] = new BlackAndWhiteListFragment();
		selectionButton = (Button) findViewById(R.id.selection_ok);
		ImageButton btnBack = (ImageButton) findViewById(R.id.image_back);
		btnBack.setOnClickListener(this);
		ImageButton intercept_set = (ImageButton) findViewById(R.id.interception_set);
		intercept_set.setOnClickListener(this);
		selectionButton.setOnClickListener(this);
		// 初始化状态
		selectionButton.setBackgroundResource(R.drawable.selector_batch_button_1);
		// If the intercepted-SMS table is empty, the button starts dimmed (alpha 127, translucent
		// text). A null cursor, which means the query failed, leaves it at full strength.
		Cursor cursor = querySmsCursor();
		if (cursor != null && cursor.getCount() == 0) {
			selectionButton.getBackground().setAlpha(127);
			selectionButton.setTextColor(this.getResources().getColor(R.color.white_alpha));
		}
	}

	/**
	 * 初始化滑动块位置
	 */
	public void initCursor() {
		imageWidth = cursorImage.getDrawable().getIntrinsicWidth();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Centres the image in the first third of the screen: with a width of 1080 and an image
		// 120 wide, (360 - 120) / 2 = 120.
		offset = (displayMetrics.widthPixels / 3 - imageWidth) / 2;
		// An image wider than a third gives a negative result; its absolute value is used so the
		// matrix still shifts right.
		if (offset < 0)
			offset = -offset;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursorImage.setImageMatrix(matrix);
	}

	/**
	 * 动画效果
	 */
	public void animateCursor(int position) {
		// Distance between two tab positions: with offset 120 and image width 120, i = 360, one
		// third of a 1080-pixel screen.
		int i = offset * 2 + imageWidth;
		Animation animation = null;
		System.err.println("paramInt:" + position + "mLastPosition:"
				+ lastPosition);
		switch (position) {
		case 0:
			// Slides back from the previous tab's position (i times lastPosition) to the origin,
			// for example from 720 to 0 when coming from page 2.
			animation = new TranslateAnimation(i * lastPosition, 0, 0, 0);
			break;
		case 1:
			if (lastPosition == 0) {
				animation = new TranslateAnimation(offset, i, 0, 0);
			} else if (lastPosition == 2) {
				animation = new TranslateAnimation(i * 2, i, 0, 0);
			}
			break;
		case 2:
			if (lastPosition == 0) {
				animation = new TranslateAnimation(offset, i * 2, 0, 0);
			} else {
				animation = new TranslateAnimation(i, i * 2, 0, 0);
			}
			break;
		}
		// 更新上一次的位置
		lastPosition = position;
		// The animation only moves the drawing, not the view, so fillAfter keeps the cursor shown
		// at its end position after the 300 ms slide.
		animation.setFillAfter(true);
		animation.setDuration(300L);
		cursorImage.startAnimation(animation);
	}

	@Override
	public void onPageSelected(int position) {
		// position indexes both buttonTexts and fragments, so it must be 0 to 2.
		selectionButton.setText(buttonTexts[position]);
		((BaseFragment) fragments[position]).onFragmentPause();
		switch (position) {
		case 0:
			selectionButton.setBackgroundResource(R.drawable.selector_batch_button_1);
			// The two clearing pages start with the button half-transparent. The add page below
			// makes it opaque with white text.
			selectionButton.getBackground().setAlpha(127);
			updateTabColors(0);
			break;
		case 1:
			selectionButton.setBackgroundResource(R.drawable.selector_batch_button_1);
			selectionButton.getBackground().setAlpha(127);
			updateTabColors(1);
			break;
		case 2:
			selectionButton.setBackgroundResource(R.drawable.selector_batch_button);
			selectionButton.getBackground().setAlpha(255);
			selectionButton.setTextColor(this.getResources().getColor(R.color.white));
			updateTabColors(2);
			break;
		default:
			break;
		}
		// Runs after lastPosition has been used by the tab update, and animateCursor itself then
		// records the new position.
		animateCursor(position);
	}

	final void updateTabColors(int position) {
		spamMessageTab.setTextColor(getResources().getColor(R.color.gray1));
		blackWhiteTab.setTextColor(getResources().getColor(R.color.gray1));
		spamCallTab.setTextColor(getResources().getColor(R.color.gray1));
		// Page 1 is the intercepted-call page, so it highlights spamCallTab; any other value
		// besides 0 highlights the black/white tab.
		if (position == 0) {
			spamMessageTab.setTextColor(getResources()
					.getColor(R.color.black));
		} else if (position == 1) {
			spamCallTab.setTextColor(getResources()
					.getColor(R.color.black));
		} else {
			blackWhiteTab.setTextColor(getResources()
					.getColor(R.color.black));
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.interception_set:// 设置按钮
			Intent intent = new Intent(this, ActivityInterceptSetting.class);
			startActivity(intent);
			break;
		case R.id.selection_ok:// 选择按钮
			// Each branch logs its event id to both analytics services before acting on the
			// current page.
			if(viewPager.getCurrentItem() == 0) {
				BuriedPoint.getInstance().onEventForAnalyze(this, "1200517");
				MobclickAgent.onEvent(this, "1200517");
				clearSms();
			} else if (viewPager.getCurrentItem() == 1) {
				BuriedPoint.getInstance().onEventForAnalyze(this, "1200518");
				MobclickAgent.onEvent(this, "1200518");
				clearInterceptCalls();
			} else {
				BuriedPoint.getInstance().onEventForAnalyze(this, "1200519");
				MobclickAgent.onEvent(this, "1200519");
				BlackAndWhiteListFragment instance = (BlackAndWhiteListFragment) fragments[2];
				if(instance.getListType() == 0){//黑名单添加号码
					int sdkVersion = 0;
					// A null or empty VERSION_SDK counts as 0, which skips the default-SMS-app
					// check and shows the add menu directly.
					if(GlobalData.VERSION_SDK != null && !"".equals(GlobalData.VERSION_SDK)){
						sdkVersion = Integer.parseInt(GlobalData.VERSION_SDK);
					} else {
						sdkVersion = 0;
					}
					String pkgN = getPackageName();
					// From API 19, adding a blacklist number requires this package to be the
					// default SMS app; otherwise only a toast is shown.
					if (sdkVersion >= 19 && !pkgN.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
						ToastUtil.show(this,
								"请您将和多号设置为默认短信应用才可使用此功能");
					} else {
						showBlackAddMenu();
					}
				}else if(instance.getListType() == 1){//白名单添加号码
					showWhiteAddMenu();
				}
			}
			break;
		default:
			break;
		}
	}

	private void clearInterceptCalls() {
		((InterceptCallFragment) fragments[1]).clearAll();
	}
	
	private void showBlackAddMenu() {
		dialogHelper.createListDialog(ActivitySMSInterception.this, getString(R.string.add_black_number), getResources().getStringArray(R.array.add_black_number_menu), new BlackNumberMenuListener(this)).show();
	}
	
	private void showWhiteAddMenu() {
		dialogHelper.createListDialog(ActivitySMSInterception.this, getString(R.string.add_white_number), getResources().getStringArray(R.array.add_black_number_menu), new WhiteNumberMenuListener(this)).show();
	}

	@SuppressLint("NewApi")
	private void clearSms() {
		// Three outcomes. Rows present: ask for confirmation, with the confirm and cancel
		// listeners doing the work. No rows: just dim the button. Null cursor from a failed query:
		// nothing happens.
		Cursor c = querySmsCursor();
		if (c != null && c.getCount() > 0) {// 判断数据库是否为空

			// 封装Dialog弹框管理类
			dialogHelper.showConfirmDialog(this, getString(R.string.clear_callrecord), 
					"确定要删除掉所有的垃圾短信?", getString(R.string.yes),
					getString(R.string.no), new ClearSpamConfirmListener(this),
					new ClearSpamCancelListener(this));
		} else if (c != null && c.getCount() == 0) {
			selectionButton.getBackground().setAlpha(127);
			selectionButton.setTextColor(this.getResources().getColor(R.color.white_alpha));
		}
	}

	@SuppressLint("NewApi")
	private View.OnClickListener tabClickListener = new InterceptionTabClickListener(this);

	/**
	 * Returns all intercepted SMS rows, newest first, or null if the query throws. A successful
	 * query also records in GlobalData that SMS access works.
	 */
	private Cursor querySmsCursor() {
		Cursor c = null;
		try {
			String[] columns = new String[] { "_id", "body",
					"date", "number", "type",
					"thread_id" };
			c = getContentResolver().query(DBTableInterceptSms.InterceptSmsColums.CONTENT_URI, columns, null, null,
					" DATE DESC");
			GlobalData.HaveSmsPermission = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
	}
}
