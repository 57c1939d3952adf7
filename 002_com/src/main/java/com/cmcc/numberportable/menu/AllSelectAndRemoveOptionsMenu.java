/*
 * Builds a two-entry options menu, select-all and remove, through OptinosMenuComponent, and routes
 * selections to a callback where id 1 runs allSelect and id 2 runs remove. createOptionsMenu
 * stores the count for later, appends it to the remove label and disables the item at menu index 1
 * when it is zero or less. remove does nothing unless a positive count was stored by an earlier
 * createOptionsMenu call.
 */
package com.cmcc.numberportable.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.OptinosMenuComponent;

public class AllSelectAndRemoveOptionsMenu {
	private Activity activity;
	
	private int count = 0;
	
	private OptinosMenuComponent optinosMenuComponent 
										= new OptinosMenuComponent();
	
	public AllSelectAndRemoveOptionsMenu(Activity activity) {
		this.activity = activity;
		
		
	}
	
	public boolean createOptionsMenu(Menu menu, int count) {
		this.count = count;
		
		String all_select = activity.getResources()
				.getText(R.string.test_all_select).toString();
		String remove = activity.getResources().getText(R.string.remove)
				.toString();
		
		// Only a positive count is shown; for example, count 5 with label "R" yields "R(5)", while
		// count 0 leaves "R".
		if (count > 0) {
			StringBuffer sb = new StringBuffer("(");
			sb.append(count);
			sb.append(")");
			remove = remove + sb;
		}
		
		boolean b = optinosMenuComponent.createOptionsMenu(activity,
				menu, 1,
				new String[] { all_select, remove});
		
		menu.getItem(1).setEnabled(count > 0);
		
		return b;
	}
	
	public boolean optionsItemSelected(MenuItem item) {
		return optinosMenuComponent.optionsItemSelected(item, callback);
	}
	
	private void allSelect() {
		System.out.println("写全选业务");
	}
	private void remove() {
		if (count > 0) {
			System.out.println("写移出业务");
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
				remove();
				break;
			}
			
		}
		
	};
}
