package com.cmcc.numberportable.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.prefs.FuhaoPrefs;

/**
 * The dial pad of the call log tab: the typed number, the keys, and the bottom bar with the dial
 * mode (which number a call goes out through, FuhaoPrefs' order), the dial
 * button and the collapse button. Edits and actions go to its DialPadListener.
 */
public class DialPad extends FrameLayout {

    public interface DialPadListener {
        /** The number changed; expanded tells whether the keys are showing. */
        void onDial(String number, boolean expanded);

        /**
         * Called at the end of collapse, after the keys are hidden.
         */
        void onDialPadDismiss();

        /** The dial button, with the dial mode to call through. */
        void onSelected(ToggleEnum toggleEnum);

        /** The dial mode is to be changed. */
        void onChange();

        /**
         * Called on every text change, and also by expand with the current number.
         */
        void onEditTextChange(String number);
    }

    @BindView(R.id.et_number)
    EditText mEtNumber;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.iv_dial)
    ImageView mIvDial;
    @BindView(R.id.ll_dial_pad)
    LinearLayout mLlDialPad;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.iv_red_point)
    ImageView mIvRedPoint;

    private DialPadListener mListener;
    /**
     * Replaced in the constructor by updateToggle.
     */
    private ToggleEnum mToggleEnum = ToggleEnum.TOGGLE_NONE;

    public DialPad(@NonNull Context context) {
        this(context, null);
    }

    public DialPad(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_dial_pad, this, true);
        ButterKnife.bind(this);
        // The pad's own keys do the typing, so focus never opens the soft keyboard. The cursor
        // still shows, so digits can be inserted or deleted mid-number.
        mEtNumber.setShowSoftInputOnFocus(false);
        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                // The hint and the delete button always show in opposite states: hint when empty,
                // delete when not.
                mTvHint.setVisibility(TextUtils.isEmpty(number) ? View.VISIBLE : View.GONE);
                mIvDelete.setVisibility(TextUtils.isEmpty(number) ? View.GONE : View.VISIBLE);
                // The listener is told only after the views are updated, with onEditTextChange
                // before onDial. Text set before setListener reports nothing.
                if (mListener != null) {
                    mListener.onEditTextChange(number);
                    mListener.onDial(number, isExpanded());
                }
            }
        });
        // Must come after bind, which sets mIvDial.
        updateToggle();
    }

    public void setListener(DialPadListener listener) {
        mListener = listener;
    }

    public String getNumber() {
        return mEtNumber.getText().toString();
    }

    public void setNumber(String number) {
        mEtNumber.setText(number);
        // Moves the cursor to the end so the next key appends.
        mEtNumber.setSelection(mEtNumber.getText().length());
    }

    public ToggleEnum getToggleEnum() {
        return mToggleEnum;
    }

    /** Reads the dial mode again (it is set in the dial mode dialog). */
    public void updateToggle() {
        mToggleEnum = ToggleEnum.getByToggleIdDefaultNone(FuhaoPrefs.getFuhaoOrder(getContext()));
        mIvDial.setImageResource(mToggleEnum.drawableRes);
    }

    public boolean isExpanded() {
        return mLlDialPad.getVisibility() == View.VISIBLE;
    }

    public void expand() {
        // Shows the whole pad too, since it may have been hidden from outside; collapse never
        // hides the pad itself.
        setVisibility(View.VISIBLE);
        mLlDialPad.setVisibility(View.VISIBLE);
        mLlBottom.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onEditTextChange(getNumber());
        }
    }

    public void collapse() {
        mLlDialPad.setVisibility(View.GONE);
        // The bottom bar stays while a number is typed, so it can still be dialled after the keys
        // are hidden.
        if (TextUtils.isEmpty(getNumber())) {
            mLlBottom.setVisibility(View.GONE);
        }
        if (mListener != null) {
            mListener.onDialPadDismiss();
        }
    }

    private void input(String digit) {
        // Inserts at the cursor, or at the end when there is no selection (-1). With "1385", the
        // cursor after "13" and key 9, the result is "13985".
        mEtNumber.getText().insert(mEtNumber.getSelectionStart() < 0 ? mEtNumber.getText().length() : mEtNumber.getSelectionStart(), digit);
    }

    @OnClick(R.id.iv_delete)
    void clickDelete() {
        Editable text = mEtNumber.getText();
        // Deletes the character before the cursor, or the last one when there is no selection.
        // With "1385" and the cursor after "13", the result is "185". At position 0 nothing is
        // deleted.
        int end = mEtNumber.getSelectionStart() < 0 ? text.length() : mEtNumber.getSelectionStart();
        if (end > 0) {
            text.delete(end - 1, end);
        }
    }

    @OnClick(R.id.iv_dial)
    void clickDial() {
        // An empty number is never dialled, and nothing happens without a listener.
        if (TextUtils.isEmpty(getNumber()) || mListener == null) {
            return;
        }
        // no dial mode chosen yet: it is asked first
        if (mToggleEnum == ToggleEnum.TOGGLE_NONE) {
            mListener.onChange();
        } else {
            mListener.onSelected(mToggleEnum);
        }
    }

    @OnClick(R.id.ll_dial_mode)
    void clickDialMode() {
        if (mListener != null) {
            mListener.onChange();
        }
    }

    @OnClick(R.id.ll_collapse)
    void clickCollapse() {
        collapse();
    }

    /**
     * Each digit key inserts its digit at the cursor through input.
     */
    @OnClick(R.id.ib_1)
    void click1() {
        input("1");
    }

    @OnClick(R.id.ib_2)
    void click2() {
        input("2");
    }

    @OnClick(R.id.ib_3)
    void click3() {
        input("3");
    }

    @OnClick(R.id.ib_4)
    void click4() {
        input("4");
    }

    @OnClick(R.id.ib_5)
    void click5() {
        input("5");
    }

    @OnClick(R.id.ib_6)
    void click6() {
        input("6");
    }

    @OnClick(R.id.ib_7)
    void click7() {
        input("7");
    }

    @OnClick(R.id.ib_8)
    void click8() {
        input("8");
    }

    @OnClick(R.id.ib_9)
    void click9() {
        input("9");
    }

    @OnClick(R.id.ib_0)
    void click0() {
        input("0");
    }
}
