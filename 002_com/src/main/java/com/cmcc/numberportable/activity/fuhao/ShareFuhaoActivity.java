package com.cmcc.numberportable.activity.fuhao;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

/**
 * 分享副号：把号码池中的号码分享给好友，好友选定套餐后开通
 */
public class ShareFuhaoActivity extends BaseActivity {
    /**
     * Request code for the contact picker. onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CONTACT = 1;

    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.et_number)
    EditText mEtNumber;
    @BindView(R.id.ll_agreement_policy)
    LinearLayout mLlAgreementPolicy;
    @BindView(R.id.check_box)
    CheckBox mCheckBox;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    int mColor00AB99;
    int mColorABAEB2;

    private String mFuhao;
    private DialogGuide mDialogGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_fuhao);
        ButterKnife.bind(this);
        mFuhao = getIntent().getStringExtra("EXTRA_FUHAO_NUMBER");
        mTvNumber.setText(mFuhao);
        // The city text is taken from the caller as given.
        mTvCity.setText(getIntent().getStringExtra("EXTRA_FUHAO_CITY"));
        mDialogGuide = new DialogGuide(this);
        mCheckBox.setOnCheckedChangeListener(this::onAgreementChecked);
        // Run once by hand so the confirm colour matches the checkbox before any change.
        onAgreementChecked(mCheckBox, mCheckBox.isChecked());
    }

    // 勾选协议后才可分享
    private void onAgreementChecked(CompoundButton button, boolean isChecked) {
        // Only the colour changes here. clickConfirm checks the box again before it submits.
        mTvConfirm.setBackgroundColor(isChecked ? mColor00AB99 : mColorABAEB2);
    }

    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        // Spaces are removed, e.g. "138 0013 8000" becomes "13800138000".
        String target = mEtNumber.getText().toString().replace(" ", "").trim();
        String mainNumber = SettingUtil.getMainNumber(this);
        // The checks stop at the first failure, so only one toast shows.
        if (TextUtils.isEmpty(target)) {
            ToastUtils.showShort(this, "请输入对方的手机号码");
            return;
        }
        // The number must be exactly 11 digits starting with 1. A typed +86 prefix or any dash
        // fails here.
        if (!target.matches("1\\d{10}")) {
            ToastUtils.showShort(this, "请输入正确的手机号码");
            return;
        }
        // Stops the user from sharing the number with their own main number.
        if (target.equals(mainNumber)) {
            ToastUtils.showShort(this, "不能分享给自己");
            return;
        }
        if (!mCheckBox.isChecked()) {
            ToastUtils.showShort(this, "请阅读并同意协议");
            return;
        }
        mDialogGuide.showFreeLoading(getWindowManager(), getString(R.string.please_wait));
        // This is the same submitInfo call as in PresentFuHaoActivity; only the subscriber
        // differs.
        HeDuoHaoAndSalesFacade.create(this).submitInfo(mFuhao, "", "", target, "")
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new ShareFuhaoActivityClosure(this, this, mainNumber, target, mFuhao));
    }

    void dismissDialog() {
        mDialogGuide.dismiss();
    }

    void openWeb(String url, String title) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("share", false);
        startActivity(intent);
    }

    @OnClick(R.id.tv_user_service_agreement)
    void clickUserServiceAgreement() {
        openWeb("https://service.example/law/default-android.jsp", getString(R.string.service_agreement));
    }

    @OnClick(R.id.tv_privacy_policy)
    void clickPrivacyPolicy() {
        openWeb("https://service.example/law/privacy-app.jsp", "隐私政策");
    }

    @OnClick(R.id.iv_select_contacts)
    void clickSelectContacts() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_CONTACT);
    }

    // 选中的联系人号码填入输入框
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and results without a URI.
        if (requestCode != REQUEST_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // try-with-resources closes the cursor on every path out of this block.
        try (Cursor cursor = getContentResolver().query(data.getData(),
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Spaces and dashes are stripped and a leading +86 is dropped, e.g. "+86
                // 138-0013-8000" becomes "13800138000".
                String number = cursor.getString(0).replace(" ", "").replace("-", "");
                mEtNumber.setText(number.startsWith("+86") ? number.substring(3) : number);
            }
        }
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
