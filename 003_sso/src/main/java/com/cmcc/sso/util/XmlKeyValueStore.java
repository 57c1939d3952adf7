/*
 * Keeps a string map in an XML file and writes the whole file back on each write. Each write reads
 * the current map through readMap, merges in the change and hands the full map to writeMap. Both
 * methods take an exclusive file lock and retry every 200 ms, so other processes that also lock
 * the file wait their turn, while class-level synchronization orders threads in this process. Each
 * entry is an element whose text is a JSON object holding the Base64-encoded key and value.
 */
package com.cmcc.sso.util;

import android.text.TextUtils;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import com.cmcc.proxy.IoUtils;

public final class XmlKeyValueStore {
	/**
	 * Largest lock-attempt count seen so far; a wait is logged only when it sets a new maximum,
	 * which keeps the log from repeating.
	 */
	private static long maxWaitLogged = 0L;

	public static synchronized String getValue(final String path, final String key) {
		String value = null;
		// An empty or null key, or the key "map", returns null without touching the file.
		if (!TextUtils.isEmpty(key) && !key.equals("map")) {
			Map<String, String> map;
			try {
				map = readMap(path);
			} catch (Exception e) {
				e.printStackTrace();
				return value;
			}
			if (map.containsKey(key)) {
				value = map.get(key);
			}
		}
		return value;
	}

	private static synchronized Map<String, String> readMap(final String path) {
		FileInputStream fileInputStream = null;
		final HashMap<String, String> map = new HashMap<String, String>();
		FileLock lock = null;
		RandomAccessFile accessFile = null;
		FileChannel channel = null;
		try {
			final File file = new File(path);
			// A missing file is created empty and an empty map returned; the same empty map comes
			// back on lock timeout or parse failure, so callers cannot tell these cases apart.
			if (!file.exists()) {
				file.createNewFile();
				return map;
			}
			// Opened read-write because an exclusive lock from tryLock needs a writable channel.
			accessFile = new RandomAccessFile(file, "rw");
			channel = accessFile.getChannel();
			int i = 0;
			while (true) {
				final int attempts = i + 1;
				// Attempts run for i from 0 to 20, which is 21 tries with a 200 ms sleep after
				// each miss, so the method gives up after about 4.2 s.
				if (i > 20) {
					Logger2.error("file is using by other process");
					return map;
				}
				try {
					lock = channel.tryLock();
					if (lock == null) {
						throw new IOException("lock held by other process");
					}
				} catch (Exception e2) {
					// wait and retry until the lock becomes available
					try {
						Thread.sleep(200L);
					} catch (InterruptedException e3) {
						e3.printStackTrace();
					}
					i = attempts;
					continue;
				}
				if (attempts > XmlKeyValueStore.maxWaitLogged) {
					XmlKeyValueStore.maxWaitLogged = attempts;
					Logger2.info("wait lock for " + attempts * 200 + "MS");
				}
				fileInputStream = new FileInputStream(file);
				final XmlPullParser pullParser = Xml.newPullParser();
				pullParser.setInput(fileInputStream, "utf-8");
				for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser.next()) {
					switch (eventType) {
					default:
						continue;
					case XmlPullParser.START_TAG:
						// The root element is skipped; every other element's name is ignored and
						// only its JSON text is read, so the hash-based tag names written by
						// writeMap never need reversing.
						if ("map".equals(pullParser.getName())) {
							continue;
						}
						final String nextText = pullParser.nextText();
						final JSONObject jsonObject = new JSONObject(nextText);
						final String encodedKey = jsonObject.getString("key");
						final String encodedValue = jsonObject.getString("value");
						if (encodedKey != null) {
							map.put(new String(Base64.decode(encodedKey)), (encodedValue != null) ? new String(Base64.decode(encodedValue)) : encodedValue);
						}
						continue;
					}
				}
				return map;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return map;
		} finally {
			// The input stream is closed before the lock is released, so no read outlives the
			// lock.
			IoUtils.closeQuietly(fileInputStream);
			IoUtils.releaseQuietly(lock);
			IoUtils.closeQuietly(channel);
			IoUtils.closeQuietly(accessFile);
		}
	}

	public static synchronized boolean putValue(final String path, final String key, final String value) {
		Logger2.debug("writeXml key " + key + ", value " + value);
		Map<String, String> map;
		try {
			map = readMap(path);
		} catch (Exception e) {
			e.printStackTrace();
			map = new HashMap<String, String>();
		}
		map.put(key, value);
		return writeMap(path, map);
	}

	public static synchronized boolean putAll(final String path, final Map<String, String> map) {
		boolean b = true;
		Map<String, String> map2;
		try {
			map2 = readMap(path);
		} catch (Exception e) {
			e.printStackTrace();
			map2 = new HashMap<String, String>();
		}
		final Map<String, String> before = new HashMap<String, String>(map2);
		for (final String key : map.keySet()) {
			map2.put(key, map.get(key));
		}
		// A false result here means nothing changed and no write happened, for example file {a=1}
		// merged with {a=1}; false also comes from a failed write below.
		if (map2.equals(before)) {
			b = false;
		} else {
			b = writeMap(path, map2);
		}
		return b;
	}

	private static synchronized boolean writeMap(final String path, final Map<String, String> map) {
		FileWriter fileWriter = null;
		FileLock lock = null;
		RandomAccessFile file = null;
		FileChannel channel = null;
		try {
			Logger2.debug("excuteWrite size " + map.size());
			final File file2 = new File(path);
			if (!file2.exists()) {
				file2.createNewFile();
			}
			file = new RandomAccessFile(file2, "rw");
			channel = file.getChannel();
			int n = 0;
			while (true) {
				final int attempts = n + 1;
				if (n > 20) {
					Logger2.error("file is using by other process");
					return false;
				}
				try {
					lock = channel.tryLock();
					if (lock == null) {
						throw new IOException("lock held by other process");
					}
				} catch (Exception e2) {
					// wait and retry until the lock becomes available
					try {
						Thread.sleep(200L);
					} catch (InterruptedException e3) {
						e3.printStackTrace();
					}
					n = attempts;
					continue;
				}
				if (attempts > XmlKeyValueStore.maxWaitLogged) {
					XmlKeyValueStore.maxWaitLogged = attempts;
					Logger2.info("wait lock for " + attempts * 200 + "MS");
				}
				break;
			}
			// The XML is built in memory first, so a serialization failure returns false before
			// FileWriter truncates the existing file.
			final StringWriter stringWriter = new StringWriter();
			try {
				final XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
				serializer.setOutput(stringWriter);
				serializer.startDocument("utf-8", true);
				serializer.startTag(null, "map");
				final Set<String> set = map.keySet();
				for (final String key : set) {
					// Empty keys are dropped, and a null value makes getBytes throw, which fails
					// the whole write and leaves the file unchanged.
					if (!TextUtils.isEmpty(key)) {
						final String tag = "TAG" + HashUtil.hashString(key);
						final JSONObject jsonObject = new JSONObject();
						jsonObject.put("key", Base64.encode(key.getBytes()));
						jsonObject.put("value", Base64.encode(map.get(key).getBytes()));
						serializer.startTag(null, tag);
						serializer.text(jsonObject.toString());
						serializer.endTag(null, tag);
					}
				}
				serializer.endTag(null, "map");
				serializer.endDocument();
				serializer.flush();
			} catch (Exception e5) {
				e5.printStackTrace();
				return false;
			}
			// FileWriter truncates and rewrites the file while the lock taken through the separate
			// RandomAccessFile channel is still held.
			fileWriter = new FileWriter(file2);
			fileWriter.write(stringWriter.toString());
			fileWriter.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The writer is closed, flushing its data, before the lock is released.
			IoUtils.closeQuietly(fileWriter);
			IoUtils.releaseQuietly(lock);
			IoUtils.closeQuietly(channel);
			IoUtils.closeQuietly(file);
		}
	}
}
