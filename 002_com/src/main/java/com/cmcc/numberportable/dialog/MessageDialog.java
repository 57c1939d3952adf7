/*
 * Message dialog pinned to the top of the screen at full width, configured through Builder and
 * shown until its button or layout is tapped, the layout is swiped up, or an optional timer ends.
 * The private constructor copies the Builder fields, onCreate applies them to the layout, and
 * onStart sets gravity, size and optional window animations. Empty title, content or button text
 * hides that view, and zero sizes or colors leave the layout's own values. show may post a
 * main-thread dismiss after the given seconds. Every close path goes through dismiss, which does
 * nothing once the parent Activity is finishing, or destroyed on API 17 and later.
 */
package com.cmcc.numberportable.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcc.numberportable.R;

/**
 * 消息弹窗，显示在顶部
 * 1、Title和Content都能够显示并可供定制；
 * 2、点击按钮后弹窗会消失，但是点击页面其他位置并不会消失。
 */
public class MessageDialog extends Dialog {

    /**
     * A delay of 0 means no auto-dismiss.
     */
    private static final int NO_DELAY = 0;

    private Handler mHandler;
    /**
     * Kept so that a later show can cancel the earlier pending dismiss.
     */
    private Runnable mDelayRunnable;

    private Activity mParentActivity;
    /**
     * Set only through Builder and used only to resolve colors, which stay 0 and are skipped when
     * the public constructor is used.
     */
    private Context mContext;
    private String mTitle;
    private int mTitleTextSize;
    private int mTitleTextColor;
    private String mContent;
    private int mContentTextSize;
    private int mContentTextColor;
    private String mButtonName;
    private int mDelay = NO_DELAY;
    private boolean mShowWithAnimation;
    private boolean mOnlyEnterAnimation;

    /**
     * Y of the last ACTION_DOWN on the message layout, compared on ACTION_UP.
     */
    private float mStartY = 0;
    private OnClickListener mListener;

    /**
     * Zero marks an unset size or color; a valid resource id is never 0, so a real color is never
     * skipped.
     */
    private static final int EMPTY = 0;

    public MessageDialog(@NonNull Context context) {
        super(context, R.style.Message_Dialog_Style);
        // The context must be an Activity, or this cast throws; the Activity is kept for the
        // checks in dismiss.
        mParentActivity = (Activity) context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    private MessageDialog(Builder builder) {
        // Runs the public constructor for the style, parent Activity and Handler, then copies the
        // Builder fields.
        this(builder.context);
        mContext = builder.context;
        mTitle = builder.title;
        mTitleTextSize = builder.titleTextSize;
        mTitleTextColor = builder.titleTextColor;
        mContent = builder.content;
        mContentTextSize = builder.contentTextSize;
        mContentTextColor = builder.contentTextColor;
        mButtonName = builder.button;
        mDelay = builder.delay;
        mShowWithAnimation = builder.animation;
        mOnlyEnterAnimation = builder.onlyEnterAnimation;
        mListener = builder.listener;
    }

    public interface OnClickListener {

        /**
         * 消息体布局点击监听
         */
        void onLayoutClick();

        /**
         * 按钮点击监听
         */
        void onButtonClick();
    }

    /**
     * 消息弹窗构造者
     */
    public static final class Builder {
        private Context context;
        private String button;
        private String title;
        private int titleTextSize;
        private int titleTextColor;
        private String content;
        private int contentTextSize;
        private int contentTextColor;
        /**
         * Seconds; 0 disables auto-dismiss.
         */
        private int delay;
        private boolean onlyEnterAnimation;
        private boolean animation;
        private OnClickListener listener;

        /**
         * 按钮上的名字
         */
        public Builder button(String button) {
            this.button = button;
            return this;
        }

        /**
         * 标题名字
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * 标题尺寸
         */
        public Builder titleTextSize(int ductPoint) {
            this.titleTextSize = ductPoint;
            return this;
        }

        /**
         * 标题颜色
         */
        public Builder titleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        /**
         * 内容详情
         */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * 内容尺寸
         */
        public Builder contentTextSize(int ductPoint) {
            this.contentTextSize = ductPoint;
            return this;
        }

        /**
         * 内容颜色
         */
        public Builder contentTextColor(int color) {
            this.contentTextColor = color;
            return this;
        }

        /**
         * 弹窗延时消失（秒）
         */
        public Builder delayDismiss(int delay) {
            this.delay = delay;
            return this;
        }

        /**
         * 带出现和隐藏动画显示
         */
        public Builder showWithAnimation(boolean animation) {
            this.animation = animation;
            return this;
        }

        /**
         * 设置是否只进入动画
         */
        public Builder onlyEnterAnimation(boolean onlyEnterAnimation) {
            this.onlyEnterAnimation = onlyEnterAnimation;
            return this;
        }

        /**
         * 消息体布局和按钮的点击监听
         */
        public Builder addListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 创建弹窗
         */
        public MessageDialog build(Context context) {
            // The context is supplied only at build, so the same Builder can build dialogs for
            // different Activities.
            this.context = context;
            return new MessageDialog(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_dialog);
        // 上滑关闭弹窗
        findViewById(R.id.ll_message).setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    // An up more than 10 pixels above the down point counts as an upward swipe:
                    // down at y=120 and up at 100 give -20, so the dialog dismisses and the event
                    // is consumed.
                    if (event.getY() - mStartY < -10f) {
                        dismiss();
                        return true;
                    }
                    break;

                default:
                    break;
            }

            return false;
        });

        if (null != mListener) {
            // Dismisses before the callback, so the listener runs with the dialog already closing.
            findViewById(R.id.ll_message).setOnClickListener(v -> {
                dismiss();
                mListener.onLayoutClick();
            });
        }

        TextView tvTitle = findViewById(R.id.tv_message_title);
        TextView tvContent = findViewById(R.id.tv_message_content);
        TextView btnClick = findViewById(R.id.btn_click);

        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        }
        if (EMPTY != mTitleTextSize) {
            // TextView.setTextSize(int) treats the value as sp.
            tvTitle.setTextSize(mTitleTextSize);
        }
        if (EMPTY != mTitleTextColor) {
            // The stored value is a color resource id, resolved through mContext.
            tvTitle.setTextColor(mContext.getResources().getColor(mTitleTextColor));
        }

        if (TextUtils.isEmpty(mContent)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(mContent);
        }
        if (EMPTY != mContentTextSize) {
            tvContent.setTextSize(mContentTextSize);
        }
        if (EMPTY != mContentTextColor) {
            tvContent.setTextColor(mContext.getResources().getColor(mContentTextColor));
        }

        // With no button name the button is hidden; with a name but no listener it shows but has
        // no click action.
        if (TextUtils.isEmpty(mButtonName)) {
            btnClick.setVisibility(View.GONE);
        } else {
            btnClick.setText(mButtonName);
            if (null != mListener) {
                btnClick.setOnClickListener(v -> {
                    dismiss();
                    mListener.onButtonClick();
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Outside taps never close the dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (null != window) {
            // 加入进出动画
            if (mShowWithAnimation) {
                // onlyEnterAnimation only picks between the two styles; with animation off,
                // neither style is applied.
                window.setWindowAnimations(mOnlyEnterAnimation ? R.style.Dialog_Only_Enter_Animation_Style : R.style.Dialog_Animation_Style);
            }

            WindowManager.LayoutParams lp = window.getAttributes();
            // 设置显示在顶部
            window.setGravity(Gravity.TOP);
            // 宽度占满全屏，高度自适应
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // 纵向偏移为0
            lp.y = 0;
            window.setAttributes(lp);
        }
    }

    @Override
    public void show() {
        super.show();
        // Converts seconds to milliseconds: delay 3 posts the dismiss after 3000 ms. Removing the
        // earlier runnable makes a second show restart the timer rather than add a second one.
        if (NO_DELAY != mDelay) {
            if (null != mDelayRunnable) {
                mHandler.removeCallbacks(mDelayRunnable);
            }
            mDelayRunnable = () -> {
                // Skips the dismiss if the dialog was already closed another way.
                if (isShowing()) {
                    dismiss();
                }
            };
            mHandler.postDelayed(mDelayRunnable, mDelay * 1000);
        }
    }

    @Override
    public void dismiss() {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (null != mParentActivity && !mParentActivity.isFinishing() && !mParentActivity.isDestroyed()) {
                super.dismiss();
            }
        } else {
            if (null != mParentActivity && !mParentActivity.isFinishing()) {
                super.dismiss();
            }
        }
    }
}
