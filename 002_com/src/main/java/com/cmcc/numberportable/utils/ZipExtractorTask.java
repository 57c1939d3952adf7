/*
 * Unpacks a downloaded zip archive in the background into an output folder, stores each PNG as
 * re-encoded bytes in the photo-zip table keyed by its parent folder name and the resource
 * version, and parses one XML file per folder for link, click-action and display settings.
 * onPreExecute clears rows of the current version, doInBackground runs unzip, and onPostExecute
 * writes the collected href and actionclick values onto rows matched by filename. The maps and the
 * parsed-name buffer are filled on the worker thread and read on the UI thread only after unzip
 * returns. onPostExecute then saves the version and starts the next download in the static queue
 * held by DownLoaderTask.
 */
package com.cmcc.numberportable.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Xml;

import com.cmcc.numberportable.db.DBTablePhotoZip.PhotoColums;
import com.dorvonor.issac_globaldht_ndk.bean.PicUrls;
import com.dorvonor.issac_globaldht_ndk.bean.ResourceInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
	private final File mInput;

	private final File mOutput;

	private boolean mReplaceAll;

	/**
	 * Comma-separated names of XML files already parsed, e.g. "banner.xml,", so each folder's XML
	 * is parsed at most once per task.
	 */
	StringBuffer sb = null;

	private final Context mContext;

	private String version;

	private ContentResolver cr;

	/**
	 * Maps picname to href; a later picname replaces an earlier one, and only the last value
	 * reaches the database.
	 */
	Map<String, String> urlMap = null;

	/**
	 * Maps picname to actionclick, filled while parsing and applied to the database in
	 * onPostExecute.
	 */
	Map<String, String> actionclickMap = null;

	/**
	 * The output folder is created here, before execute(), so unzip can take canonical paths under
	 * it.
	 */
	public ZipExtractorTask(String in, String out, Context context,
			boolean replaceAll, String version) {
		mInput = new File(in);
		mOutput = new File(out);
		if (!mOutput.exists()) {
			if (!mOutput.mkdirs()) {
			}
		}
		sb = new StringBuffer();
		urlMap = new HashMap<String, String>();
		actionclickMap = new HashMap<String, String>();
		mContext = context;
		this.version = version;
		mReplaceAll = replaceAll;
		cr = context.getContentResolver();
	}

	@Override
	protected Long doInBackground(Void... params) {
		return unzip();
	}

	@Override
	protected void onPostExecute(Long result) {
		// Each entry updates rows whose filename equals the picname key, so a picname with no
		// inserted PNG row changes nothing.
		if(urlMap!=null){
			Set<Entry<String, String>> entrySet = urlMap.entrySet();
			for (Entry<String, String> entry : entrySet) {
				ContentValues values = new ContentValues();
				values.put("filehref", entry.getValue());
				cr.update(PhotoColums.PHOTO_ZIP_URI, values, " filename = ?",
						new String[] { entry.getKey() });
			}
		}
		if(actionclickMap!=null){
			Set<Entry<String, String>> entrySet = actionclickMap.entrySet();
			for (Entry<String, String> entry : entrySet) {
				ContentValues values = new ContentValues();
				values.put("actionclick", entry.getValue());
				cr.update(PhotoColums.PHOTO_ZIP_URI, values, " filename = ?",
						new String[] { entry.getKey() });
			}
		}
		// unzip catches its own exceptions, so the version is saved and the next download starts
		// even if extraction stopped early.
		SettingUtil.saveZipResVersion(mContext, version);
		gogo();
		if (this.isCancelled()) {
		}
	}

	/**
	 * Advances the shared index and starts the download at that index; a wifi-only item off Wi-Fi
	 * is skipped by recursing. Example: nowIndex 1, count 3, item 2 wifi-only without Wi-Fi gives
	 * index 2, then recursion gives 3, and 3 < 3 fails, so the chain ends. With no network or a
	 * null item the chain ends without trying later items.
	 */
	private void gogo() {
		DownLoaderTask.nowIndex++;
		if (DownLoaderTask.nowIndex < DownLoaderTask.downloadTaskCount) {
			ResourceInfo resourceInfo = DownLoaderTask.resourceInfoList
					.get(DownLoaderTask.nowIndex);
			if (resourceInfo != null) {
				if (NetUtil.checkNetStatus(mContext)) {
					// The flag must be exactly "TRUE"; any other text, including "true", counts as
					// not wifi-only.
					if (resourceInfo.getWifiOnly().equals("TRUE")) {
						if (isWifi()) {
							DownLoaderTask task = new DownLoaderTask(
									resourceInfo.getUrl(),
									DownLoaderTask.filea.getPath().toString()
											+ "/", mContext,
									resourceInfo.getResourceVersion());
							task.execute();
						} else {
							gogo();
						}
					} else {
						DownLoaderTask task = new DownLoaderTask(resourceInfo
								.getUrl(),
								DownLoaderTask.filea.getPath().toString() + "/",
								mContext, resourceInfo.getResourceVersion());
						task.execute();
					}
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		// Runs before extraction, so re-running the same version does not leave duplicate PNG rows
		// from an earlier run.
		cr.delete(PhotoColums.PHOTO_ZIP_URI, " version = ? ",
				new String[] { version });
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	private long unzip() {
		long extractedSize = 0L;
		Enumeration<ZipEntry> entries;
		ZipFile zip = null;
		try {
			zip = new ZipFile(mInput);
			// The total is reported as the second progress value, cast to int.
			long uncompressedSize = getOriginalSize(zip);
			publishProgress(0, (int) uncompressedSize);
			// The trailing separator stops a sibling such as "out2" from passing a prefix check
			// against "out".
			String outputRoot = mOutput.getCanonicalPath() + File.separator;

			for (entries = (Enumeration<ZipEntry>) zip.entries(); entries
					.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				// Folders are skipped; their paths are created from the parents of file entries
				// below.
				if (entry.isDirectory())
					continue;

				File destination = new File(mOutput, entry.getName());
				// skip entries that would be written outside the output directory
				if (!destination.getCanonicalPath().startsWith(outputRoot))
					continue;

				if (!destination.getParentFile().exists()) {
					destination.getParentFile().mkdirs();
				}

				if (destination.exists() && mContext != null && !mReplaceAll) {

				}
				ProgressReportingOutputStream outStream = new ProgressReportingOutputStream(
						destination);

				extractedSize += copy(zip.getInputStream(entry), outStream);
				outStream.flush();
				outStream.close();
				if (destination.exists()) {
					// Example: "banner/banner.xml" gives filename "banner.xml" and keypart
					// "banner"; "a/b/c.png" gives keypart "b".
					String[] splitstr = entry.getName().split("/");
					String filename = splitstr[splitstr.length - 1];
					// Entry names are split on "/" and the second-to-last segment is the keypart,
					// so an entry at the archive root (no "/") has one segment and is skipped.
					if (splitstr.length < 2)
						continue;
					String keypart = splitstr[splitstr.length - 2];
					// The match is by suffix, so "xbanner.xml" inside folder "banner" is also
					// parsed as that folder's XML.
					if (filename.endsWith(keypart + ".xml"))
					{

						if (!sb.toString().contains(keypart + ".xml")) {
							try {
								// A parse failure is printed and the name is still recorded below,
								// so that XML is not retried in this task.
								parseZipResXML(destination, keypart);
							} catch (Exception e) {
								e.printStackTrace();
							}
							sb.append(keypart + ".xml,");
						}
					}
					if (filename.endsWith(".png")) {

						// The PNG is decoded and re-encoded before it is stored. If the file
						// cannot be decoded, bm is null and the entry is skipped.
						Bitmap bm = BitmapFactory.decodeFile(destination
								.getPath());
						if (bm == null)
							continue;
						byte[] filebyte = Bitmap2Bytes(bm);
						// 先判断是否存在 keypart = ? and version != ?
						Cursor cur = cr.query(PhotoColums.PHOTO_ZIP_URI, null,
								" keypart = ? and version != ? ", new String[] {
										keypart, version }, null);
						// Removes this folder's rows from other versions, so after the insert
						// below the folder holds only current-version images.
						if (cur != null && cur.getCount() > 0) {
							cr.delete(PhotoColums.PHOTO_ZIP_URI,
									" keypart = ? and version != ? ",
									new String[] { keypart, version });
						}
						if (cur != null) {
							cur.close();
						}
						// 查询里面的keypart版本version不同删除

						ContentValues values = new ContentValues();
						values.put("keypart", keypart);
						values.put("filename", filename);
						values.put("content", filebyte);
						values.put("version", version);
						cr.insert(PhotoColums.PHOTO_ZIP_URI, values);
						// 根据keypart、version入库
					}
				}
			}
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The archive is removed after each attempt, including when opening it failed.
		mInput.delete();
		return extractedSize;
	}

	/**
	 * Entries whose size is unknown report -1 and are left out of the total.
	 */
	private long getOriginalSize(ZipFile file) {
		Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) file.entries();
		long originalSize = 0l;
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			if (entry.getSize() >= 0) {
				originalSize += entry.getSize();
			}
		}
		return originalSize;
	}

	// 将Bitmap转换成Bytes
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Forwards every write unchanged to FileOutputStream.
	 */
	private final class ProgressReportingOutputStream extends FileOutputStream {

		public ProgressReportingOutputStream(File file)
				throws FileNotFoundException {
			super(file);
		}

		@Override
		public void write(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			super.write(buffer, byteOffset, byteCount);
		}
	}

	/**
	 * Copies in 8 KB chunks and returns the bytes written; it closes both streams itself, and on
	 * an IOException returns the count reached so far.
	 */
	private int copy(InputStream input, OutputStream output) {
		byte[] buffer = new byte[8192];
		BufferedInputStream in = new BufferedInputStream(input, 8192);
		BufferedOutputStream out = new BufferedOutputStream(output, 8192);
		int count = 0, n = 0;
		try {
			while ((n = in.read(buffer, 0, 8192)) != -1) {
				out.write(buffer, 0, n);
				count += n;
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * Walks the XML with a pull parser; each http element opens a new PicUrls, and picname, href
	 * and actionclick are read from the text event after their start tags. actionclick is stored
	 * at once under the current picname, so picname must come before it inside the same http
	 * element, while href is stored only at the closing http tag and only when non-empty.
	 * proportion and cleanthispart are saved to the GUIDE_NAME preferences under keys prefixed
	 * with the folder name, defaulting to "" and "0".
	 */
	private void parseZipResXML(File file, String keypart) throws Exception {
		PicUrls picurls = null;
		XmlPullParser xpp = Xml.newPullParser();
		FileInputStream is = new FileInputStream(file);
		xpp.setInput(is, "UTF-8"); // 为Pull解释器设置要解析的XML数据
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (xpp.getName().equals("http")) {
					picurls = new PicUrls();
				} else if (xpp.getName().equals("picname")) {
					// next() moves onto the text event so getText returns the element content; the
					// loop's own next() then reaches the end tag.
					eventType = xpp.next();
					picurls.picname = xpp.getText();
				} else if (xpp.getName().equals("href")) {
					eventType = xpp.next();
					picurls.href = xpp.getText();
				} else if (xpp.getName().equals("actionclick")) {
					eventType = xpp.next();
					picurls.actionclick = xpp.getText();
					actionclickMap.put(picurls.picname, picurls.actionclick);
				} else if (xpp.getName().equals("proportion")) {
					eventType = xpp.next();
					String proportion = xpp.getText();
					SharedPreferences sharedata = mContext
							.getSharedPreferences("GUIDE_NAME",
									0);
					SharedPreferences.Editor sharedata_edit = sharedata.edit();
					if (!TextUtils.isEmpty(proportion)) {
						sharedata_edit.putString(
								keypart + "_proportion", proportion);
					} else {
						sharedata_edit
								.putString(keypart + "_proportion", "");
					}
					sharedata_edit.commit();
				} else if (xpp.getName().equals("cleanthispart")) {
					eventType = xpp.next();
					String cleanthispart = xpp.getText();
					SharedPreferences sharedata = mContext
							.getSharedPreferences("GUIDE_NAME",
									0);
					SharedPreferences.Editor sharedata_edit = sharedata.edit();
					if (!TextUtils.isEmpty(cleanthispart)) {
						sharedata_edit.putString(keypart
								+ "_cleanthispart", cleanthispart);
					} else {
						sharedata_edit.putString(keypart
								+ "_cleanthispart", "0");
					}
					sharedata_edit.commit();
				}
				break;
			case XmlPullParser.END_TAG:
				if (xpp.getName().equals("http")) {
					if (!TextUtils.isEmpty(picurls.href)) {
						urlMap.put(picurls.picname, picurls.href);
					}
					picurls = null;
				}
				break;
			}
			eventType = xpp.next();
		}
	}

	/**
	 * Returns false when there is no active network, since getActiveNetworkInfo then yields null.
	 */
	public boolean isWifi() {
		NetworkInfo info = getNetworkInfo();
		return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
	}

	private NetworkInfo getNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

}
