/*
 * Builds a two-entry options menu, select-all and delete, through OptinosMenuComponent, and routes
 * selections to a callback where id 1 runs allSelect and id 2 runs del. createOptionsMenu saves
 * the count, appends it to the delete label and disables the item at menu index 1 when count is
 * zero or less. del prints only while the saved count is positive, so it relies on
 * createOptionsMenu having run first.
 */
package com.cmcc.numberportable.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.OptinosMenuComponent;

public class AllSelectAndDelOptionsMenu {
	
	private Activity activity;
	
	private int count = 0;
	
	private OptinosMenuComponent optinosMenuComponent 
										= new OptinosMenuComponent();
	
	public AllSelectAndDelOptionsMenu(Activity activity) {
		this.activity = activity;
		
		
	}
	
	public boolean createOptionsMenu(Menu menu, int count) {
		this.count = count;
		
		String all_select = activity.getResources()
				.getText(R.string.test_all_select).toString();
		String del = activity.getResources().getText(R.string.test_del)
				.toString();
		
		// Adds "(n)" to the label only for a positive count; for example, count 2 turns label "D"
		// into "D(2)".
		if (count > 0) {
			StringBuffer sb = new StringBuffer("(");
			sb.append(count);
			sb.append(")");
			del = del + sb;
		}
		
		boolean b = optinosMenuComponent.createOptionsMenu(activity,
				menu, 1,
				new String[] { all_select, del});
		
		menu.getItem(1).setEnabled(count > 0);
		
		return b;
	}
	
	public boolean optionsItemSelected(MenuItem item) {
		return optinosMenuComponent.optionsItemSelected(item, callback);
	}
	
	private void allSelect() {
		System.out.println("写全选业务");
	}
	private void del() {
		if (count > 0) {
			System.out.println("写删除业务");
		}
	}
	
	OptinosMenuComponent.IOptionsItemSelectedCallback callback 
							= new OptinosMenuComponent.IOptionsItemSelectedCallback() {
		
		@Override
		public void handler(MenuItem item) {
			switch (item.getItemId()) {
			case 1:
				allSelect();
				break;
			case 2:
				del();
				break;
			}
			
		}
		
	};
}
