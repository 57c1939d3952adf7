package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 版本更新信息：版本号、下载地址、更新说明。
 */
public class UpdateInfo implements Serializable {

	public String version;
	public String url;
	public String desc;

	@Override
	public String toString() {
		return "UpdateInfo [version=" + version + ", url=" + url + ", desc=" + desc + "]";
	}
}
