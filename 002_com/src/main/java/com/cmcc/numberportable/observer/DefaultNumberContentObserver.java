/*
 * Keeps three lookup maps in GlobalData in step with what FuHaoDao reads. They are loaded when the
 * observer is built and reloaded on each change.
 */
package com.cmcc.numberportable.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.utils.GlobalData;

public class DefaultNumberContentObserver extends ContentObserver {
	
	private Context context;
	private FuHaoDao numberHelper;
	
	public DefaultNumberContentObserver(Handler handler,Context context) {
		super(handler);
		this.context=context;
		numberHelper=new FuHaoDao(context);
		reloadNumberMaps();
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Clearing first empties the map objects already held in GlobalData before new maps from
		// the DAO replace them.
		GlobalData.getViceDefaultNumberMap().clear();
		GlobalData.getContactViceMap().clear();
		GlobalData.getMMContactViceMap().clear();
		reloadNumberMaps();
	}
	
	
	public void reloadNumberMaps(){
		GlobalData.setViceDefaultNumberMap(numberHelper.queryViceDefaultNumberMap());
		GlobalData.setContactViceMap(numberHelper.queryContactViceMap());
		GlobalData.setMMContactViceMap(numberHelper.queryMMContactViceMap());
	}

}
