package com.cmcc.numberportable.activity.fuhao;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
 * 赠送副号：把号码池中的号码送给好友
 */
public class PresentFuHaoActivity extends BaseActivity {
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
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.check_box)
    CheckBox mCheckBox;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    int mColor00AB99;
    int mColorABAEB2;
    int mColorFF7A59;
    String mStrReadAndAgree;
    String mStrServiceAgreement;

    private String mFuhao;
    private DialogGuide mDialogGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_fuhao);
        ButterKnife.bind(this);
        mFuhao = getIntent().getStringExtra("EXTRA_FUHAO_NUMBER");
        mTvNumber.setText(mFuhao);
        // The city text is taken from the caller as given; no location lookup is done here.
        mTvCity.setText(getIntent().getStringExtra("EXTRA_FUHAO_CITY"));
        mDialogGuide = new DialogGuide(this);
        mTvAgreement.setText(mStrReadAndAgree + mStrServiceAgreement);
        mTvAgreement.setTextColor(mColorFF7A59);
        mCheckBox.setOnCheckedChangeListener(PresentFuHaoActivityLambda1.create(this));
        // The listener is run once by hand so the confirm colour matches the initial checkbox
        // state.
        handleCheckedChange(this, mCheckBox, mCheckBox.isChecked());
    }

    // 勾选协议后才可赠送
    static void handleCheckedChange(PresentFuHaoActivity activity, CompoundButton button, boolean isChecked) {
        // Only the colour changes here. clickConfirm checks the box again before it submits.
        activity.mTvConfirm.setBackgroundColor(isChecked ? activity.mColor00AB99 : activity.mColorABAEB2);
    }

    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        // Spaces are removed, e.g. "138 0013 8000" becomes "13800138000".
        String target = mEtNumber.getText().toString().replace(" ", "").trim();
        String mainNumber = SettingUtil.getMainNumber(this);
        // The checks run in this order and stop at the first failure, so only one toast shows.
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
        // Stops the user from presenting the number to their own main number.
        if (target.equals(mainNumber)) {
            ToastUtils.showShort(this, "不能赠送给自己");
            return;
        }
        if (!mCheckBox.isChecked()) {
            ToastUtils.showShort(this, "请阅读并同意协议");
            return;
        }
        mDialogGuide.showFreeLoading(getWindowManager(), getString(R.string.please_wait));
        // The number to give goes in the first slot and the friend's number in the fourth; the
        // tariff and activity slots stay empty. ShareFuhaoActivity sends the same call and
        // arguments.
        HeDuoHaoAndSalesFacade.create(this).submitInfo(mFuhao, "", "", target, "")
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new PresentFuHaoActivityClosure(this, this, mainNumber, target, mFuhao));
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

    @OnClick(R.id.tv_agreement)
    void clickAgreement() {
        openWeb("https://service.example/law/default-android.jsp", mStrServiceAgreement);
    }

    @OnClick(R.id.iv_add_target_contact)
    void onAddContactButtonClick() {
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
