/*
 * Builds a one-entry options menu labelled by R.string.test_add_more through OptinosMenuComponent
 * and hands selections to the component along with a callback. The callback acts only on item id
 * 1, calling addMore, which prints a line; other ids are ignored.
 */
package com.cmcc.numberportable.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.OptinosMenuComponent;

public class AddMoreOptionsMenu {
	
	private Activity activity;
	
	private OptinosMenuComponent optinosMenuComponent;

	public AddMoreOptionsMenu(Activity activity) {
		this.activity = activity;
		
		optinosMenuComponent = new OptinosMenuComponent();
	}
	
	public boolean createOptionsMenu(Menu menu) {
		return optinosMenuComponent.createOptionsMenu(activity,
				menu, 1,
				new int[] { R.string.test_add_more});
	}
	
	public boolean optionsItemSelected(MenuItem item) {
		return optinosMenuComponent.optionsItemSelected(item, callback);
	}
	
	private void addMore()
	{
		System.out.println("写添加更多项业务");
	}
	
	/**
	 * A field initializer, so the callback exists before the constructor body runs and is ready
	 * whenever optionsItemSelected passes it on.
	 */
	OptinosMenuComponent.IOptionsItemSelectedCallback callback 
								= new OptinosMenuComponent.IOptionsItemSelectedCallback() {
		
		@Override
		public void handler(MenuItem item) {
			switch (item.getItemId()) {
			case 1:
				addMore();
				break;
			}
			
		}
		
	};
}
