/*
 * Lets the user choose how calls pick a number: a manual-choice row, or a default-number row with
 * a list of secondary numbers loaded from ViceNumberPrefs. The constructor inflates the layout,
 * has ButterKnife bind the views and strings, marks the mode that matches the toggle id passed in,
 * and fills the list. Each choice posts a "CALL_TOGGLE_NUMBER_EVENT" TagEvent on RxBus, and the
 * listener there applies it. The dialog closes after a manual choice or after a number that is on
 * is tapped, but stays open after switching to default mode so a number can then be picked.
 */
package com.cmcc.numberportable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.ChooseDialNumberAdapter;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.prefs.ViceNumberPrefs;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.List;

public class ChooseDialModeDialog extends Dialog {

    @BindView(R.id.tv_manual_choose_number)
    TextView mTvManualChooseNumber;
    @BindView(R.id.iv_manual_choose_number)
    ImageView mIvManualChooseNumber;
    @BindView(R.id.tv_set_default_number)
    TextView mTvSetDefaultNumber;
    @BindView(R.id.iv_set_default_number)
    ImageView mIvSetDefaultNumber;
    @BindView(R.id.lv_number)
    ListView mLvNumber;
    @BindString(R.string.hint)
    String mStrHint;
    @BindString(R.string.fuhao_is_off)
    String mStrFuhaoIsOff;
    @BindString(R.string.confirm)
    String mStrConfirm;
    /**
     * The Context is kept for inflating, preferences, analytics and nested dialogs; the toggle id
     * picks the first selected mode and is handed to the adapter.
     */
    private Context mContext;
    private String mToggleId;
    private List<ViceNumberInfo> mFuhaoList;
    private ChooseDialNumberAdapter mAdapter;

    public ChooseDialModeDialog(Context context, String toggleId) {
        super(context, R.style.style_dialog_toggle_number);
        mContext = context;
        mToggleId = toggleId;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.dialog_choose_dial_mode, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // A toggle id that maps to TOGGLE_NONE opens with the manual row marked; any other id
        // marks the default row and shows the number list at once.
        ToggleEnum toggleEnum = ToggleEnum.getByToggleIdDefaultNone(mToggleId);
        if (ToggleEnum.TOGGLE_NONE.equals(toggleEnum)) {
            mTvManualChooseNumber.setSelected(true);
            mIvManualChooseNumber.setVisibility(View.VISIBLE);
        } else {
            mTvSetDefaultNumber.setSelected(true);
            mIvSetDefaultNumber.setVisibility(View.VISIBLE);
            mLvNumber.setVisibility(View.VISIBLE);
        }

        // The listener reads mFuhaoList, which is only assigned below; this works because no click
        // can reach it before initView returns.
        mLvNumber.setOnItemClickListener((parent, view, position, id) -> {
            ViceNumberInfo item = mFuhaoList.get(position);
            // A number that is on is posted with its CallingID and ends the dialog; one that is
            // off only shows a one-button notice, and its confirm button closes the notice while
            // this dialog stays open.
            if(item.isOn()){
                RxBus.getDefault().post(new TagEvent("CALL_TOGGLE_NUMBER_EVENT", item.CallingID));
                dismiss();
            }else {
                DialogFactory dialogFactory = new DialogFactory();
                dialogFactory.getOneButtonDialog(mContext, mStrHint, mStrFuhaoIsOff, mStrConfirm, v -> {
                    dialogFactory.dismissDialog();
                });
            }
        });
        mFuhaoList = ViceNumberPrefs.getViceNumbers(mContext);
        mAdapter = new ChooseDialNumberAdapter(mContext, mToggleId, mFuhaoList);
        mLvNumber.setAdapter(mAdapter);
    }

    @OnClick(R.id.ll_manual_choose_number)
    void clickManualChooseNumber() {
        BuriedPoint.getInstance().onEventForAnalyze(mContext, "1452130");
        // The manual choice posts the fixed tag value "4" and closes at once.
        RxBus.getDefault().post(new TagEvent("CALL_TOGGLE_NUMBER_EVENT", "4"));
        dismiss();
    }

    @OnClick(R.id.ll_set_default_number)
    void clickSetDefaultNumber() {
        // The visible default-mode check icon means default mode is already active, so a repeat
        // tap does nothing and no duplicate event or analytics hit is sent.
        if (mIvSetDefaultNumber.getVisibility() != View.VISIBLE) {
            BuriedPoint.getInstance().onEventForAnalyze(mContext, "1452131");
            mTvManualChooseNumber.setSelected(false);
            mIvManualChooseNumber.setVisibility(View.GONE);
            mTvSetDefaultNumber.setSelected(true);
            mIvSetDefaultNumber.setVisibility(View.VISIBLE);
            mLvNumber.setVisibility(View.VISIBLE);

            // The adapter is given "0" as its selection before the matching event is posted with
            // the same value.
            mAdapter.setSelectedId("0");
            RxBus.getDefault().post(new TagEvent("CALL_TOGGLE_NUMBER_EVENT", "0"));
        }
    }
}
