package com.cmcc.numberportable.ui.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;

/**
 * 标题栏：左侧返回图标或文字，中间标题，右侧文字或图标。
 * 左右两侧的点击交给 setOnClickListener 设置的监听（按 R.id.title_bar_left / title_bar_right 区分）；
 * 没有设置监听时，左侧点击关闭 bindActivity 绑定的界面。
 */
public class TitleBar extends RelativeLayout {

	/** MAIN_ALL: 左右两侧都显示；BACK: 只显示左侧返回 */
	public enum Style {
		MAIN_ALL, BACK
	}

	private Activity mActivity;
	private View mLeftLayout;
	private View mRightLayout;
	private ImageView mLeftImage;
	private ImageView mRightImage;
	private TextView mLeftText;
	private TextView mRightText;
	private TextView mTitleText;
	private TextView mRightInCenterText;
	private View.OnClickListener mOnClickListener;

	public TitleBar(Context context) {
		super(context);
		init();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.component_title_bar, this, true);
		mLeftLayout = findViewById(R.id.title_bar_left);
		mRightLayout = findViewById(R.id.title_bar_right);
		mLeftImage = (ImageView) findViewById(R.id.title_left_image);
		mRightImage = (ImageView) findViewById(R.id.title_right_image);
		mLeftText = (TextView) findViewById(R.id.title_left_txt);
		mRightText = (TextView) findViewById(R.id.title_right_txt);
		mTitleText = (TextView) findViewById(R.id.title_name);
		mRightInCenterText = (TextView) findViewById(R.id.title_right_in_center_txt);
		View.OnClickListener inner = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					mOnClickListener.onClick(v);
				} else if (v.getId() == R.id.title_bar_left && mActivity != null) {
					mActivity.finish();
				}
			}
		};
		mLeftLayout.setOnClickListener(inner);
		mRightLayout.setOnClickListener(inner);
		mRightInCenterText.setOnClickListener(inner);
	}

	public void bindActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * @param leftIcon, rightIcon 图标资源，-1 表示没有
	 * @param leftText, rightText 文字，null 或空表示没有
	 */
	public void rebuildTitleBar(String title, String leftText, int leftIcon,
			String rightText, int rightIcon, Style style) {
		changeTitle(title);
		setSide(mLeftText, mLeftImage, leftText, leftIcon);
		setSide(mRightText, mRightImage, rightText, rightIcon);
		mLeftLayout.setVisibility(View.VISIBLE);
		mRightLayout.setVisibility(style == Style.BACK ? View.GONE : View.VISIBLE);
	}

	private void setSide(TextView text, ImageView image, String str, int icon) {
		text.setText(str);
		text.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
		if (icon != -1) {
			image.setImageResource(icon);
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
	}

	public void changeTitle(String title) {
		mTitleText.setText(title);
	}

	public String getTitle() {
		return mTitleText.getText().toString();
	}

	public View getView(int id) {
		return findViewById(id);
	}

	public void setRightInCenterTextView(String text, int visibility) {
		mRightInCenterText.setText(text);
		mRightInCenterText.setVisibility(visibility);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		mOnClickListener = listener;
	}
}
