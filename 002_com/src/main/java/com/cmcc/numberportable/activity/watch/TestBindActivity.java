package com.cmcc.numberportable.activity.watch;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.rx.RxBus;

/**
 * 测试绑定：手工填入手表的 EID 和 IMEI，交给绑定页去绑定
 */
public class TestBindActivity extends BaseActivity {
    @BindView(R.id.et_eid)
    EditText mEtEid;
    @BindView(R.id.et_imei)
    EditText mEtImei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bind);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        String eid = mEtEid.getText().toString().trim();
        String imei = mEtImei.getText().toString().trim();
        // Both fields are required after trimming; whitespace-only input counts as empty.
        if (TextUtils.isEmpty(eid) || TextUtils.isEmpty(imei)) {
            showToast("请输入EID和IMEI");
            return;
        }
        // BindWatchActivity listens for this tag and binds with these two values. Finishing
        // returns to it.
        RxBus.getDefault().post(new TagEvent("TEST_BIND_EVENT", eid, imei));
        finish();
    }
}
