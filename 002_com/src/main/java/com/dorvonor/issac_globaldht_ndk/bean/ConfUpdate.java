/*
 * Groups the ConfContent entries that belong to one version number. RespConfUpdate carries a list
 * of these, which gives a tree of update, file and Value entries.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfUpdate implements Serializable{
	/**
	 * An int, so it reads 0 until it is set.
	 */
	public int ver;
	public ArrayList<ConfContent> content = new ArrayList<ConfContent>(0);
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public ArrayList<ConfContent> getContent() {
		return content;
	}
	public void setContent(ArrayList<ConfContent> content) {
		this.content = content;
	}
	@Override
	public String toString() {
		return "ConfUpdate [ver=" + ver + ", content=" + content + "]";
	}

}
