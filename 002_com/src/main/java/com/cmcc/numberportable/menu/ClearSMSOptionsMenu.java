/*
 * Builds a single options-menu entry from the R.drawable.test_menu_buttom_clear_normal image,
 * using the component overload that takes drawable ids before the trailing int instead of string
 * labels. Selections go to the component with a callback that handles only item id 1, calling
 * clearSms, which prints a line.
 */
package com.cmcc.numberportable.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.OptinosMenuComponent;

/**
 * 清空选项菜单
 *
 */
public class ClearSMSOptionsMenu {
	
	private Activity activity;
	
	private OptinosMenuComponent optinosMenuComponent;
	
	public ClearSMSOptionsMenu(Activity activity) {
		this.activity = activity;
		
		optinosMenuComponent = new OptinosMenuComponent();
	}
	
	public boolean createOptionsMenu(Menu menu) {
		return optinosMenuComponent.createOptionsMenu(activity,
				menu,
				new int[] {R.drawable.test_menu_buttom_clear_normal},
				1);
	}
	
	public boolean optionsItemSelected(MenuItem item) {
		return optinosMenuComponent.optionsItemSelected(item, callback);
	}
	
	private void clearSms() {
		System.out.println("写清空短信业务");
	}

	OptinosMenuComponent.IOptionsItemSelectedCallback callback 
				= new OptinosMenuComponent.IOptionsItemSelectedCallback() {
		
		@Override
		public void handler(MenuItem item) {
			switch (item.getItemId()) {
			case 1:
				clearSms();
				break;
			}
			
		}
		
	};
}
