package com.cmcc.numberportable.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏：左侧返回图标或文字，中间标题，右侧文字或图标。
 * 左右两侧的点击交给 setOnClickListener 设置的监听（按 R.id.title_bar_left / title_bar_right 区分）；
 * 没有设置监听时，左侧点击关闭 bindActivity 绑定的界面（未绑定时关闭所在的界面）。
 * 左侧默认是返回图标和“返回”；有图标没有文字的一侧在图标下写出它做什么（见 wordOf）。
 * A layout that also serves an older screen lays that screen's own header controls (its back, title,
 * select-all) inside the bar: they stand on their sides in place of the bar's own views until a screen
 * works the bar (rebuildTitleBar, setOnClickListener, bindActivity); then the bar stands in for them
 * and hides them (see onFinishInflate and takeOver).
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
	private View mLeftIconCell;
	private View mRightIconCell;
	private TextView mLeftWord;
	private TextView mRightWord;
	private TextView mTitleText;
	private TextView mRightInCenterText;
	private View.OnClickListener mOnClickListener;
	/** How many children the bar's own layout gives it; children after these come from the screen's layout. */
	private int mOwnChildCount;
	/** The screen layout's own header controls laid inside the bar. */
	private final List<View> mScreenControls = new ArrayList<View>();
	/** The bar's own views that the screen's controls stand in for while the bar is not worked. */
	private final List<View> mYielded = new ArrayList<View>();

	public TitleBar(Context context) {
		super(context);
		init();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Attaches the bar's own views now, before the screen layout's children are added to this
		// bar.
		LayoutInflater.from(getContext()).inflate(R.layout.component_title_bar, this, true);
		mLeftLayout = findViewById(R.id.title_bar_left);
		mRightLayout = findViewById(R.id.title_bar_right);
		mLeftImage = (ImageView) findViewById(R.id.title_left_image);
		mRightImage = (ImageView) findViewById(R.id.title_right_image);
		mLeftText = (TextView) findViewById(R.id.title_left_txt);
		mRightText = (TextView) findViewById(R.id.title_right_txt);
		mLeftIconCell = findViewById(R.id.title_left_icon_cell);
		mRightIconCell = findViewById(R.id.title_right_icon_cell);
		mLeftWord = (TextView) findViewById(R.id.title_left_word);
		mRightWord = (TextView) findViewById(R.id.title_right_word);
		mTitleText = (TextView) findViewById(R.id.title_name);
		mRightInCenterText = (TextView) findViewById(R.id.title_right_in_center_txt);
		// One listener serves both sides and the centre-right text. A set listener replaces the
		// default; the default only finishes on the left side, so right clicks do nothing.
		View.OnClickListener inner = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					mOnClickListener.onClick(v);
				} else if (v.getId() == R.id.title_bar_left) {
					// A bound activity wins; otherwise the context is unwrapped. With neither, the
					// click does nothing.
					Activity activity = mActivity != null ? mActivity : hostActivity();
					if (activity != null) {
						activity.finish();
					}
				}
			}
		};
		mLeftLayout.setOnClickListener(inner);
		mRightLayout.setOnClickListener(inner);
		mRightInCenterText.setOnClickListener(inner);
		// Must stay the last step: everything counted here belongs to the bar, and later children
		// come from the screen's layout.
		mOwnChildCount = getChildCount();
	}

	/**
	 * Children the screen's layout declares inside the bar are that screen's own header controls:
	 * each takes the side it is laid on (left, centre, right), and the bar's own view there gives way.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Controls with no side rule still get hidden in takeOver, but no own view gives way for
		// them.
		for (int i = mOwnChildCount; i < getChildCount(); i++) {
			View control = getChildAt(i);
			mScreenControls.add(control);
			// Left is checked before right, so a control with both rules counts as left.
			int[] rules = ((RelativeLayout.LayoutParams) control.getLayoutParams()).getRules();
			if (rules[ALIGN_PARENT_LEFT] != 0 || rules[ALIGN_PARENT_START] != 0) {
				giveWay(mLeftLayout);
			} else if (rules[ALIGN_PARENT_RIGHT] != 0 || rules[ALIGN_PARENT_END] != 0) {
				giveWay(mRightLayout);
			} else if (rules[CENTER_IN_PARENT] != 0 || rules[CENTER_HORIZONTAL] != 0) {
				giveWay(mTitleText);
			}
		}
	}

	private void giveWay(View own) {
		// Only visible views are hidden and recorded, so two controls on one side yield it once
		// and takeOver restores only what was shown.
		if (own.getVisibility() == View.VISIBLE) {
			own.setVisibility(View.GONE);
			mYielded.add(own);
		}
	}

	/** A screen works the bar: the screen layout's own header controls are hidden and the bar's views come back. */
	private void takeOver() {
		// Runs once in effect: the lists are cleared, so later calls do nothing and screen
		// controls stay gone.
		for (View control : mScreenControls) {
			control.setVisibility(View.GONE);
		}
		for (View own : mYielded) {
			own.setVisibility(View.VISIBLE);
		}
		mScreenControls.clear();
		mYielded.clear();
	}

	/** The activity this bar is shown in, for the default back: its context, unwrapped. */
	private Activity hostActivity() {
		Context context = getContext();
		// Walks wrappers such as a theme wrapper around the activity; returns null when no
		// activity is found.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	public void bindActivity(Activity activity) {
		// Binding counts as working the bar, so the screen's own controls are hidden.
		takeOver();
		mActivity = activity;
	}

	/**
	 * @param leftIcon, rightIcon 图标资源，-1 表示没有
	 * @param leftText, rightText 文字，null 或空表示没有
	 */
	public void rebuildTitleBar(String title, String leftText, int leftIcon,
			String rightText, int rightIcon, Style style) {
		// Must come first: takeOver can make the right side visible again, which the style below
		// may then hide.
		takeOver();
		changeTitle(title);
		setSide(mLeftText, mLeftIconCell, mLeftImage, mLeftWord, leftText, leftIcon);
		setSide(mRightText, mRightIconCell, mRightImage, mRightWord, rightText, rightIcon);
		// The left side always shows after a rebuild, whatever the style.
		mLeftLayout.setVisibility(View.VISIBLE);
		mRightLayout.setVisibility(style == Style.BACK ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shows the side's text, or its icon with the word of what it does under it when the side has
	 * an icon and no text.
	 */
	private void setSide(TextView text, View iconCell, ImageView image, TextView word, String str, int icon) {
		text.setText(str);
		// Null or empty text hides the text view.
		text.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
		// Only -1 hides the icon cell; any other value is set as the image.
		if (icon != -1) {
			image.setImageResource(icon);
			int wordRes = wordOf(icon);
			// The word shows only for a known icon on a side without text.
			if (wordRes != 0 && TextUtils.isEmpty(str)) {
				word.setText(wordRes);
				word.setVisibility(View.VISIBLE);
			} else {
				word.setVisibility(View.GONE);
			}
			iconCell.setVisibility(View.VISIBLE);
		} else {
			iconCell.setVisibility(View.GONE);
		}
	}

	/** The word of what a title bar icon does, or 0 for an icon without one. */
	private static int wordOf(int icon) {
		// Icons not listed here get no word.
		if (icon == R.drawable.hdh_back || icon == R.drawable.ic_titlebar_back) {
			return R.string.back;
		} else if (icon == R.drawable.hdh_filter) {
			return R.string.filter;
		} else if (icon == R.drawable.ic_setting) {
			return R.string.setting;
		} else if (icon == R.drawable.hdh_new_sms) {
			return R.string.create_new;
		} else if (icon == R.drawable.hdh_garbage_can) {
			return R.string.delete;
		} else if (icon == R.drawable.hdh_more_in_ellipsis) {
			return R.string.vice_more;
		}
		return 0;
	}

	public void changeTitle(String title) {
		mTitleText.setText(title);
	}

	public String getTitle() {
		return mTitleText.getText().toString();
	}

	/**
	 * Searches the whole bar, the screen layout's controls included.
	 */
	public View getView(int id) {
		return findViewById(id);
	}

	public void setRightInCenterTextView(String text, int visibility) {
		mRightInCenterText.setText(text);
		mRightInCenterText.setVisibility(visibility);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// The listener goes to the sides and the centre-right text, not the bar itself. It gets
		// the clicked view, told apart by id. Null restores the default back.
		takeOver();
		mOnClickListener = listener;
	}
}
