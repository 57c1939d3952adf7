package com.cmcc.numberportable.activity.fuhao;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;

/**
 * 预约销号的结果
 */
public class ReserveResultActivity extends BaseActivity {
    @BindView(R.id.iv_result)
    ImageView mIvResult;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.tv_result_desc)
    TextView mTvResultDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_result);
        ButterKnife.bind(this);
        // ReserveFuhaoActivity opens this screen only after success, so there is no failure
        // branch.
        mTvResult.setText("预约销号成功");
        // If EXTRA_FUHAO_NUMBER is missing, String.format prints "null" in its place.
        mTvResultDesc.setText(String.format("副号%s将在当前套餐到期后注销，到期前可在副号管理中恢复",
                getIntent().getStringExtra("EXTRA_FUHAO_NUMBER")));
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
