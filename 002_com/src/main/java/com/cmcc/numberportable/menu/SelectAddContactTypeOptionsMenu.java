/*
 * Builds an activity's options menu through OptinosMenuComponent, passing one drawable and a count
 * of 1, and routes selections back through the callback field, where item id 1 calls
 * selectAddContactType and other ids are ignored. The host activity has to forward its menu
 * creation and selection calls to createOptionsMenu and optionsItemSelected.
 */
package com.cmcc.numberportable.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.OptinosMenuComponent;

public class SelectAddContactTypeOptionsMenu {

	
	private Activity activity;
	private OptinosMenuComponent optinosMenuComponent;
	
	public SelectAddContactTypeOptionsMenu(Activity activity){
		this.activity = activity;
		optinosMenuComponent = new OptinosMenuComponent();
	}
	
	public boolean createOptionsMenu(Menu menu){
		 return optinosMenuComponent.createOptionsMenu(activity,menu,new int[]{R.drawable.test_menu_buttom_add_short_normal}, 1);
	}
	
	public boolean optionsItemSelected(MenuItem item){
		return optinosMenuComponent.optionsItemSelected(item,callback);
	}
	
  /**
   * Kept as a field so every optionsItemSelected call hands the component the same callback
   * instance.
   */
  OptinosMenuComponent.IOptionsItemSelectedCallback callback = new OptinosMenuComponent.IOptionsItemSelectedCallback(){
		
		@Override
		public void handler(MenuItem item) {
			switch(item.getItemId()){
			case 1:
				selectAddContactType();
				break;
			 default:
              break;
			}
		}
	};
	
	
	private void selectAddContactType(){
		System.out.println("写从黑名单添加联系人对话框业务");
	}
}
