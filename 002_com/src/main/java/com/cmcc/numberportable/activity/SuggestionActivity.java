/*
 * Screen where the user types feedback text and sends it through SuggestionModel. The activity
 * passes itself to the model as the listener, so a successful submit comes back as submitSuccess.
 * The title bar is built in initData and handled in initListener: its left button hides the
 * keyboard and closes the screen, and its right button submits the trimmed text. On success a
 * dialog is shown, the field is cleared and the keyboard is hidden. The screen closes only when
 * the user confirms the dialog.
 */
package com.cmcc.numberportable.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.SuggestionListAdapter;
import com.cmcc.numberportable.bean.SuggestionListItemBean;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.model.SuggestionModel;
import com.cmcc.numberportable.ui.component.TitleBar;

import java.util.List;

/**
 * 用户反馈
 */
public class SuggestionActivity extends BaseActivity implements SuggestionModel.SuggestionSubmitListener {

    private TitleBar mTitleBar;
    private SuggestionListAdapter mAdapter;
    private List<SuggestionListItemBean> mList;
    private SuggestionModel mModel;
    private EditText mEditText;
    private DialogFactory dialogFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        // initView must run first, because initData calls rebuildTitleBar on the mTitleBar it
        // looks up.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.bindActivity(this);
        mEditText = (EditText) findViewById(R.id.Suggestion_EditeText);
    }

    private void initData() {
        // The activity is both the context and the SuggestionSubmitListener, so the model reports
        // success through submitSuccess below.
        mModel = new SuggestionModel(this, this);
        mTitleBar.rebuildTitleBar("意见反馈", null, R.drawable.hdh_back, "发送", -1, TitleBar.Style.MAIN_ALL);
        //创建一个dialog
        dialogFactory = new DialogFactory();
    }

    private void initListener() {
        // One listener serves the whole title bar and branches on the id of the clicked child
        // view.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.title_bar_left:
                        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard before finishing, using the clicked view's window
                        // token.
                        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        SuggestionActivity.this.finish();
                        break;
                    case R.id.title_bar_right:
                        // trim() drops leading and trailing whitespace only. Inner spaces and line
                        // breaks are kept.
                        mModel.submitSuggestion(mEditText.getText().toString().trim());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void submitSuccess() {
        //提交成功之后，跳出一个dialog，然后等用户确定，关闭页面
        dialogFactory.getDialog(this, "", "提交成功", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuggestionActivity.this.finish();
            }
        });
        // Clearing the text and hiding the keyboard happen at once, while the dialog is still
        // open. The page closes only from the dialog's button.
        mEditText.setText("");
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
