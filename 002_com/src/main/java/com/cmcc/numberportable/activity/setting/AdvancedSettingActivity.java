package com.cmcc.numberportable.activity.setting;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.component.SwitchButton;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmic.thirdpartyapi.utils.PreferenceUtils;

/**
 * 高级设置：新短信弹窗、通知栏提醒、通知栏显示副号、来电号码提醒、副号来电提醒、用户体验改进计划，开关即保存
 */
public class AdvancedSettingActivity extends BaseActivity {
    /**
     * These strings are stored preference keys; renaming one loses the saved value.
     */
    static final String KEY_SHOW_FUHAO = "notification_bar_show_fuhao";
    static final String KEY_FUHAO_CALL_REMIND = "fuhao_call_remind";
    static final String KEY_UE_IMPROVEMENT_PLAN = "agree_ue_improvement_plan";

    @BindView(R.id.sb_new_sms_popup)
    SwitchButton mSbNewSmsPopup;
    @BindView(R.id.sb_new_sms_notification_bar)
    SwitchButton mSbNewSmsNotificationBar;
    @BindView(R.id.sb_notification_bar_show_fuhao)
    SwitchButton mSbNotificationBarShowFuhao;
    @BindView(R.id.sb_number_remind)
    SwitchButton mSbNumberRemind;
    @BindView(R.id.sb_fuhao_call_remind)
    SwitchButton mSbFuhaoCallRemind;
    @BindView(R.id.ll_fuhao_call_remind)
    LinearLayout mLlFuhaoCallRemind;
    @BindView(R.id.sb_ue_improvement_plan)
    SwitchButton mSbUeImprovementPlan;

    /**
     * One listener serves all six switches and tells them apart by view id.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = AdvancedSettingActivity$$Lambda$1.lambdaFactory$(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_setting);
        ButterKnife.bind(this);
        // Initial states are set before the listener is attached, so these setChecked calls write
        // nothing back.
        mSbNewSmsPopup.setChecked(SettingUtil.getSmsWindow(this));
        mSbNewSmsNotificationBar.setChecked(SettingUtil.getNotiWindow(this));
        mSbNotificationBarShowFuhao.setChecked(PreferenceUtils.getBoolean(this, KEY_SHOW_FUHAO));
        mSbNumberRemind.setChecked(SettingUtil.getCallFrame(this));
        mSbFuhaoCallRemind.setChecked(PreferenceUtils.getBoolean(this, KEY_FUHAO_CALL_REMIND));
        mSbUeImprovementPlan.setChecked(PreferenceUtils.getBoolean(this, KEY_UE_IMPROVEMENT_PLAN));
        for (SwitchButton sb : new SwitchButton[]{mSbNewSmsPopup, mSbNewSmsNotificationBar, mSbNotificationBarShowFuhao,
                mSbNumberRemind, mSbFuhaoCallRemind, mSbUeImprovementPlan}) {
            sb.setOnCheckedChangeListener(mCheckedChangeListener);
        }
    }

    /**
     * An id that matches none of the branches is ignored.
     */
    static void _lambda$new$0(AdvancedSettingActivity activity, CompoundButton button, boolean isChecked) {
        int id = button.getId();
        if (id == R.id.sb_new_sms_popup) {
            SettingUtil.saveSmsWindow(activity, isChecked);
        } else if (id == R.id.sb_new_sms_notification_bar) {
            SettingUtil.saveNotiWindow(activity, isChecked);
        } else if (id == R.id.sb_notification_bar_show_fuhao) {
            PreferenceUtils.putBoolean(activity, KEY_SHOW_FUHAO, isChecked);
        } else if (id == R.id.sb_number_remind) {
            SettingUtil.setCallFrame(activity, isChecked);
        } else if (id == R.id.sb_fuhao_call_remind) {
            PreferenceUtils.putBoolean(activity, KEY_FUHAO_CALL_REMIND, isChecked);
        } else if (id == R.id.sb_ue_improvement_plan) {
            PreferenceUtils.putBoolean(activity, KEY_UE_IMPROVEMENT_PLAN, isChecked);
        }
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
