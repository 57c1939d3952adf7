/*
 * Lets the user choose between applying for a new secondary number and binding an existing one;
 * each choice has a details link that opens OperationInfoActivity. Both choices pass the same
 * gates: reaching the limit of 3 valid numbers shows a notice that closes the screen, and no
 * network offers network settings. Otherwise the apply or bind screen starts, and the
 * "from"="login" extra is forwarded when this screen got it. That extra, read in onCreate, also
 * changes the back key: coming from login, back opens ActivityMain with logined set to true. The
 * two bitmaps decoded in onCreate are recycled in onDestroy.
 */
package com.cmcc.numberportable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.activity.OperationInfoActivity;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.util.NetUtil;
import com.cmcc.numberportable.utils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.InputStream;

/**
 * 副号选择界面，选择申请副号还是绑定副号
 * 
 */
public class ActivityNumberManagerSetFuHaoType extends FragmentActivity {

	ImageView imageViewQueryInfo1;
	ImageView imageViewQueryInfo2;
	TextView textViewQueryInfo1;
	TextView textViewQueryInfo2;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private String from = null;
	/** 一个按钮的dialog **/
	private DialogFactory singleBtnDialog = null;

	/**
	 * The clicked view is compared by identity with the four fields set in onCreate; both details
	 * links open the same screen.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == imageViewQueryInfo1) {
				applyViceNumber();
			} else if (v == imageViewQueryInfo2) {
				bindingViceNumber();
			} else if (v == textViewQueryInfo1) {
				Intent intent = new Intent(
						ActivityNumberManagerSetFuHaoType.this,
						OperationInfoActivity.class);
				startActivity(intent);
			} else if (v == textViewQueryInfo2) {
				Intent intent = new Intent(
						ActivityNumberManagerSetFuHaoType.this,
						OperationInfoActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onResume() {    //重写此方法才能使umeng接口统计时长有效
		super.onResume();
		MobclickAgent.onResume(this);              //umeng       
	}

	@Override
	protected void onPause(){      //重写此方法才能使umeng接口统计时长有效
		super.onPause();
		MobclickAgent.onPause(this);	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_number_manager_set_fuhao_type);
		imageViewQueryInfo1 = (ImageView) findViewById(R.id.imageViewQueryInfo1);
		imageViewQueryInfo2 = (ImageView) findViewById(R.id.imageViewQueryInfo2);
		
		try {
			// The sampled decode is tried first; on OutOfMemoryError the raw resource stream is
			// decoded with default options and the error is printed.
			bitmap1 = BitmapUtils.decodeSampledBitmapFromResource(this,
					getResources(), R.drawable.img_applynum_v);
			imageViewQueryInfo1.setImageBitmap(bitmap1);
		} catch (OutOfMemoryError error) {
			InputStream is = getResources().openRawResource(
					R.drawable.img_applynum_v);
			bitmap1 = BitmapFactory.decodeStream(is, null, null);
			imageViewQueryInfo1.setImageBitmap(bitmap1);
			error.printStackTrace();
		}

		try {
			bitmap2 = BitmapUtils.decodeSampledBitmapFromResource(this,
					getResources(), R.drawable.img_applynum_e);
			imageViewQueryInfo2.setImageBitmap(bitmap2);
		} catch (OutOfMemoryError error) {
			InputStream is = getResources().openRawResource(
					R.drawable.img_applynum_e);
			bitmap2 = BitmapFactory.decodeStream(is, null, null);
			imageViewQueryInfo2.setImageBitmap(bitmap2);
			error.printStackTrace();
		}
		
		textViewQueryInfo1 = (TextView) findViewById(R.id.textViewQueryInfo1);
		textViewQueryInfo2 = (TextView) findViewById(R.id.textViewQueryInfo2);

		// 下划线

		textViewQueryInfo1.setText(Html.fromHtml("<u>查看详情</u>"));
		// The <u> tags make Html.fromHtml return underlined text, so the links look clickable.
		textViewQueryInfo2.setText(Html.fromHtml("<u>查看详情</u>"));
		// 点击事件

		imageViewQueryInfo1.setOnClickListener(click);
		imageViewQueryInfo2.setOnClickListener(click);
		textViewQueryInfo1.setOnClickListener(click);
		textViewQueryInfo2.setOnClickListener(click);
		// 跳转来源
		from = this.getIntent().getStringExtra("from");
		PushAgent.getInstance(this).onAppStart();     //umeng
	}

	/**
	 * 这里对bitmap进行个引用后，在onDestroy销毁他
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only if it is not recycled already, then cleared so it cannot be
		// used again.
		if (bitmap1 != null) {
			if (!bitmap1.isRecycled()) {
				bitmap1.recycle();
				bitmap1 = null;
			}
		}

		if (bitmap2 != null) {
			if (!bitmap2.isRecycled()) {
				bitmap2.recycle();
				bitmap2 = null;
			}
		}
		// Asks the VM to collect garbage now that both bitmaps are freed.
		System.gc();
	}

	/**
	 * 申请副号
	 */
	private void applyViceNumber() {
		// 判断副号管理器已有数量是否小于3
		if (ViceNumberProvider.getValidViceNumberCount(this) >= 3) {
			// 数量已达3个，提示达到上限
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getSingerButtonDialog(this, "提示",
					getResources().getString(R.string.choosenumber_notice_FULL_TEXT),
					"我知道了", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (singleBtnDialog != null) {
								singleBtnDialog.dismissDialog();
							}
							ActivityNumberManagerSetFuHaoType.this.finish();
						}
					});

		}
		// 判断网络
		else if (!NetUtil.checkNetStatus(this)) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getTwoButtonDialog(this, getResources()
					.getString(R.string.net_title), getResources().getString(
					R.string.net_content), getResources().getString(
					R.string.net_set), getResources().getString(
					R.string.net_cancel), new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					singleBtnDialog.dismissDialog();
					// 打开网络设置
					NetUtil.goToNetSetting(ActivityNumberManagerSetFuHaoType.this);

				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					singleBtnDialog.dismissDialog();
				}
			});

		} else {
			// 跳转到申请界面
			Intent intent = new Intent(this, ActivityApplyVice.class);
			// from is checked for null first, so a missing extra simply sends no Bundle.
			if (from != null && from.equals("login")) {
				Bundle bundle = new Bundle();
				bundle.putString("from", "login");
				intent.putExtras(bundle);
			}
			startActivity(intent);

		}

	}

	/**
	 * 绑定副号
	 */
	private void bindingViceNumber() {
		// 判断副号管理器已有数量是否小于3
		if (ViceNumberProvider.getValidViceNumberCount(this) >= 3) {
			// 数量已达3个，提示达到上限
			singleBtnDialog = new DialogFactory();
			// Same gates and messages as applyViceNumber; only the target screen differs.
			singleBtnDialog.getSingerButtonDialog(this, "提示",
					getResources().getString(R.string.choosenumber_notice_FULL_TEXT),
					"我知道了", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (singleBtnDialog != null) {
								singleBtnDialog.dismissDialog();
							}
							ActivityNumberManagerSetFuHaoType.this.finish();
						}
					});

		}
		// 判断网络
		else if (!NetUtil.checkNetStatus(this)) {
			singleBtnDialog = new DialogFactory();
			singleBtnDialog.getTwoButtonDialog(this, getResources()
					.getString(R.string.net_title), getResources().getString(
					R.string.net_content), getResources().getString(
					R.string.net_set), getResources().getString(
					R.string.net_cancel), new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					singleBtnDialog.dismissDialog();
					// 打开网络设置
					NetUtil.goToNetSetting(ActivityNumberManagerSetFuHaoType.this);

				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					singleBtnDialog.dismissDialog();
				}
			});

		} else {
			/**
			 * 跳转到绑定界面
			 */
			Intent intent = new Intent(this, ActivityBindingEntity.class);
			if (from != null && from.equals("login")) {
				Bundle bundle = new Bundle();
				bundle.putString("from", "login");
				intent.putExtras(bundle);
			}
			startActivity(intent);

		}

	}

	/**
	 * For back from login, ActivityMain is started before finish so the user lands on the main
	 * screen, not on the previous task state; super is still called and its result returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (from != null && from.equals("login")) {
				// 退到首页
				Intent intent = new Intent();
				intent.setClass(ActivityNumberManagerSetFuHaoType.this,
						ActivityMain.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("logined", true);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes a View so a layout click can call it; onBackPressed does not go through the onKeyDown
	 * override above, so the login redirect there does not run for this path.
	 */
	public void goBack(View view) {
		onBackPressed();
	}

}
