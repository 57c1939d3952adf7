package com.cmcc.numberportable.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.TitleBar;

/**
 * 服务协议：标题栏返回，正文为协议网页。
 */
public class AgreementActivity extends BaseActivity {

	private static final String AGREEMENT_URL = "http://agreement.example/law/index.jsp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.bindActivity(this);
		// The back style lets the title bar close this screen through the activity bound above.
		titleBar.rebuildTitleBar("服务协议", null, R.drawable.hdh_back, null, -1, TitleBar.Style.BACK);
		WebView webView = (WebView) findViewById(R.id.web_view);
		// The WebView keeps its default settings, so JavaScript stays off for this page.
		webView.loadUrl(AGREEMENT_URL);
	}
}
