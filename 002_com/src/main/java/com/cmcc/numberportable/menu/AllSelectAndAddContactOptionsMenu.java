/*
 * Builds a two-entry options menu, select-all and add-contact, through OptinosMenuComponent, and
 * routes selections to a callback keyed on item ids 1 and 2. createOptionsMenu stores the count,
 * appends it to the add-contact label and disables the item at menu index 1 when count is zero or
 * less. addContact re-checks the stored count, so if createOptionsMenu has not run, count stays 0
 * and that action does nothing.
 */
package com.cmcc.numberportable.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.OptinosMenuComponent;

/**
 * 整合全选/添加联系人选项菜单
 *
 */
public class AllSelectAndAddContactOptionsMenu {
	
	private Activity activity;
	
	private int count = 0;
	
	private OptinosMenuComponent optinosMenuComponent 
											= new OptinosMenuComponent();
	
	public AllSelectAndAddContactOptionsMenu(Activity activity) {
		this.activity = activity;
	}
	
	public boolean createOptionsMenu(Menu menu, int count) {
		this.count = count;
		String add_contact = activity.getResources()
				.getText(R.string.test_add).toString();
		String all_select = activity.getResources()
				.getText(R.string.test_all_select).toString();
		
		// Appends the count in parentheses: with count 3 and label "X", the entry reads "X(3)";
		// with 0 the label stays bare.
		if (count > 0) {
			StringBuffer sb = new StringBuffer("(");
			sb.append(count);
			sb.append(")");
			add_contact = add_contact + sb;
		}
		
		boolean b = optinosMenuComponent.createOptionsMenu(activity,
				menu, 1,
				new String[] { all_select, add_contact});
		
		menu.getItem(1).setEnabled(count > 0);
		
		return b;
	}
	
	public boolean optionsItemSelected(MenuItem item) {
		return optinosMenuComponent.optionsItemSelected(item, callback);
	}
	
	private void allSelect() {
		System.out.println("写全选业务");
	}
	private void addContact() {
		if (count > 0) {
			System.out.println("写添加联系人业务");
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
				addContact();
				break;
			}
			
		}
		
	};
}
