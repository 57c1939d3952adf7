package com.cmcc.numberportable.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

/**
 * 意见反馈的model：把反馈内容连同授权码、主号和版本号提交到服务器。
 */
public class SuggestionModel {
	private static final int SUBMIT_SUCCESS = 1;
	private static final int SUBMIT_FAILED = 2;

	private Context mContext;
	private SuggestionSubmitListener mListener;

	public interface SuggestionSubmitListener {
		public void submitSuccess();
	}

	public SuggestionModel(Context context, SuggestionSubmitListener listener) {
		mContext = context;
		mListener = listener;
	}

	// Built on the thread that creates the model; the submit thread only posts results here.
	private Handler mResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_SUCCESS:
				mListener.submitSuccess();
				break;
			case SUBMIT_FAILED:
				ToastUtil.showToastAtBottom(mContext, "提交失败，请稍后重试");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 提交反馈
	 */
	public void submitSuggestion(final String content) {
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToastAtBottom(mContext, "请输入内容");
			return;
		}
		if (!NetUtil.checkNetStatus(mContext)) {
			NetUtil.showNoNetDialog(mContext);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				String version = "";
				try {
					version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				RespResult resp = GlobalDHTSDK.feedback(SettingUtil.getAuthCode(mContext), content,
						SettingUtil.getMainNumber(mContext), version);
				// Only result id "0000" counts as success; a null response is a failure.
				if (resp != null && "0000".equals(resp.id)) {
					mResultHandler.sendEmptyMessage(SUBMIT_SUCCESS);
				} else {
					mResultHandler.sendEmptyMessage(SUBMIT_FAILED);
				}
			}
		}.start();
	}
}
