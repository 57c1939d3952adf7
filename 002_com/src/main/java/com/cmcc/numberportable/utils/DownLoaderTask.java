/*
 * Checks a remote service for resource zips and downloads them into a "resourcezip" folder under
 * the app's files directory, then hands each downloaded file to ZipExtractorTask to unpack into
 * that folder's "unzip" subfolder. checkADownLoadRes works out the current resource version. When
 * the check returns a result, it passes the resource list to doDownLoadWork. That method resets
 * the shared static walk state (list, count, index, folder) and calls gogo, which launches the
 * next eligible task. Each task downloads on a background thread and starts extraction when it
 * finishes. getKeyPartFile separately reads stored images for one key part from the photo zip
 * table.
 */
package com.cmcc.numberportable.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.PicWithUrl;
import com.cmcc.numberportable.db.DBTablePhotoZip;
import com.dorvonor.issac_globaldht_ndk.bean.ResourceInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespResourceCheckInfo;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownLoaderTask extends AsyncTask<Void, Integer, Long> {
	private URL mUrl;
	private File mFile;
	public static ArrayList<ResourceInfo> resourceInfoList;
	static Context context = null;
	public static File filea = null;
	public static int downloadTaskCount = 0;
	public static int nowIndex = 0;
	private String fileName = null;
	private String version = null;

	public DownLoaderTask(String Url, String out, Context context,
			String version) {
		try {
			this.mUrl = new URL(Url);
			// The local name is the last segment of the URL's file part, so "/res/pack.zip" is
			// saved as "pack.zip" inside out.
			this.fileName = new File(mUrl.getFile()).getName();
			this.mFile = new File(out, fileName);
			// Kept static because isWifi and doZipExtractorWork read it later, and each new task
			// overwrites it.
			DownLoaderTask.context = context;
			// Handed on to the extractor in doZipExtractorWork.
			this.version = version;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Long doInBackground(Void... params) {
		return download();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(Long result)
	{
		// Runs on the UI thread once the download finishes; the returned value is not examined
		// before extraction starts.
		doZipExtractorWork();
	}

	private long download() {
		return HttpsUtil.download(mUrl, mFile);
	}

	/**
	 * Resets the walk and starts at the first resource; a null or empty list starts nothing and
	 * leaves downloadTaskCount at 0.
	 */
	public static void doDownLoadWork(Context c,
			ArrayList<ResourceInfo> resourceInfoList) {
		DownLoaderTask.resourceInfoList = resourceInfoList;
		downloadTaskCount = resourceInfoList != null ? resourceInfoList.size() : 0;
		File cacheDir = c.getFilesDir();
		filea = new File(cacheDir, "/resourcezip/");
		if (!filea.exists()) {
			filea.mkdir();
		}
		// gogo increments before it reads, so -1 makes the first call use index 0.
		nowIndex = -1;
		if (downloadTaskCount > 0) {
			gogo(c, resourceInfoList);
		}
	}

	// Starts the download of the next resource; wifi-only resources are skipped when not on wifi.
	private static void gogo(Context c,
			ArrayList<ResourceInfo> resourceInfoList) {
		nowIndex++;
		if (nowIndex < downloadTaskCount) {
			ResourceInfo resourceInfo = resourceInfoList.get(nowIndex);
			// With no network nothing is launched, yet the index stays advanced.
			if (NetUtil.checkNetStatus(c)) {
				// Only the exact string "TRUE" marks a resource as wifi-only.
				if (resourceInfo.getWifiOnly().equals("TRUE")) {
					if (isWifi()) {
						DownLoaderTask task = new DownLoaderTask(
								resourceInfo.getUrl(), filea.getPath()
										.toString()
										+ "/",
								c,
								resourceInfo.getResourceVersion()
										);
						task.execute();
					} else {
						// Recurses to the following entry, so a run of wifi-only entries is
						// skipped in a single call when off wifi.
						gogo(c, resourceInfoList);
					}
				} else {
					DownLoaderTask task = new DownLoaderTask(
							resourceInfo.getUrl(), filea.getPath().toString()
									+ "/", c, resourceInfo.getResourceVersion()
									);
					task.execute();
				}
			}
		}
	}

	public void doZipExtractorWork()

	{
		// Depends on filea having been set by doDownLoadWork; the zip is read from
		// resourcezip/<fileName> and unpacked into resourcezip/unzip.
		ZipExtractorTask task = new ZipExtractorTask(filea.getPath().toString()
				+ "/" + fileName, filea.getPath().toString() + "/unzip",
				context, true,version);

		task.execute();
	}

	public static Bitmap Bytes2Bimap(byte[] b) {

		// An empty array yields null instead of a decode attempt.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else
			return null;
	}

	public synchronized static Map<String, PicWithUrl> getKeyPartFile(
			Context context, String kp) {
		PicWithUrl picWithUrl;
		Map<String, PicWithUrl> res = new HashMap<String, PicWithUrl>();
		ContentResolver cr = context.getContentResolver();
		// Rows come sorted by filename, and a repeated filename replaces the earlier map entry.
		Cursor query = cr.query(DBTablePhotoZip.PhotoColums.PHOTO_ZIP_URI, null,
				" keypart = ?", new String[] { kp }, "filename");
		if (query != null) {
			while (query.moveToNext()) {
				int filenameindex = query
						.getColumnIndex("filename");
				int filehrefindex = query
						.getColumnIndex("filehref");
				int actionclickindex = query
						.getColumnIndex("actionclick");
				int contentindex = query
						.getColumnIndex("content");

				String filename = query.getString(filenameindex);
				String filehref = query.getString(filehrefindex);
				String actionclick = query.getString(actionclickindex);
				
				Bitmap bt = Bytes2Bimap(query.getBlob(contentindex));
				// Rows whose blob does not decode to a bitmap are left out of the result.
				if (bt != null) {
					picWithUrl = new PicWithUrl();
					picWithUrl.setBm(bt);
					if (!TextUtils.isEmpty(filehref)) {
						picWithUrl.setHref(filehref);
					}
					if (!TextUtils.isEmpty(actionclick)) {
						picWithUrl.setActionClick(actionclick);
					}
					res.put(filename, picWithUrl);
					
				}
			}
			query.close();
		}
		return res;
	}

	public static void checkADownLoadRes(Context c) {
		if (NetUtil.checkNetStatus(c)) {
			PackageManager packageManager = c.getPackageManager();
			PackageInfo packInfo = null;
			try {
				packInfo = packageManager
						.getPackageInfo(c.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			// Fallback used when versionName is empty.
			String presentZipResVersion = "30000";
			if (!TextUtils.isEmpty(packInfo.versionName)) {
				// Dots are stripped and "00" is appended, so versionName "3.1.2" gives "31200".
				presentZipResVersion = packInfo.versionName.replaceAll("\\.",
						"")
						+ "00";
			}
			String savecode = SettingUtil.getZipResVersion(c);
			// A saved resource version overrides the app-derived one unless it is missing or
			// equals "10000".
			if (savecode != null&&!savecode.equals("10000")) {
				presentZipResVersion = savecode;
			}
			RespResourceCheckInfo check = GlobalDHTSDK.resourceCheck("android",
					packInfo.versionCode + "", presentZipResVersion);
			if (check != null) {
				BuriedPoint.getInstance().onEventForAnalyze(c, "1335434");
				MobclickAgent.onEvent(c, "1335434");
				ArrayList<ResourceInfo> resourceInfoList = check
						.getResourceInfoList();
				// Set before the walk so that isWifi, reached through gogo, has a context to use.
				context = c;
				DownLoaderTask.doDownLoadWork(c, resourceInfoList);
			}
		}
	}

	private static NetworkInfo getNetworkInfo() {
		// Reads the static context, so a context must already have been stored.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isWifi() {
		NetworkInfo info = getNetworkInfo();
		return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
	}

}
