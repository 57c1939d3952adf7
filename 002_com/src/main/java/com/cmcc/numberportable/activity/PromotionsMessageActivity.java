package com.cmcc.numberportable.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.TitleBar;

/**
 * 推送或广告的活动消息：有链接时在页内打开链接，否则显示消息正文。
 * Extras: title, url, content（另有 shareUrl、isread、share、form、msg_id）。
 */
public class PromotionsMessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotions_message);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.bindActivity(this);
		String title = getIntent().getStringExtra("title");
		// With no title extra the title bar keeps its own.
		if (!TextUtils.isEmpty(title)) {
			titleBar.changeTitle(title);
		}
		String url = getIntent().getStringExtra("url");
		WebView web = (WebView) findViewById(R.id.promotions_message_web);
		// Only http and https links load here; anything else, or no link, shows the text content.
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			// With a WebViewClient set, links followed in the page stay in this WebView.
			web.setWebViewClient(new WebViewClient());
			web.getSettings().setJavaScriptEnabled(true);
			web.loadUrl(url);
		} else {
			web.setVisibility(View.GONE);
			TextView content = (TextView) findViewById(R.id.promotions_message_content);
			content.setVisibility(View.VISIBLE);
			// A missing content extra leaves the text empty.
			content.setText(getIntent().getStringExtra("content"));
		}
	}
}
