/*
 * Copies the config value "versionCode" into the "data" preferences and reads it back, defaulting
 * to "0+".
 */
package com.cmcc.numberportable.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionCodeUtil {
	
	public static void saveVersionCode(Context ctx){
		  SharedPreferences.Editor sharedata = ctx.getSharedPreferences("data", 
			         0).edit();
		  try {
			  sharedata.putString("versionCode", ConfigUtil.getValue(ctx, "versionCode"));
		  } catch (Exception e) {
			  Debug.e(e);
		  }
		  sharedata.commit();
		
	}
	
	public static String getVersionCode(Context ctx){
		  SharedPreferences sharedata = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
		  return sharedata.getString("versionCode", "0+");
	}
}
