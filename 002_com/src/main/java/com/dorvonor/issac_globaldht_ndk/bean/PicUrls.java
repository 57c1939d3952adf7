/*
 * Holds one picture entry as six public String fields with no accessors or checks. toString prints
 * them in declaration order and shows null for any field that was never set.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

public class PicUrls {
   public String picname;
   public String href;
   public String activityId;
   public String shareType;
   public String shareTitle;
   public String actionclick;
@Override
public String toString() {
	return "PicUrls [picname=" + picname + ", href=" + href + ", activityId=" + activityId + ", shareType=" + shareType
			+ ", shareTitle=" + shareTitle + ", actionclick=" + actionclick + "]";
}


}
