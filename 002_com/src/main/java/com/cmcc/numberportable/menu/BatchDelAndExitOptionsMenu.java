/*
 * Builds a two-entry options menu, batch delete and exit, from string resources through
 * OptinosMenuComponent, and routes selections to a callback. In that callback, id 1 runs batchDel
 * and id 2 runs exit, and each of these only prints a line. createOptionsMenu accepts a count but
 * never uses it, so neither entry's label nor its enabled state depends on it.
 */
package com.cmcc.numberportable.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.OptinosMenuComponent;

public class BatchDelAndExitOptionsMenu {
	private Activity activity;
	
	private OptinosMenuComponent optinosMenuComponent 
											= new OptinosMenuComponent();

	public BatchDelAndExitOptionsMenu(Activity activity) {
		this.activity = activity;
	
	}
	
	public boolean createOptionsMenu(Menu menu, int count) {
		return optinosMenuComponent.createOptionsMenu(activity,
				menu, 1,
				new int[] { R.string.test_batch_del, R.string.test_exit});
	}
	
	public boolean optionsItemSelected(MenuItem item) {
		return optinosMenuComponent.optionsItemSelected(item, callback);
	}
	
	private void batchDel() {
		System.out.println("写批量删除业务");
	}
	private void exit() {
		System.out.println("写退出业务");
	}
	
	OptinosMenuComponent.IOptionsItemSelectedCallback callback 
					= new OptinosMenuComponent.IOptionsItemSelectedCallback() {
		
		@Override
		public void handler(MenuItem item) {
			switch (item.getItemId()) {
			case 1:
				batchDel();
				break;
			case 2:
				exit();
				break;
			}
			
		}
		
	};
}
