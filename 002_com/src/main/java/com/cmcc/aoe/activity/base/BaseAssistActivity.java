/*
 * Base for short-lived helper activities. onCreate places the window at the top-left with a fixed
 * 900 by 1000 size, then passes the launching intent to the subclass's onCreate(Intent). onStart
 * then finishes the activity, so a subclass must do all its work inside onCreate(Intent).
 */
package com.cmcc.aoe.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.aoe.util.Log;

public abstract class BaseAssistActivity extends Activity {


	final String logTag = "BaseAssistActivity";
	

    /**
     * Subclass hook, called at the end of onCreate(Bundle) with getIntent() after the window
     * attributes are applied.
     */
    public abstract void  onCreate(Intent intent);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// If the superclass call throws, finish() is requested but the method carries on and still
    	// calls the subclass hook.
    	try {
    		super.onCreate(savedInstanceState);
		} catch (Exception e) {
			finish();
		}
		
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.height = 1000;
        wl.width = 900;

        window.setAttributes(wl);
        
        Intent intent = getIntent();
        onCreate(intent);
    }
    
    @Override
    protected void onResume() {
        try {
			super.onResume();
		} catch (Exception e) {
			finish();
		}
    }
    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	Log.showTestInfo(logTag, "===> activity hasFocus"+hasFocus);
    	try {
    		super.onWindowFocusChanged(hasFocus);
		} catch (Exception e) {
			finish();
		}
    }
    
    
    @Override
    protected void onDestroy() {
    	Log.showTestInfo(logTag, "===> activity onDestroy");
		super.onDestroy();
	}
    
    
    @Override
    protected void onStart() {
		// finish() in the finally block runs on every start, so the activity ends after one pass
		// through onCreate(Intent), even if super.onStart() threw.
		try {
			super.onStart();
		} catch (Exception e) {
			Log.showTestInfo(logTag, "Exception ===> activity onStart "+e);
		} finally {
	    	Log.showTestInfo(logTag, "===> activity onStart");
			finish();
		}
    }
}
