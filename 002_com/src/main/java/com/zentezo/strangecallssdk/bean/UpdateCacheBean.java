/*
 * Result of a cache update: marked numbers, total count text and version.
 */
package com.zentezo.strangecallssdk.bean;

import java.util.ArrayList;
import java.util.List;

public class UpdateCacheBean {
	public List<MarkNumber> mList = new ArrayList<>();
	public String Total;
	//版本号
	public String version_id;
	
}
