package com.cmcc.numberportable.download;

import java.io.Serializable;

/**
 * A file to download: its id, address, name, length once known, the bytes done, and the action
 * of the broadcasts that report it.
 */
public class FileInfo implements Serializable {
	/**
	 * Serializable so the whole object can travel in intents and bundles to the download service.
	 */
	private int id;
	private String url;
	private String fileName;
	/**
	 * Bytes as an int, so at most 2,147,483,647 (about 2 GB). It stays 0 until the size is known.
	 */
	private int length;
	private int finished;
	/**
	 * Not set by the constructor: it is null until setIntentAction, and toString leaves it out.
	 */
	private String intentAction;

	public FileInfo(int id, String url, String fileName, int length, int finished) {
		this.id = id;
		this.url = url;
		this.fileName = fileName;
		this.length = length;
		this.finished = finished;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getIntentAction() {
		return intentAction;
	}

	public void setIntentAction(String intentAction) {
		this.intentAction = intentAction;
	}

	@Override
	public String toString() {
		return "FileInfo [id=" + id + ", url=" + url + ", fileName=" + fileName + ", length=" + length
				+ ", finished=" + finished + "]";
	}
}
