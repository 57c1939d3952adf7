/*
 * Builds a share chooser limited to apps whose package name contains one of the entries in
 * R.array.share_package, each sending the shareDetail text. It also lists every plain-text share
 * target as maps. The constructor's Context is cleared when shareApp finishes, so an instance
 * serves one shareApp call, and getShareList must run before it.
 */
package com.cmcc.numberportable.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.util.Log;

import com.cmcc.numberportable.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareClass {

	/**
	 * These are the keys of each map that getShareList returns.
	 */
	public static String APP_PACKAGENAME="packageName";
	public static String APP_CLASSNAME="className";
	public static String SHARE_CONTENT="shareContent";

	
	
	Context context=null;

	public ShareClass(Context context){
		this.context=context;
	}
	public void shareApp() {
		try {
			
			//准备数据
			String contentDetails=context.getResources().getString(R.string.shareDetail);
			context.getResources().getString(R.string.shareBrief);
			context.getResources().getString(R.string.shareURL);
			String[] strArray= context.getResources().getStringArray(R.array.share_package);
		
			
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("text/plain");
			List<ResolveInfo> resInfo = context.getPackageManager()
					.queryIntentActivities(it, 0);
			if (!resInfo.isEmpty()) {
				List<Intent> shareIntents = new ArrayList<Intent>();
				// Each matching ResolveInfo gets its own targeted intent; a package that contains
				// more than one array entry adds that same intent once per match.
				for (ResolveInfo info : resInfo) {
					Intent tageted = new Intent(Intent.ACTION_SEND);
					tageted.setType("text/plain");
					ActivityInfo activityInfo = info.activityInfo;
					for(int i=0;i<strArray.length;i++){
						if(activityInfo.packageName
                                .contains(strArray[i])){
								// 分享的内容
								tageted.putExtra(Intent.EXTRA_TEXT,
										contentDetails);
								// 添加包名
								tageted.setPackage(activityInfo.packageName);
								// 添加分享后跳转的界面
								tageted.setClassName(activityInfo.packageName,
										activityInfo.name);
								shareIntents.add(tageted);
						
						}
					}
				}
				// 弹出分享列表
				Intent chooserIntent = Intent.createChooser(
						shareIntents.remove(0), "分享");
				// The first matching intent was removed to become the chooser's base. When nothing
				// matched, remove(0) throws IndexOutOfBoundsException, which the catch below logs,
				// and no chooser appears.
				if (chooserIntent == null) {
					return;
				}

				// 添加分享列表长按显示条目
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						shareIntents.toArray(new Parcelable[] {}));
				// The remaining targeted intents were attached as EXTRA_INITIAL_INTENTS, so they
				// appear as further entries in the same chooser.
				context.startActivity(chooserIntent);
			}
		} catch (Exception e) {
			Log.e("dht", "---Can't find share component to share");
		}
		finally{
			// Runs after success and after failure alike, so any later call on this instance
			// dereferences a null context and throws NullPointerException.
			context=null;
		}
	}

	
	
	
	
	/**
	 * Returns null, not an empty list, when no activity handles ACTION_SEND with text/plain.
	 * Otherwise it returns one map per activity, holding its package, its class and a fixed
	 * placeholder content.
	 */
	public List<HashMap<String, String>> getShareList() {
		List<HashMap<String, String>> appList = new ArrayList<HashMap<String, String>>();
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(it, 0);
		if (!resInfo.isEmpty()) {

			for (ResolveInfo info : resInfo) {

				HashMap<String, String> hm = new HashMap<String, String>();
				ActivityInfo activityInfo = info.activityInfo;

				String packageName=activityInfo.packageName;
				String className =activityInfo.name;
				hm.put(APP_PACKAGENAME, activityInfo.packageName);
				hm.put(APP_CLASSNAME, activityInfo.name);
				hm.put(SHARE_CONTENT, "share。。。。");
				appList.add(hm);

			}
			return appList;
		} else {
			return null;
		}
	}

}
