package com.cmcc.numberportable.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.StringUtils;

/**
 * 标记
 */
public class MarkNumberDialog implements View.OnClickListener {

    private Context mContext;

    private Dialog mDialog;
    private View mView;

    /**
     * Receives the chosen label on confirm. It is called without a null check, so setMarkResult
     * must run before the user can confirm.
     */
    private MarkResult mMarkResult;

    /**
     * Its text color is reset on every preset selection, on the custom switch and on each edit.
     */
    private Button mConfirmBtn;
    //1
    private ImageView mark_1;
    private TextView mark_tv1;
    //2
    private ImageView mark_2;
    private TextView mark_tv2;
    //3
    private ImageView mark_3;
    private TextView mark_tv3;
    //4
    private ImageView mark_4;
    private TextView mark_tv4;
    //5
    private ImageView mark_5;
    private TextView mark_tv5;
    //6
    private ImageView mark_6;
    private TextView mark_tv6;

    //标记view
    private View mMarkView1;
    //自定义标记
    private View mMarkView2;
    /**
     * Text field for a custom label; every change to it is copied into mMarkStr.
     */
    private EditText mMarkEd;

    /**
     * Preset labels, indexed in step with mIcons1 and mIcons2 and with mark_1 to mark_5 by
     * changeIconBg. The sixth mark control has no entry here.
     */
    private String[] mMarks = {"骚扰电话", "诈骗电话", "广告推销", "快递电话", "房产中介"};
    /**
     * Unselected icons, applied to all five presets by resetIconBg.
     */
    private int[] mIcons1 = {R.drawable.hdh_tag_harassment_unselected,
            R.drawable.hdh_tag_fraud_unselected,
            R.drawable.hdh_tag_advertisement_unselected,
            R.drawable.hdh_tag_express_unselected,
            R.drawable.hdh_tag_meditation_unselected};
    /**
     * Selected icons, in the same order as mMarks.
     */
    private int[] mIcons2 = {R.drawable.hdh_tag_harassment_selected,
            R.drawable.hdh_tag_fraud_selected,
            R.drawable.hdh_tag_advertisement_selected,
            R.drawable.hdh_tag_express_selected,
            R.drawable.hdh_tag_meditation_selected};
    //标记内容
    private String mMarkStr = "";

    /**
     * initView must run first because creatMarkDialog sets the inflated mView as the dialog
     * content.
     */
    public MarkNumberDialog(Context context) {
        mContext = context;
        this.initView();
        this.creatMarkDialog();
    }

    private void initView() {
        // Inflated with no parent, because the view is attached only later by setContentView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_mark_number, null);
        mark_1 = (ImageView) mView.findViewById(R.id.mark_1);
        mark_tv1 = (TextView) mView.findViewById(R.id.mark_1_tv);
        mark_1.setOnClickListener(this);
        mark_2 = (ImageView) mView.findViewById(R.id.mark_2);
        mark_tv2 = (TextView) mView.findViewById(R.id.mark_2_tv);
        mark_2.setOnClickListener(this);
        mark_3 = (ImageView) mView.findViewById(R.id.mark_3);
        mark_tv3 = (TextView) mView.findViewById(R.id.mark_3_tv);
        mark_3.setOnClickListener(this);
        mark_4 = (ImageView) mView.findViewById(R.id.mark_4);
        mark_tv4 = (TextView) mView.findViewById(R.id.mark_4_tv);
        mark_4.setOnClickListener(this);
        mark_5 = (ImageView) mView.findViewById(R.id.mark_5);
        mark_tv5 = (TextView) mView.findViewById(R.id.mark_5_tv);
        mark_5.setOnClickListener(this);
        mark_6 = (ImageView) mView.findViewById(R.id.mark_6);
        mark_tv6 = (TextView) mView.findViewById(R.id.mark_6_tv);
        mark_6.setOnClickListener(this);

        mConfirmBtn = (Button) mView.findViewById(R.id.buttonConfirm);
        mConfirmBtn.setOnClickListener(this);

        // Cancel is not kept in a field; onClick recognises it by its id alone.
        mView.findViewById(R.id.buttonCancel).setOnClickListener(this);

        mMarkView1 = mView.findViewById(R.id.mark_lyout);
        mMarkView2 = mView.findViewById(R.id.mark_custom_lyout);
        mMarkEd = (EditText) mView.findViewById(R.id.mark_custom_ed);
        mMarkEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including clearing the field, overwrites mMarkStr with the current
                // text. Typing therefore replaces any preset chosen before, and an emptied field
                // makes confirm do nothing.
                String str = String.valueOf(s);
                mMarkStr = str;
                if (!StringUtils.isEmpty(str)) {
                    resetConfirmBtnTextColor(0xFF00AB99);
                } else {
                    resetConfirmBtnTextColor(0xFF00AB99);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void creatMarkDialog() {
        mDialog = new Dialog(mContext, R.style.SelfDialog);
        mDialog.setContentView(mView);
        // With setCancelable(true) the back key closes the Dialog directly, which does not go
        // through this class's dismiss.
        mDialog.setCancelable(true);
    }

    private void resetConfirmBtnTextColor(int color) {
        mConfirmBtn.setTextColor(color);
    }


    public void setMarkResult(MarkResult markResult) {
        mMarkResult = markResult;
    }

    public interface MarkResult {
        void onMarkResult(String result);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: marks 1 to 5 select presets 0 to 4, mark 6 opens the custom
        // field, and ids not listed are ignored.
        switch (v.getId()) {
            case R.id.mark_1:
                changeIconBg(0);
                break;
            case R.id.mark_2:
                changeIconBg(1);
                break;
            case R.id.mark_3:
                changeIconBg(2);
                break;
            case R.id.mark_4:
                changeIconBg(3);
                break;
            case R.id.mark_5:
                changeIconBg(4);
                break;
            case R.id.mark_6:
                customMark();
                break;
            case R.id.buttonConfirm:
                confirm();
                break;
            case R.id.buttonCancel:
                dismiss();
                break;

            default:
                break;
        }

    }

    private void changeIconBg(int position) {
        // All five icons go back to unselected first, so at most one preset shows as selected. A
        // position outside 0 to 4 only clears the icons and leaves mMarkStr as it was.
        this.resetIconBg();
        if (position == 0) {
            mark_1.setImageResource(mIcons2[0]);
            mMarkStr = mMarks[0];
        } else if (position == 1) {
            mark_2.setImageResource(mIcons2[1]);
            mMarkStr = mMarks[1];
        } else if (position == 2) {
            mark_3.setImageResource(mIcons2[2]);
            mMarkStr = mMarks[2];
        } else if (position == 3) {
            mark_4.setImageResource(mIcons2[3]);
            mMarkStr = mMarks[3];
        } else if (position == 4) {
            mark_5.setImageResource(mIcons2[4]);
            mMarkStr = mMarks[4];
        }
        resetConfirmBtnTextColor(0xFF00AB99);
    }

    private void customMark() {
        // Hides the preset area and shows the text field. mMarkStr keeps any preset picked earlier
        // until the user types.
        mMarkView1.setVisibility(View.GONE);
        mMarkView2.setVisibility(View.VISIBLE);
        resetConfirmBtnTextColor(0xFF00AB99);
    }

    private void confirm() {
        // An empty string means nothing was chosen or typed; confirm then does nothing and the
        // dialog stays open.
        if (!"".equals(mMarkStr)) {
            mMarkResult.onMarkResult(mMarkStr);
            // The result is delivered before this check, so a custom entry such as "ab" or a
            // single character is reported but leaves the dialog open. Each preset label has four
            // characters in the range, so confirming a preset always closes the dialog.
            if ((mMarkStr.length() >= 2) && (isHanzi(mMarkStr))) {
                dismiss();
            }
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            // The decor view's window token is null when the window is not attached, and
            // hideSoftKeyBoard then skips hiding.
            IBinder iBinder = mDialog.getWindow().getDecorView().getWindowToken();
            this.hideSoftKeyBoard(iBinder);
            mDialog.dismiss();
        }
    }

    private void resetIconBg() {
        mark_1.setImageResource(mIcons1[0]);
        mark_2.setImageResource(mIcons1[1]);
        mark_3.setImageResource(mIcons1[2]);
        mark_4.setImageResource(mIcons1[3]);
        mark_5.setImageResource(mIcons1[4]);
    }

    private boolean isHanzi(String str) {
        // matches requires the whole string to fall in U+4E00 to U+9FA5, so a single letter, digit
        // or space anywhere gives false.
        return str.matches("[\u4e00-\u9fa5]+");
    }


    private void hideSoftKeyBoard(IBinder iBinder) {
        if (iBinder != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
