package com.cmcc.numberportable.model;

import android.content.Context;

import com.cmcc.numberportable.utils.PreferencesManager;
import com.dorvonor.issac_globaldht_ndk.bean.MarketInfo;

import java.util.ArrayList;

/**
 * 市场数据model
 */
public class MarketModel 
{
	/**是否有市场任务*/
	public static boolean isHasMarketTask = false;
	
	/**
	 * A null list leaves the current data unchanged; otherwise the contents are replaced in place
	 * so the list object stays the same.
	 */
	public static void setMarketList(ArrayList<MarketInfo> datas)
	{
		if (datas != null) 
		{
			mMarketDatas.clear();
			mMarketDatas.addAll(datas);
		}
	}
	
	public static ArrayList<MarketInfo> getMarketList()
	{
		// Returns the shared list itself, so callers see later changes made by setMarketList.
		return mMarketDatas;
	}
	
	/**判断是否有未读的推送*/
	public static boolean isHasUnRead(Context mContext)
	{
		boolean isHas = false;
		String saveId = PreferencesManager.getMarketingById(mContext);
		for(int i=0;i<mMarketDatas.size();i++)
		{
			if(saveId.contains(mMarketDatas.get(i).getId().trim())){
				isHas = false;
			}else{
				isHas =true;
			}
			
			if(isHas){
				break;
			}
		}
		return isHas;
	}
	
	
	
	/**市场数据*/
	private static ArrayList<MarketInfo> mMarketDatas = new ArrayList<MarketInfo>();
	
}
