package com.cmcc.numberportable.activity.fuhao;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

/**
 * 修改副号备注名
 */
public class RemarkNameActivity extends BaseActivity {
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.et_remark_name)
    EditText mEtRemarkName;
    @BindString(R.string.hint)
    String mStrHint;
    @BindString(R.string.cancel)
    String mStrCancel;
    @BindString(R.string.confirm)
    String mStrConfirm;
    @BindString(R.string.quit_edit_hint)
    String mStrQuitEditHint;

    private String mFuhao;
    private String mRemarkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_name);
        ButterKnife.bind(this);
        // This screen reads the key EXTRA_FUHAO, not the EXTRA_FUHAO_NUMBER key the other screens
        // use.
        mFuhao = getIntent().getStringExtra("EXTRA_FUHAO");
        mRemarkName = getIntent().getStringExtra("EXTRA_REMARK_NAME");
        mEtRemarkName.setText(mRemarkName);
        // Puts the cursor after the existing name.
        mEtRemarkName.setSelection(mEtRemarkName.length());
    }

    @OnClick(R.id.tv_save)
    void clickSave() {
        // The name is trimmed. An empty name is not blocked and is sent as is.
        final String name = mEtRemarkName.getText().toString().trim();
        HeDuoHaoAndSalesFacade.create(this).enableService(mFuhao, name)
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this) {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        // The local nickname is updated only after the server accepts the change.
                        // UPDATE_REMARK_NAME_EVENT then tells listeners to refresh.
                        ViceNumberDao.updateNickName(RemarkNameActivity.this, mFuhao, name);
                        ToastUtils.showShort(RemarkNameActivity.this, "修改成功");
                        RxBus.getDefault().post(new TagEvent("UPDATE_REMARK_NAME_EVENT"));
                        finish();
                    }
                });
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        // The back icon goes through onBackPressed so the unsaved-edit check covers it as well.
        onBackPressed();
    }

    // 备注名已修改时确认是否放弃编辑
    @Override
    public void onBackPressed() {
        String name = mEtRemarkName.getText().toString().trim();
        // A null original name counts as empty. The comparison uses trimmed text, so adding only
        // spaces does not prompt.
        if (TextUtils.equals(name, mRemarkName == null ? "" : mRemarkName)) {
            super.onBackPressed();
        } else {
            final DialogFactory dialogFactory = new DialogFactory();
            dialogFactory.getTwoButtonDialog(this, mStrHint, mStrQuitEditHint, mStrConfirm, mStrCancel, v -> {
                dialogFactory.dismissDialog();
                finish();
            }, v -> dialogFactory.dismissDialog());
        }
    }
}
