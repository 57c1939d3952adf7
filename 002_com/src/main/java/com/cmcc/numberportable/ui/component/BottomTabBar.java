package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.interfaces.OnNavTabBarSelectedListener;
import com.cmcc.numberportable.ui.sms.fragment.MainMessageFragment;

import dev.annotation.HiddenMethod;

/**
 * Horizontal tab bar whose tabs live in one inflated LinearLayout; tab index equals child order,
 * and the icon arrays assume index 0 is call log, 1 messages, 2 contacts, 3 mine.
 */
public class BottomTabBar extends ElasticHScrollView {

	private Context mContext;
	private LinearLayout mNavLayout;
	private OnNavTabBarSelectedListener mOnNavTabBarSelectListener;
	/**
	 * Cleared by finishAdd once widths have been assigned, so the equal-width layout runs at most
	 * once.
	 */
	private boolean isFinishAdd = true;
	// 当前被选中的位置
	private int mCurSelected = 0;
	// 背景drawable的padding
	private Rect mBgDrawablePadding = new Rect();

	private int[] mSelectedBgRes = new int[] {
			R.drawable.hdh_tab_calllog_expand_selected,
			R.drawable.hdh_tab_message_selected,
			R.drawable.hdh_tab_contact_selected,
			R.drawable.hdh_tab_mine_selected, };

	private int[] mNormalBgRes = new int[] {
			R.drawable.hdh_tab_calllog_unselected,
			R.drawable.hdh_tab_message_unselected,
			R.drawable.hdh_tab_contact_unselected,
			R.drawable.hdh_tab_mine_unselected, };
	public static final int SELECTED_TAB_TEXT_COLOR = 0xFF00AB99;
	public static final int UNSELECTED_TAB_TEXT_COLOR = 0xFF939699;

	/**
	 * This constructor skips init, so mNavLayout stays null and addNavChild or finishAdd would
	 * throw; only the XML constructor builds the tab container.
	 */
	public BottomTabBar(Context context) {
		super(context);
	}

	public BottomTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mContext = getContext();
		mNavLayout = (LinearLayout) LinearLayout.inflate(mContext,
				R.layout.component_bottombar_layout, null);
		addView(mNavLayout);
	}

	public void setOnNavTabSelectedListener(
			OnNavTabBarSelectedListener onNavTabBarSelectListener) {
		mOnNavTabBarSelectListener = onNavTabBarSelectListener;
	}

	/**
	 * 
	 * 添加子tabItem
	 * 
	 * @param tab_text
	 * @param resId
	 * @param drawableId
	 */

	public void addNavChild(String tab_text, int resId, int drawableId) {
		View view = LinearLayout.inflate(mContext,
				R.layout.component_bottombar_layout_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.bottombar_image);
		imageView.setImageResource(drawableId);
		TextView textView = (TextView) view.findViewById(R.id.bottombar_text);
		textView.setText(tab_text);
		addNavChildView(view);
	}

	private void addNavChildView(View view) {
		mNavLayout.addView(view);
		// The tag is the index the child was just added at, so click handlers report positions in
		// add order.
		view.setTag(mNavLayout.getChildCount() - 1);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				setSelected(position, true);
			}
		});
	}

	/**
	 * 选中指定位置的tab，并刷新各tab的文字颜色和图标
	 * 
	 * @param position
	 *            ,
	 * @param notifyListener
	 *            是否通知监听器
	 */
	public void setSelected(int position, boolean notifyListener) {
		// 重复点击当前tab
		if (mCurSelected == position) {
			// A repeated tap goes through the one-argument callback with no null check and ignores
			// notifyListener, unlike the two-argument call below.
			mOnNavTabBarSelectListener.onTabSelected(position);
		} else {
			for (int i = 0; i < mNavLayout.getChildCount(); i++) {

				View v = mNavLayout.getChildAt(i);

				TextView textView = (TextView) v
						.findViewById(R.id.bottombar_text);
				
				ImageView imageView = (ImageView) v
						.findViewById(R.id.bottombar_image);

				 // Only the new and the previous tab are redrawn; every other tab keeps the icon
				 // and colour it already has.
				 if(i == position){
					//点击Item选中状态
					if (notifyListener && mOnNavTabBarSelectListener != null) {
						// The listener receives the old position before mCurSelected is updated at
						// the end of the loop.
						mOnNavTabBarSelectListener.onTabSelected(mCurSelected,
								position);
					}
				
					textView.setTextColor(SELECTED_TAB_TEXT_COLOR);
					switch (position) {
					case 0:
						// 展开
						if (DialPad.isShow) {
							imageView.setImageResource(mSelectedBgRes[i]);

						} else {
							imageView
									.setImageResource(R.drawable.hdh_tab_calllog_collapse_selected);
						}
						break;
					case 1:
						// Tab 1 swaps to the unread icon while MainMessageFragment holds any
						// unread counts.
						if (isHasSmsUnread(i)) {
							imageView.setImageResource(R.drawable.hdh_tab_message_unread_selected);
						} else {
							imageView.setImageResource(mSelectedBgRes[i]);
						}
						break;
					default:
						imageView.setImageResource(mSelectedBgRes[i]);
						break;
					}
				} else if (i == mCurSelected) {
					textView.setTextColor(UNSELECTED_TAB_TEXT_COLOR);
					switch (mCurSelected) {
					case 1:
						// 取消选中的
						if (isHasSmsUnread(i)) {
							imageView
							.setImageResource(R.drawable.hdh_tab_message_unread_unselected);
						} else {
							imageView.setImageResource(mNormalBgRes[i]);
						}
						break;
					default:
						imageView.setImageResource(mNormalBgRes[i]);
						break;
					}
				}
			}

			// Updated after the loop because the loop uses mCurSelected to find the tab being
			// deselected.
			mCurSelected = position;
		}
	}

	/**
	 * 消息界面有未读的时候显示的图片不一样
	 * 
	 * @return
	 */
	@HiddenMethod
	private boolean isHasSmsUnread(int i) {
		// True only for index 1 and only while at least one unread count exists.
		return ((MainMessageFragment.unreadCounts.size() > 0) && i == 1);
	}

	/**
	 * 按是否有未读短信刷新选中状态下的消息tab
	 */
	public void resetNavTabBarBySms() {
		if (mNavLayout != null) {
			// Assumes at least two tabs were added; getChildAt returns null otherwise and the
			// findViewById call fails.
			View v = mNavLayout.getChildAt(1);
			TextView textView = (TextView) v.findViewById(R.id.bottombar_text);
			ImageView imageView = (ImageView) v
					.findViewById(R.id.bottombar_image);
			// Only a selected message tab is redrawn here; an unselected one keeps its current
			// icon.
			if (mCurSelected == 1) {
				if (!isHasSmsUnread(mCurSelected)) {
					textView.setTextColor(SELECTED_TAB_TEXT_COLOR);
					imageView.setImageResource(R.drawable.hdh_tab_message_selected);
				} else {
					textView.setTextColor(SELECTED_TAB_TEXT_COLOR);
					imageView.setImageResource(R.drawable.hdh_tab_message_unread_selected);
				}
			}
		}
	}

	/**
	 * 在选中和显示的时候显示短信红点图标
	 */
	public void showNavTabBarBySms() {
		if (mNavLayout != null) {
			View v = mNavLayout.getChildAt(1);
			TextView textView = (TextView) v.findViewById(R.id.bottombar_text);
			ImageView imageView = (ImageView) v
					.findViewById(R.id.bottombar_image);
			// 显示的时候要实时检测是否已经读完未读短消息，免得显示多余的图标
			if (isHasSmsUnread(1)) {
				if (mCurSelected == 1) {
					textView.setTextColor(SELECTED_TAB_TEXT_COLOR);
					imageView.setImageResource(R.drawable.hdh_tab_message_unread_selected);
				} else {
					textView.setTextColor(UNSELECTED_TAB_TEXT_COLOR);
					imageView.setImageResource(R.drawable.hdh_tab_message_unread_unselected);
				}
			} 
		}
	}

	/**
	 * 在第一个显示拨号面板图标
	 */
	public void resetNavTabBarByCalled(boolean b) {
		if (mNavLayout != null) {
			View view = mNavLayout.getChildAt(0);
			TextView textView = (TextView) view
					.findViewById(R.id.bottombar_text);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.bottombar_image);
			// Always paints tab 0 in the selected colour, whichever tab is currently selected.
			textView.setTextColor(SELECTED_TAB_TEXT_COLOR);
			if (b) {
				imageView
						.setImageResource(R.drawable.hdh_tab_calllog_expand_selected);
			} else {
				imageView
						.setImageResource(R.drawable.hdh_tab_calllog_collapse_selected);
			}

		}
	}

	public int getCurrentSelectedPosition() {
		return mCurSelected;
	}

	/**
	 * 完成所有的addNavChild操作，并按宽度平均分配各tab；
	 * 
	 * @param width
	 *            显示区域的宽度
	 * @param redPottingId
	 */
	public void finishAdd(int width, int redPottingId) {
		int childCount;
		if (isFinishAdd) {
			childCount = mNavLayout.getChildCount();
			if (childCount != 0) {
				View lastChild = getNavChildView(childCount - 1);
				// Tabs are stretched only when they all fit within width; for example width 1080
				// with 4 tabs gives each one 270.
				if (lastChild.getRight() < width) {
					int elementWidth = width / childCount;
					for (int i = 0; i < childCount; i++) {
						View view = getNavChildView(i);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								elementWidth, LayoutParams.MATCH_PARENT);
						view.setLayoutParams(params);

						TextView textView = (TextView) view
								.findViewById(R.id.bottombar_text);
						ImageView imageView = (ImageView) view
								.findViewById(R.id.bottombar_image);

					if (mCurSelected == i) {
							textView.setTextColor(SELECTED_TAB_TEXT_COLOR);
							// A selected tab other than 0 keeps whatever icon addNavChild set.
							if(i == 0){
								if (DialPad.isShow) {
									imageView.setImageResource(mSelectedBgRes[i]);

								} else {
									imageView
											.setImageResource(R.drawable.hdh_tab_calllog_collapse_selected);
								}
							}
						} else {
							textView.setTextColor(UNSELECTED_TAB_TEXT_COLOR);
							imageView.setImageResource(mNormalBgRes[i]);
						}
						// Removes compound drawables from the last tab's label only.
						if (i == (childCount - 1)) {
							textView.setCompoundDrawables(null, null, null,
									null);
						}
					}
					isFinishAdd = false;
				}
			}
		}
	}

	public View getNavChildView(int index) {
		// Out-of-range indexes yield null rather than throwing.
		if (index >= 0 && index < mNavLayout.getChildCount()) {
			return mNavLayout.getChildAt(index);
		}
		return null;
	}

}
