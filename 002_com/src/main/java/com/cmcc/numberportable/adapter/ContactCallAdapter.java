/*
 * Lists a contact's phone numbers with one row per map in the given list, showing that map's
 * "phoneType" and "number" values in two text views.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.util.HashMap;
import java.util.List;

public class ContactCallAdapter extends BaseAdapter{
	Context context=null;
	List<HashMap<String ,String>> numbers=null;
	LayoutInflater inflater=null;
	
	
	public ContactCallAdapter(Context context,List<HashMap<String ,String>> numbers) {
		super();
		this.context = context;
		this.numbers=numbers;
		inflater =LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count follows the list passed to the constructor, which is held by reference,
		// not copied.
		return numbers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override 
	public View getView(int position, View convertview, ViewGroup viewGroup) {

		viewHoldler holdler = null;
		// A recycled row reuses the viewHoldler stored in its tag instead of being inflated again.
		if(convertview==null){
			convertview=inflater.inflate(R.layout.contact_pop_numbersitem, null);
			holdler=new viewHoldler();
			holdler.item1=(TextView)convertview.findViewById(R.id.tv_item1); //设置号码类型
			holdler.item2=(TextView)convertview.findViewById(R.id.tv_item2); //设置电话号码
			
			convertview.setTag(holdler);
		}else{
			holdler=(viewHoldler) convertview.getTag();
		}
		holdler.item1.setText(numbers.get(position).get("phoneType"));
		holdler.item2.setText(numbers.get(position).get("number"));
		return convertview;
	}
	
	public final class viewHoldler{
		public TextView item1;
		public TextView item2;
	}
    
}
