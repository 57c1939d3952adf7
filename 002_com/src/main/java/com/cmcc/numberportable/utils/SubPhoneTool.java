package com.cmcc.numberportable.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cmcc.numberportable.util.ConfigUtil;
import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmic.thirdpartyapi.heduohao.HeDuoHaoRepository;
import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import io.reactivex.schedulers.Schedulers;

/**
 * 授权码过期（9003/9004）后重新取授权码：以主号和本机 SIM 自动注册，新的授权码存下后交给 handler；较新一代接口随后以本机验证的令牌登录。
 * 1001：成功，msg.obj 为授权码；1002：服务器拒绝，Bundle 的 msg 为原因；1003：无响应，Bundle 的 msg 为提示。
 */
public class SubPhoneTool {
	private Context context;
	private Handler handler;

	public SubPhoneTool(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void getAuthCode() {
		// The registration and the token request run on this new thread; the handler learns the
		// outcome only from the single message sent at the end, on the handler's own thread.
		new Thread() {
			@Override
			public void run() {
				String channel = null;
				try {
					// If app_key cannot be read, channel stays null and registration still goes
					// ahead with it.
					channel = ConfigUtil.getValue(context, "app_key");
				} catch (Exception e) {
					e.printStackTrace();
				}
				RespRegister resp = GlobalDHTSDK.userAutoRegister(SettingUtil.getMainNumber(context),
						SimUtils.getImsi(context), SimUtils.getImei(context), channel);
				Message msg = handler.obtainMessage();
				// Only result id "0000" counts as success; any other id is a refusal (1002), and a
				// missing response or result is 1003.
				if (resp != null && resp.result != null && "0000".equals(resp.result.id)) {
					com.cmcc.numberportable.util.SettingUtil.saveAuthCode(context, resp.authcode);
					// the newer API generation signs in with the sign-in service's token for this SIM, as the one-key login does
					new AuthnHelper(context).getAccessToken(HostConfig.getAppid(), HostConfig.getAppkey(), "", "default", json -> {
						// The login's result and errors are ignored, and the 1001 message is sent
						// without waiting for it.
						if (json != null && json.optInt("resultCode") == 102000)
							HeDuoHaoRepository.getInstance(context).loginByToken(json.optString("token"))
									.subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
					});
					msg.what = 1001;
					msg.obj = resp.authcode;
				} else {
					Bundle bundle = new Bundle();
					if (resp != null && resp.result != null) {
						msg.what = 1002;
						bundle.putString("msg", resp.result.msg);
					} else {
						msg.what = 1003;
						bundle.putString("msg", "网络不给力，请稍后再试");
					}
					msg.setData(bundle);
				}
				// Every path reaches this line, so exactly one message is sent per call.
				handler.sendMessage(msg);
			}
		}.start();
	}
}
