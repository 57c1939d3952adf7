/*
 * Checks with the GlobalDHTSDK version service for a newer release and drives the resulting UI.
 * detectVersion can show a progress view, then queries on a worker thread. Results come back to
 * showWindowHandler as code 0 (update offered), 1 (request failed) or 2 (already newest), which
 * also store the pending-update flag through SettingUtil. Code 0 opens a two-button prompt. The
 * prompt is mandatory when the response has a force entry. Choosing to update opens the download
 * URL and then ends the app through exit.
 */
package com.cmcc.numberportable.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.ui.component.SettingLoadingProgressBarView;
import com.dorvonor.issac_globaldht_ndk.bean.DeviceInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespVersion;
import com.dorvonor.issac_globaldht_ndk.bean.UpdateInfo;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class VersionCheck {
	private static final String savePath = "/sdcard/Kuling/update";
	boolean isNewest = false;

	private Context context;

	private SettingLoadingProgressBarView loadingProgress;

	private String mUrl;

	private DialogFactory dialog;
	private AlertDialog noticeDialog;
	private boolean isInBackground;

	/**
	 * Handler() binds to the looper of the thread that builds this object, so VersionCheck must be
	 * created on a looper thread, normally the UI thread, for these dialogs and toasts to run
	 * there.
	 */
	Handler showWindowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			switch (code) {
			case 0:
				if (loadingProgress != null)
					loadingProgress.hidden();
				RespVersion respVersion = (RespVersion) msg.obj;
				// A new factory is made for each prompt, and the button listeners dismiss through
				// this field, so they act on the latest prompt.
				dialog = new DialogFactory();
				SettingUtil.saveNewVersion(context, true);
				showPopWindow(respVersion);
				break;
			case 1:
				SettingUtil.saveNewVersion(context, false);
				// No null check is used here: code 1 is only sent when needDialogShow has already
				// created loadingProgress.
				loadingProgress.hidden();
				showToast("版本检测失败！");
				break;
			case 2:
				SettingUtil.saveNewVersion(context, false);
				if (loadingProgress != null)
					loadingProgress.hidden();
				showToast("您现在使用的版本是最新的！");
				break;
			}
		}
	};

	public VersionCheck(Context context, Handler handler) {
		this.context = context;

	}

	public void detectVersion(boolean hasConfigFile, boolean isInBackground,
			boolean needDialogShow, View view) {
		this.isInBackground = isInBackground;

		if (needDialogShow) {
			loadingProgress = new SettingLoadingProgressBarView(context);
			loadingProgress.show(view);
		}

		new Thread() {
			public void run() {
				Looper.prepare();
				DeviceInfo d_info = new DeviceInfo();
				d_info.phonenumber = SettingUtil.getMainNumber(context);
				d_info.imei = SIMSUtil.getIMEI(context);
				d_info.type = android.os.Build.MODEL;

				PackageManager packageManager = context.getPackageManager();
				PackageInfo packInfo = null;
				try {
					packInfo = packageManager.getPackageInfo(
							context.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				String version = packInfo.versionName;

				// Sends the installed versionName, "android_" plus the OS release, the main
				// number, the IMEI, the device model and a fixed "800x480" string.
				RespVersion respversion = GlobalDHTSDK.version(version,
						"android_" + android.os.Build.VERSION.RELEASE,
						d_info.phonenumber, d_info.imei, d_info.type,
						"800x480");
				if (respversion != null) {
					// Result id "1" with neither force nor latest means up to date (code 2). With
					// either entry present the response goes on as code 0. Any other id reports up
					// to date only for a visible check; a background check then does nothing.
					if ("1".equals(respversion.result.id)) {
						if (respversion.force == null
								&& respversion.latest == null) {
							showWindowHandler.sendEmptyMessage(2);
						} else {
							Message message = new Message();
							message.obj = respversion;
							message.what = 0;
							showWindowHandler.sendMessage(message);
						}
					} else {
						if (needDialogShow) {
							showWindowHandler.sendEmptyMessage(2);
							SettingUtil.saveNewVersion(context, false);
						}
					}
				} else {
					// A null response shows the failure toast only for a visible check; a
					// background check just clears the pending-update flag.
					if (needDialogShow) {
						showWindowHandler.sendEmptyMessage(1);
					} else {
						SettingUtil.saveNewVersion(context, false);
					}

				}

			};
		}.start();

	}

	private void showToast(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();

	}

	private void showPopWindow(RespVersion respVersion) {
		boolean isMust = false;

		// Having a force entry makes the update mandatory. The title and description come from
		// latest, or from force when latest is missing.
		if (respVersion.force != null) {
			isMust = true;
		}
		UpdateInfo info = respVersion.latest != null ? respVersion.latest : respVersion.force;
		String title = info.version;
		String content = info.desc;

		// force is non-null on the mandatory branch. The other branch runs only when force is
		// null, and code 0 guarantees that latest is then present.
		if (isMust) {
			mUrl = respVersion.force.url;
			// Any dismissal of the mandatory prompt ends the app through exit.
			dialog.getTwoButtonDialog(context,
					"一卡多号" + title + "版本", content,
					"马上更新", "退出", updateNowListener, exitListener)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							exit();
						}
					});
		} else {
			mUrl = respVersion.latest.url;
			dialog.getTwoButtonDialog(context,
					"一卡多号" + title + "版本", content,
					"马上更新", "以后再说", updateNowListener, updateLaterListener);
		}

	}

	private void showDownloadDialog() {
		// Without a network only a toast is shown, yet updateNowListener still calls exit right
		// after.
		boolean netStatus = NetUtil.checkNetStatus(context);

		if (!netStatus) {
			showToast("网络不稳定,下载失败,请重新尝试");
		} else {
			downloadApk();
		}

	}

	/**
	 * Exits after starting the download even when the update was optional.
	 */
	View.OnClickListener updateNowListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismissDialog();
			showDownloadDialog();
			exit();
		}
	};

	View.OnClickListener exitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismissDialog();
			exit();
		}
	};

	View.OnClickListener updateLaterListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismissDialog();
		}
	};

	private void downloadApk() {
		// mUrl was set by showPopWindow; whatever app handles ACTION_VIEW for that URL performs
		// the download.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
		context.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	public void exit() {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// restartPackage is deprecated. Current releases treat it as killBackgroundProcesses, so
		// killProcess is what ends this app's process. context must be an Activity for the cast
		// below.
		am.restartPackage(context.getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
		((Activity) context).finish();
	}
}
