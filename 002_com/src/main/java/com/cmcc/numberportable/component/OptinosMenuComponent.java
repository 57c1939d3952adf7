/*
 * Helpers that fill an Activity's options menu, either by inflating a menu resource or by adding
 * items in group 0 from title, string-resource or icon arrays. Selection is forwarded to a
 * caller-supplied callback.
 */
package com.cmcc.numberportable.component;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class OptinosMenuComponent {
	
	/**
	 * create option menu
	 * @param activity					Activity
	 * @param menuSrc					menu source
	 * @param menu						the specialize menu
	 * @return							a boolean value to decide operation which success or not
	 */
	public boolean createOptionsMenu(Activity activity, int menuSrc, Menu menu) {
    	MenuInflater menuInflater = activity.getMenuInflater();
    	// Returning true lets the caller pass the result straight back from onCreateOptionsMenu.
    	menuInflater.inflate(menuSrc, menu);
        return true;
    }
	public boolean createOptionsMenu(Activity activity, Menu menu, String[] strTitles) {
		// Item ids start at 1 when no base id is given.
		return createOptionsMenu(activity, menu, 1, strTitles);
	}
	/**
	 * Ids are baseId+i and order is i, so three titles with base 1 get ids 1, 2 and 3.
	 */
	public boolean createOptionsMenu(Activity activity, Menu menu, int baseId, String[] strTitles) {
		  for (int i = 0; i < strTitles.length; i++) {
	        	menu.add(0,baseId + i, i, strTitles[i]);
	        }
		  return true;
	  }
	  public boolean createOptionsMenu(Activity activity, Menu menu, int baseId, String[] strTitles, int [] strIcons) {
		  for (int i = 0; i < strTitles.length; i++) {
	        	menu.add(0,baseId + i, i, strTitles[i]);
	        }
		  return true;
	  }
	  
	  public boolean createOptionsMenu(Activity activity, Menu menu, int []intTitles) {
			return createOptionsMenu(activity, menu, 1, intTitles);
		}
		public boolean createOptionsMenu(Activity activity, Menu menu, int baseId, int []intTitles) {
			  for (int i = 0; i < intTitles.length; i++) {
		        	menu.add(0,baseId + i, i, intTitles[i]);
		        }
			  return true;
		  }
		  /**
		   * strIcons must be at least as long as intTitles, or indexing throws.
		   */
		  public boolean createOptionsMenu(Activity activity, Menu menu, int baseId, int[] intTitles, int [] strIcons) {
			  for (int i = 0; i < intTitles.length; i++) {
				  menu.add(0, baseId + i, i, intTitles[i]).setIcon(strIcons[i]);
			  }
			  return true;
		  }
		  /**
		   * Icon-only items are added with an empty title.
		   */
		  public boolean createOptionsMenu(Activity activity, Menu menu, int [] strIcons, int baseId) {
			  for (int i = 0; i < strIcons.length; i++) {
				  menu.add(0, baseId + i, i, "").setIcon(strIcons[i]);
			  }
			  return true;
		  }
		  
	  /**
	   * 
	   * @param item
	   * @param callback
	   */
	  public boolean optionsItemSelected(MenuItem item,
			  IOptionsItemSelectedCallback callback) {
		  // callback must be non-null; the item always counts as handled.
		  callback.handler(item);
			return true;
	  }
	  
	  public interface IOptionsItemSelectedCallback{
		  public void handler(final MenuItem item);
	  }
	  
}
