/*
 * Lets the user type a number by hand for interception. onCreate binds the views, reads the list
 * type from the launching intent, builds InterceptAddInputModel and then wires the confirm button.
 * Each tap hands the raw text and the type to the model's checkPhone, and the model reports back
 * through onEventBack to leave the screen.
 */
package com.cmcc.numberportable.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.intercept.model.InterceptAddInputModel;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 手动添加拦截电话
 */
public class InterceptAddInputActivity extends BaseActivity implements InterceptAddInputModel.InterceptAddInputInterface {
    private EditText mEditText;
    private Button mBtn;
    private InterceptAddInputModel mModel;
    /**
     * List type from the "number_type" extra; it is 1 when the launching intent does not include
     * it.
     */
    private int mType;
    private TitleBar mTitleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interceptaddinput);

        initView();
        initData();
        initListener();
        PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();//添加统计
    }

    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
    private void initView() {
        mBtn = (Button) findViewById(R.id.Intercept_AddInput_Confirm);
        mEditText = (EditText) findViewById(R.id.Intercept_AddInput_EditText);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.bindActivity(this);
        mTitleBar.changeTitle(getString(R.string.title_manual_number_input));
    }

    private void initListener() {
        mBtn.setOnClickListener(mClickListener);
    }

    private void initData() {
        mType = getIntent().getIntExtra("number_type", 1);
        mModel = new InterceptAddInputModel(this, this);
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text is passed unchanged, whether empty or with spaces, so any checking is left
            // to the model.
            mModel.checkPhone(mEditText.getText().toString(), mType);
        }
    };

    @Override
    public void onEventBack() {
        // Model callback that leaves through the normal back handling, returning to the previous
        // screen.
        onBackPressed();
    }
}
