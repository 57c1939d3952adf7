/*
 * Downloads one file over HTTP in parallel byte ranges that can be resumed after a stop. start
 * splits the length into one inclusive range per thread, or reuses ranges saved through ThreadDao
 * under the URL, and runs one DownloadThread per range on the shared pool. Each thread requests
 * its remaining bytes with a Range header, writes them at their offset in one local file and
 * broadcasts progress. On stop or failure a thread saves its byte count; the thread that finds all
 * ranges done deletes the records and broadcasts ACTION_FINISHED.
 */
package com.cmcc.numberportable.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTask {

	public static ExecutorService threadPool = Executors.newCachedThreadPool();

	private Context context = null;
	private FileInfo fileInfo = null;

	private ThreadDao threadDao = null;

	/**
	 * Bytes written by all of this task's threads, restored bytes included; every progress
	 * percentage is computed from it.
	 */
	private int finishedLength = 0;
	private int threadCount = 1;
	private List<DownloadThread> threads = null;
	private String tag = DownloadTask.class.getSimpleName();

	/**
	 * Each thread checks this after every chunk; once it is true, threads save their progress and
	 * return without marking themselves finished.
	 */
	public boolean stopped = false;

	public DownloadTask(Context context, FileInfo fileInfo, int threadCount) {
		this.threadCount = threadCount;
		this.context = context;
		this.fileInfo = fileInfo;
		threadDao = new ThreadDaoImpl(context);

	}

	public void start() {
		// Saved ranges mean an earlier run stopped part way, so they are reused as they are and
		// the split below is skipped.
		List<ThreadInfo> threadInfos = threadDao.getThreads(fileInfo.getUrl());
		if (threadInfos.size() == 0) {
			// The last range takes the remainder: 100 bytes over 3 threads gives a size of 33 and
			// the ranges 0-32, 33-65 and 66-99.
			int length = fileInfo.getLength() / threadCount;
			ThreadInfo threadInfo = null;
			for (int i = 0; i < threadCount; i++) {
				int start = i * length;
				int end = (i + 1) * length - 1;
				if (i == threadCount - 1) {
					end = fileInfo.getLength() - 1;
				}
				threadInfo = new ThreadInfo(i, fileInfo.getUrl(), start, end, 0);
				threadInfos.add(threadInfo);
			}
		}

		threads = new ArrayList<DownloadThread>();

		for (ThreadInfo info : threadInfos) {
			DownloadThread thread = new DownloadThread(info);
			threadPool.execute(thread);
			threads.add(thread);

			threadDao.saveThread(info);
		}

	}

	@NBSInstrumented
	class DownloadThread extends Thread {

		private ThreadInfo threadInfo = null;
		public boolean finished = false;

		public DownloadThread(ThreadInfo threadInfo) {
			this.threadInfo = threadInfo;
		}

		public void run() {
			HttpURLConnection connection = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				URL url = new URL(fileInfo.getUrl());
				connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
				connection.setConnectTimeout(5 * 1000);
				connection.setRequestMethod("GET");
				// Resumes after the bytes already saved: range 0-32 with 10 finished asks for
				// bytes=10-32 and writes from offset 10.
				int start = threadInfo.getStart() + threadInfo.getFinished();

				connection.setRequestProperty("Range", "bytes=" + start + "-"
						+ threadInfo.getEnd());

				File file = resolveInDir(new File(DownloadService.DOWNLOAD_DIR + "/hdh/"), fileInfo.getFileName());
				randomAccessFile = new RandomAccessFile(file, "rwd");
				randomAccessFile.seek(start);

				finishedLength += threadInfo.getFinished();
				Intent intent = new Intent();
				intent.setAction("ACTION_UPDATE");
				// Only 206 Partial Content is accepted, because the body must match the requested
				// range; any other code takes the failure path.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
					is = connection.getInputStream();
					byte[] buffer = new byte[1024];
					long time = System.currentTimeMillis();
					int length = -1;

					while ((length = is.read(buffer)) != -1) {
						randomAccessFile.write(buffer, 0, length);

						finishedLength += length;

						threadInfo.setFinished(threadInfo.getFinished() + length);

						if (System.currentTimeMillis() - time > 1000) {
							time = System.currentTimeMillis();
							// Integer percent: a 1000-byte file gives a divisor of 10, so 450
							// bytes report 45.
							intent.putExtra("finished", finishedLength / (fileInfo.getLength() / 100));

							intent.putExtra("fileInfo", fileInfo);


							Log.d("test", "当前长度=" +  finishedLength / (fileInfo.getLength() / 100));

							context.sendBroadcast(intent);
						}

						if (stopped) {
							// keep this thread's progress so the download can be resumed
							threadDao.updateFinished(threadInfo.getUrl(), threadInfo.getId(), threadInfo.getFinished());
							return;
						}

					}
				} else {
					throw new IOException("Unexpected response code: " + connection.getResponseCode());
				}
				// Set only after the stream ends, so a thread that stops or fails is never counted
				// as finished.
				finished = true;
				checkFinished();
			} catch (Exception e) {
				e.printStackTrace();
				// keep this thread's progress so the download can be resumed
				threadDao.updateFinished(threadInfo.getUrl(), threadInfo.getId(), threadInfo.getFinished());
				Intent failIntent = new Intent("ACTION_STOP");
				failIntent.putExtra("fileInfo", fileInfo);
				context.sendBroadcast(failIntent);
			} finally {
				if (connection != null) connection.disconnect();
				try {
					if (is != null) is.close();
					if (randomAccessFile != null) randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			super.run();
		}


	}


	/**
	 * Rejects names whose canonical path leaves dir: with dir /d/hdh, ../a.apk resolves to
	 * /d/a.apk and throws. The appended separator keeps a sibling such as /d/hdhx from passing the
	 * prefix test.
	 */
	private static File resolveInDir(File dir, String name) throws IOException {
		File file = new File(dir, name);
		String base = dir.getCanonicalPath();
		if (!file.getCanonicalPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}

	/**
	 * Synchronized so that finishing threads run this check one at a time; records are deleted
	 * only when every thread in threads is done.
	 */
	public synchronized void checkFinished() {
		boolean allFinished = true;
		for (DownloadThread downloadThread : threads) {
			if (!downloadThread.finished) {
				allFinished = false;
				break;
			}
		}

		if (allFinished) {
			threadDao.deleteThreads(fileInfo.getUrl());

			Intent intent = new Intent("ACTION_FINISHED");
			intent.putExtra("fileInfo", fileInfo);
			context.sendBroadcast(intent);
		}


	}

	/**
	 * Acts only after start has built the thread list; it then drops the saved ranges and the
	 * file, so the next start begins at zero.
	 */
	protected void stop(File file) {

		if (threads != null) {
			threadDao.deleteThreads(fileInfo.getUrl());
			if (file.isFile() && file.exists()) {
				file.delete();
			}
			Intent intent = new Intent("ACTION_STOP");
			intent.putExtra("fileInfo", fileInfo);
			context.sendBroadcast(intent);
		}
	}
}
