package com.cmcc.numberportable.activity.fuhao;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;

/**
 * 恢复副号的结果
 */
public class RecoverResultActivity extends BaseActivity {
    @BindView(R.id.iv_result)
    ImageView mIvResult;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.tv_result_desc)
    TextView mTvResultDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_result);
        ButterKnife.bind(this);
        String number = getIntent().getStringExtra("EXTRA_FUHAO_NUMBER");
        // A missing EXTRA_RESULT is read as failure.
        if (getIntent().getBooleanExtra("EXTRA_RESULT", false)) {
            mTvResult.setText("恢复成功");
            mTvResultDesc.setText(String.format("副号%s已恢复使用", number));
        } else {
            String message = getIntent().getStringExtra("EXTRA_MESSAGE");
            // Only failure swaps the image; success keeps the layout's default.
            mIvResult.setImageResource(R.drawable.failed);
            mTvResult.setText("恢复失败");
            // A null or empty message falls back to a generic retry hint.
            mTvResultDesc.setText(TextUtils.isEmpty(message) ? "请稍后重试" : message);
        }
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_know)
    void clickKnow() {
        finish();
    }
}
