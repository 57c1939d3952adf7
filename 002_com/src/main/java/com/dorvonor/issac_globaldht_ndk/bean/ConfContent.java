/*
 * Groups, under one filename, two lists of Value entries named put and delete. ConfUpdate collects
 * several of these for one version.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfContent implements Serializable{
	public String filename;
	/**
	 * Both lists start empty rather than null, so they can be iterated without a null check unless
	 * a setter replaces one with null.
	 */
	public ArrayList<Value> put= new ArrayList<Value>(0);
	public ArrayList<Value> delete= new ArrayList<Value>(0);

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public ArrayList<Value> getPut() {
		return put;
	}

	public void setPut(ArrayList<Value> put) {
		this.put = put;
	}

	public ArrayList<Value> getDelete() {
		return delete;
	}

	public void setDelete(ArrayList<Value> delete) {
		this.delete = delete;
	}

	@Override
	public String toString() {
		return "ConfContent [filename=" + filename + ", put=" + put + ", delete=" + delete + "]";
	}


}
