/*
 * A dial-pad widget that inflates a keypad layout, binds its buttons with ButterKnife and collects
 * digits in an EditText whose soft keyboard is suppressed. Digit and backspace taps edit the text
 * at the cursor and give haptic feedback. Long presses either clear the field or offer to paste a
 * number from the clipboard. The dial button's image and tag follow the current toggle, which is
 * read from preferences and checked against the vice-number list; pressing it either opens a
 * selection dialog or broadcasts a call intent carrying the toggle id and the typed number. An
 * RxBus subscription restyles the pad on toggle changes and places calls for manual selections,
 * and it is disposed on detach.
 */
package com.cmcc.numberportable.ui.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import common.annotation.HiddenMethod;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.dialog.ToggleNumberDialog;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.prefs.FuhaoPrefs;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.PreferencesUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.rx.RxBus;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DialPad extends FrameLayout {

    private final static String TAG = DialPad.class.getSimpleName();

    /**
     * Length limit checked in addText; at Integer.MAX_VALUE the check effectively never rejects a
     * digit.
     */
    private static final int MAX_INPUT = Integer.MAX_VALUE;

    @BindView(R.id.dial_pad_1)
    ImageButton dialPad1;
    @BindView(R.id.dial_pad_2)
    ImageButton dialPad2;
    @BindView(R.id.dial_pad_3)
    ImageButton dialPad3;
    @BindView(R.id.dial_pad_4)
    ImageButton dialPad4;
    @BindView(R.id.dial_pad_5)
    ImageButton dialPad5;
    @BindView(R.id.dial_pad_6)
    ImageButton dialPad6;
    @BindView(R.id.dial_pad_7)
    ImageButton dialPad7;
    @BindView(R.id.dial_pad_8)
    ImageButton dialPad8;
    @BindView(R.id.dial_pad_9)
    ImageButton dialPad9;
    @BindView(R.id.dial_pad_0)
    ImageButton dialPad0;
    @BindView(R.id.dial_pad_backspace)
    ImageView dialPadBackspace;
    @BindView(R.id.dial_pad_edit_text)
    EditText dialPadEditText;
    @BindView(R.id.dial_pad_bottom_toggle)
    LinearLayout dialPadBottomToggle;
    @BindView(R.id.dial_pad_bottom_dial)
    ImageView dialPadBottomDial;
    @BindView(R.id.dial_pad_bottom_collapse)
    LinearLayout dialPadBottomCollapse;
    @BindView(R.id.dial_pad_input)
    LinearLayout dialPadInput;
    @BindView(R.id.dial_pad_bottom)
    LinearLayout dialPadBottom;
    /**
     * Null until setActivity is called; doCallPhone and collapse depend on it, so calls need it
     * set first.
     */
    private BaseActivity mActivity;
    @BindView(R.id.layoutDial)
    LinearLayout layoutDial;


    private Context mContext;
    private String mToggleId;
    private Vibrator mVibrator;
    /**
     * Static, so show/hide on any DialPad instance changes what isShow() reports for all of them.
     */
    public static boolean isShow = true;
    /**
     * Holds the RxBus subscription made in initView; released in onDetachedFromWindow.
     */
    private Disposable disposable;
    /**
     * Reloaded on every getToggleId call.
     */
    private ArrayList<ViceNumberInfo> viceNumberInfoList;
    /**
     * Legacy text clipboard; read by the paste popup and cleared by the backspace long press and
     * cleanInputEdit.
     */
    private ClipboardManager cmb;


    /**
     * Unlike the other constructors, this one catches and logs any exception from initView, so
     * construction continues even if setup fails.
     */
    public DialPad(@NonNull Context context) {
        super(context);
        try {
            initView(context);
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
        }
    }

    public DialPad(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialPad(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public DialPad(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Wraps the hint in an AbsoluteSizeSpan measured in dip (second argument true), so the hint
     * size is independent of the typed text size; initView passes 18, giving an 18dp hint.
     */
    public static void setHintTextSize(EditText editText, String hintContent, int fontSize) {
        SpannableString ss = new SpannableString(hintContent);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * Measures the popup with unspecified specs (measure(0, 0)) so its size is known before it is
     * shown. It then centres the popup horizontally over the anchor with its bottom edge at the
     * anchor's top. Example: anchor at x=100 with width 200 and popup width 80 gives x = 100 + 100
     * - 40 = 160.
     */
    private void showPastepPopupWindow(View anchorView) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.paste_popup, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is focusable; giving it a background drawable lets touches outside dismiss it
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.measure(0, 0);

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + anchorView.getWidth() / 2 - width / 2, location[1] - height);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Null or empty clipboard text does nothing. If formatting yields an empty number,
                // the field is cleared. Otherwise the number replaces the input with the cursor at
                // the end, and the saved "copy_number" preference, the clipboard and
                // MainActivity.forCopy are all reset.
                CharSequence clip = cmb.getText();
                String cmbText = clip == null ? "" : clip.toString();
                if (!"".equals(cmbText)) {
                    String callNum = StringUtils.getCmbFormatNumber(cmbText);
                    if (StringUtils.isEmpty(callNum)) {
                        dialPadEditText.setText("");
                    } else {
                        dialPadEditText.setText(callNum);
                        dialPadEditText.setSelection(callNum.length());
                        PreferencesUtil.getInstance(mActivity).save("copy_number", "");
                        cmb.setText("");

                        MainActivity.forCopy = false;
                    }
                }

            }
        });

    }

    private void initView(Context context) {
        mContext = context;
        View dialPadView = LinearLayout.inflate(mContext, R.layout.component_dial_pad, null);
        ButterKnife.bind(this, dialPadView);
        addView(dialPadView);

        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        setHintTextSize(dialPadEditText, mContext.getString(R.string.hdh_dial_pad_input_hint), 18);
        // Keeps the system keyboard from appearing so digits come only from the pad buttons.
        hideSoftInput(dialPadEditText);

        dialPadBackspace.setOnLongClickListener(dialPadBackspaceOnLongClickListener);
        dialPadEditText.setOnLongClickListener(dialPadEditTextOnLongClickListener);

        refreshStyle();
        // The call bottom bar starts hidden until showCallDialBottom is called.
        hideCallDialBottom();

        // "call_toggle_number_event" re-reads the saved toggle. "manual_select_to_call_event"
        // carries a ViceNumberInfo whose CallingID is used as the toggle id for a call with the
        // current input.
        disposable = RxBus.getDefault().toDefaultFlowable(TagEvent.class, tagEvent -> {
            if (tagEvent.getTag().equals("call_toggle_number_event")) {
                refreshStyle();
            } else if (tagEvent.getTag().equals("manual_select_to_call_event")) {
                ViceNumberInfo vice = (ViceNumberInfo) tagEvent.getObject();
                doCallPhone(vice.CallingID, getInputNumber());
            }
        });
    }

    /**
     * Caches the validated toggle id in mToggleId and updates the dial button to match.
     */
    public void refreshStyle() {
        mToggleId = getToggleId();
        setStyleByToggleId(mToggleId);
    }

    /**
     * When the input is non-empty, clears it in one step, records an analytics event, clears any
     * clipboard text and vibrates. It returns true in every case, so the long press is consumed
     * and the single-character click delete does not also run.
     */
    private View.OnLongClickListener dialPadBackspaceOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            String phone = dialPadEditText.getText().toString();
            if (!StringUtils.isEmpty(phone)) {
                BuriedPoint.getInstance().onEventForAnalyze(mContext, "1400114");
                dialPadEditText.setText("");

                if (cmb != null) {
                    CharSequence content = cmb.getText();
                    if (content != null) {
                        if (!"".equals(content.toString())) {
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
     * Returning true stops the EditText's own long-press handling, so only the paste popup
     * appears.
     */
    private View.OnLongClickListener dialPadEditTextOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showPastepPopupWindow(v);
            return true;
        }
    };


    /**
     * 不显示键盘
     */
    private void hideSoftInput(EditText v) {
        // Below API 14 the field takes no input type at all. Otherwise
        // setShowSoftInputOnFocus(false) is invoked by reflection, and any failure, such as the
        // method being absent, is printed and ignored.
        if (Integer.parseInt(Build.VERSION.SDK) < 14) {
            v.setInputType(InputType.TYPE_NULL);
        }
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
            method.setAccessible(true);
            method.invoke(v, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown ids resolve to the none toggle. The enum is stored as the button tag, and
     * onViewClicked reads it back to decide how to dial.
     */
    private void setStyleByToggleId(String id) {
        ToggleEnum toggle = ToggleEnum.getByToggleIdDefaultNone(id);
        LogUtil2.info(TAG, toggle.toString());
        dialPadBottomDial.setImageResource(toggle.drawableRes);
        dialPadBottomDial.setTag(toggle);
    }

    /**
     * Returns the saved toggle only if it matches the CallingID of an entry in the current
     * vice-number list. Otherwise it saves and returns TOGGLE_NONE's id, so a toggle no longer in
     * the list falls back to none. It also refreshes viceNumberInfoList as a side effect.
     */
    @HiddenMethod
    private String getToggleId() {
        String toggleNumber = FuhaoPrefs.getCurrentToggle(mContext);
        viceNumberInfoList = ViceNumberUtil.getViceNumberList(mContext);
        for (ViceNumberInfo vice : viceNumberInfoList) {
            if (vice.CallingID.equals(toggleNumber)) {
                return toggleNumber;
            }
        }


        toggleNumber = ToggleEnum.TOGGLE_NONE.toggleId;
        FuhaoPrefs.saveCurrentToggle(mContext, toggleNumber);
        return toggleNumber;
    }

    public void hideCallDialBottom() {
        dialPadBottom.setVisibility(View.GONE);
    }

    /**
     * Any exception thrown while handling a click is logged and swallowed.
     */
    @OnClick({R.id.dial_pad_1, R.id.dial_pad_2, R.id.dial_pad_3, R.id.dial_pad_4, R.id.dial_pad_5, R.id.dial_pad_6,
            R.id.dial_pad_7, R.id.dial_pad_8, R.id.dial_pad_9, R.id.dial_pad_0, R.id.dial_pad_backspace,
            R.id.dial_pad_bottom_toggle, R.id.dial_pad_bottom_dial, R.id.dial_pad_bottom_collapse})
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.dial_pad_backspace:
                    removeText();
                    vibrator();
                    break;
                case R.id.dial_pad_1:
                    addText("1");
                    vibrator();
                    break;
                case R.id.dial_pad_2:
                    addText("2");
                    vibrator();
                    break;
                case R.id.dial_pad_3:
                    addText("3");
                    vibrator();
                    break;
                case R.id.dial_pad_4:
                    addText("4");
                    vibrator();
                    break;
                case R.id.dial_pad_5:
                    addText("5");
                    vibrator();
                    break;
                case R.id.dial_pad_6:
                    addText("6");
                    vibrator();
                    break;
                case R.id.dial_pad_7:
                    addText("7");
                    vibrator();
                    break;
                case R.id.dial_pad_8:
                    addText("8");
                    vibrator();
                    break;
                case R.id.dial_pad_9:
                    addText("9");
                    vibrator();
                    break;
                case R.id.dial_pad_0:
                    addText("0");
                    vibrator();
                    break;
                case R.id.dial_pad_bottom_toggle:
                    BuriedPoint.getInstance().onEventForAnalyze(mContext, "1400102");
                    new ToggleNumberDialog(mContext, "function_dial_pad_toggle_number", FuhaoPrefs.getCurrentToggle(mContext)).show();
                    break;
                case R.id.dial_pad_bottom_dial:
                    // The tag was set by setStyleByToggleId. Id "4" opens the manual-select dialog
                    // and returns without placing a call here.
                    ToggleEnum tag = (ToggleEnum) dialPadBottomDial.getTag();
                    if (tag.toggleId.equals("4")) {
                        LogUtil2.info(TAG, "拨号选择手动拨号");
                        BuriedPoint.getInstance().onEventForAnalyze(mContext, "1400123");
                        new ToggleNumberDialog(mContext, "function_dial_pad_manual_select", FuhaoPrefs.getCurrentToggle(mContext)).show();
                        return;
                    }
                    // Ids "0" to "3" only add a log line and an analytics event. Any other id
                    // skips both but still reaches doCallPhone.
                    switch (tag.toggleId) {
                        case "0":
                            LogUtil2.info(TAG, "拨号选择主号");
                            BuriedPoint.getInstance().onEventForAnalyze(mContext, "1400119");
                            break;
                        case "1":
                            LogUtil2.info(TAG, "拨号选择副号1");
                            BuriedPoint.getInstance().onEventForAnalyze(mContext, "1400120");
                            break;
                        case "2":
                            LogUtil2.info(TAG, "拨号选择副号2");
                            BuriedPoint.getInstance().onEventForAnalyze(mContext, "1400121");
                            break;
                        case "3":
                            LogUtil2.info(TAG, "拨号选择副号3");
                            BuriedPoint.getInstance().onEventForAnalyze(mContext, "1400122");
                            break;
                    }

                    doCallPhone(tag.toggleId, getInputNumber());
                    break;
                case R.id.dial_pad_bottom_collapse:
                    collapse();
                    // 点击收拢拨号页面
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
        }
    }

    /**
     * Deletes the character just before the cursor. Example: "12345" with the cursor at 3 splits
     * into "123" and "45", giving "1245" with the cursor at 2. A cursor at 0 deletes nothing.
     */
    private void removeText() {
        String content = dialPadEditText.getText().toString();

        if (!StringUtils.isEmpty(content)) {

            int start = dialPadEditText.getSelectionStart();
            //当设置setSelection=0的时候, 左移事件无效，直接按删除键, 即remove操作无效.
            if (start == 0) return;

            String subNumber = content.substring(0, start);
            String secondNumber = content.substring(start, content.length());
            String result = subNumber.substring(0, subNumber.length() - 1) + secondNumber;
            dialPadEditText.setText(result);
            dialPadEditText.setSelection(start - 1);
        }
    }

    /**
     * The haptic setting defaults to 1 when it is unset. The pattern waits 5ms, vibrates 10ms,
     * pauses 5ms and vibrates 10ms, and repeat index -1 plays it once.
     */
    private void vibrator() {
        int switchVal = 1;
        switchVal = Settings.System.getInt(mContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        if (switchVal == 1) {
            mVibrator.vibrate(new long[]{5L, 10L, 5L, 10L}, -1);
        }
    }

    /**
     * Focus is requested first so the selection position is valid. The digit is then inserted at
     * the cursor and the cursor moves past it. Example: "125" with the cursor at 2, adding "3",
     * gives "1235" with the cursor at 3.
     */
    private void addText(String s) {
        String editText = dialPadEditText.getText().toString();
        dialPadEditText.setFocusable(true);
        dialPadEditText.setFocusableInTouchMode(true);
        dialPadEditText.requestFocus();
        dialPadEditText.requestFocusFromTouch();
        if (editText.length() < MAX_INPUT) {
            int index = dialPadEditText.getSelectionStart();
            String text = editText.substring(0, index) + s + editText.substring(index, editText.length());
            dialPadEditText.setText(text);
            dialPadEditText.setSelection(index + 1);
        }
    }


    /**
     * Does nothing without an activity. For MainActivity it also restores the bottom tab bar and
     * hides the call bottom bar. Any non-null activity gets the pad hidden.
     */
    public void collapse() {
        if (mActivity != null) {
            if (mActivity instanceof MainActivity) {
                BottomTabBar bottomTabBar = ((MainActivity) mActivity).getmBottomTabBar();
                bottomTabBar.setVisibility(VISIBLE);
                bottomTabBar.resetNavTabBarByCalled(false);
                hideCallDialBottom();
            }
            hide();
        }
    }

    /**
     * Hides the whole widget. hideDialPad hides only the keypad area, and show reverses either
     * one.
     */
    public void hide() {
        isShow = false;
        setVisibility(GONE);
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Hides only layoutDial while the widget stays visible; it still marks the pad as not shown.
     */
    public void hideDialPad() {
        isShow = false;
        layoutDial.setVisibility(View.GONE);
    }


    /**
     * EditText content is Editable, hence Spannable, so the cast holds. The caret is placed after
     * the last character.
     */
    public void setSearchNumber(String number) {
        dialPadEditText.setText(number);
        CharSequence text = dialPadEditText.getText();
        if (text != null) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Leaves the input text unchanged. It only clears the clipboard, and only when the input is
     * non-empty and the clipboard holds text.
     */
    public void cleanInputEdit(){
        if (dialPadEditText != null){
            String phone = dialPadEditText.getText().toString();
            if (!StringUtils.isEmpty(phone)) {
                if (cmb != null) {
                    CharSequence content = cmb.getText();
                    if (content != null) {
                        if (!"".equals(content.toString())) {
                            cmb.setText("");
                        }
                    }
                }
            }
        }
    }


    public void show() {
        isShow = true;
        setVisibility(VISIBLE);
        // Undoes a prior hideDialPad as well as hide.
        if (layoutDial.getVisibility() == GONE) {
            layoutDial.setVisibility(View.VISIBLE);
        }
    }


    public View getCallDialBottom() {
        return dialPadBottom;
    }

    public void showCallDialBottom() {
        dialPadBottom.setVisibility(View.VISIBLE);
    }

    /**
     * The broadcast is limited to the app's own package by setPackage. It carries the number under
     * "callphone", the toggle id under "fu_hao_order" and isCalling=true.
     */
    public void doCallPhone(String fuhao, String number) {
        Intent intent = new Intent();
        intent.setAction("com.fuhao.callphone");
        intent.putExtra("callphone", number);
        intent.putExtra("fu_hao_order", fuhao);
        intent.putExtra("isCalling", true);
        intent.setPackage(mActivity.getPackageName());
        mActivity.sendBroadcast(intent);
    }

    /**
     * Returns an empty string if the views were never bound.
     */
    public String getInputNumber() {
        if (dialPadEditText != null) {
            return dialPadEditText.getText().toString();
        }
        return "";
    }

    public void setActivity(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        dialPadEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Disposing the subscription stops bus events from reaching a detached view, such as restyling
     * or starting calls.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        super.onDetachedFromWindow();
    }
}
