/*
 * Shows a two-button alert whose title, message and button labels come from the launching Intent,
 * and keeps its appId, taskId and msgId extras in fields. onCreate fills the views and gives the
 * confirm button a listener that holds this activity and that Intent. startDownload takes an
 * Intent carrying "url" and an optional "loadTitle", queues the download and sends a report built
 * from the stored fields, so it relies on onCreate having set them. encodeGB percent-encodes the
 * path segments of an address.
 */
package com.cmcc.aoe.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.aoe.business.ReportHelper;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.db.AppRecord;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageAlert extends Activity {
	public static final String APP_ID = "appId";
	public static final String TASK_ID = "taskId";
	public static final String MSG_ID = "msgId";

	String appId;
        String taskId;
	String msgId;

	//下载url指向的文件，并上报
	static void startDownload(MessageAlert alert, Intent intent) {
		// finish() only asks for the activity to close; the rest of the method still runs and uses
		// the activity as its Context.
		alert.finish();
		String url = intent.getStringExtra("url");
		String loadTitle = intent.getStringExtra("loadTitle");
		if(url==null) {
			Toast.makeText(alert, "下载地址错误", Toast.LENGTH_LONG).show();
		} else {
			DownloadManager downloadManager = (DownloadManager)alert.getSystemService("download");
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			if(loadTitle!=null)
				request.setTitle(loadTitle);
			downloadManager.enqueue(request);
			// With no stored record for appId the token falls back to "".
			AppRecord appInfo = AppDao.getInstance(alert).getAppByAppId(alert.appId);
			String token = appInfo != null ? appInfo.getToken() : "";
			// The pattern uses "HH", a 24-hour clock, so 14:05 and 02:05 give different digits.
			String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
			// A missing msgId is written back into the field as "0" before the report uses it.
			if(alert.msgId==null)
				alert.msgId = "0";
			String report = ReportHelper.buildReport("09", time, alert.taskId, alert.msgId);
			// The report goes out only when buildReport returns a non-empty string.
			if(!"".equals(report))
				ReportHelper.sendReport(alert.appId, token, report);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout here and the view ids below are looked up by name at runtime rather than
		// through an R class.
		setContentView(this.getResources().getIdentifier("alert_message", "layout", this.getPackageName()));
		
		Intent intent = getIntent();
		appId = intent.getStringExtra(APP_ID);
                taskId = intent.getStringExtra(TASK_ID);
		msgId = intent.getStringExtra(MSG_ID);
		String dialogTitle = intent.getStringExtra("dialogTitle");
		
		if(dialogTitle==null)
			setTitle("提示");	
		else
			setTitle(dialogTitle);
		
		//dialog的显示消息
		TextView tvTxt = (TextView)findViewById(this.getResources().getIdentifier("message", "id", this.getPackageName()));
		String dialogMsg = intent.getStringExtra("dialogMsg");
		if(dialogMsg!=null)
			tvTxt.setText(dialogMsg);
		
		//左边按钮的内容
		Button leftButton = (Button)findViewById(this.getResources().getIdentifier("confirm", "id", this.getPackageName()));
		String leftButtonStr = intent.getStringExtra("leftButton");		
		if(leftButtonStr!=null)
			leftButton.setText(leftButtonStr);
		leftButton.setOnClickListener(new ConfirmClickListener(this, intent));
		
		//右边按钮的内容		
		Button rightButton = (Button)findViewById(this.getResources().getIdentifier("cancle", "id", this.getPackageName()));
		String rightButtonStr = intent.getStringExtra("rightButton");		
		if(rightButtonStr!=null)
			rightButton.setText(rightButtonStr);
		rightButton.setOnClickListener(new CancelClickListener(this));
	}
	//网址编码转化的方法
	public String encodeGB(String string) {
		// 转换中文编码
		String split[] = string.split("/");
		for (int i = 1; i < split.length; i++) {
			try {
				split[i] = URLEncoder.encode(split[i], "GB2312");
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, the segment is appended unencoded.
				e.printStackTrace();
			}
			split[0] = split[0] + "/" + split[i];
		}
		split[0] = split[0].replaceAll("\\+", "%20");

		return split[0];
	}
}
