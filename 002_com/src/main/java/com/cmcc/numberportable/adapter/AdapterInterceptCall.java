/*
 * Binds a cursor of intercepted call records to rows, looking up columns by name: p_number,
 * p_type, p_time and sum_count. The place comes from Utils.allCallPlaceMap by number, and the kind
 * label comes from Utils.INTERCEPT_KINDS indexed by p_type. The time goes through
 * Utils.getTimeString, and the count is shown in parentheses.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.callrecord.Utils;

/**
 * 拦截的来电记录cursor adapter
 */
public class AdapterInterceptCall extends CursorAdapter {
	Context context;
	private LayoutInflater inflater;
	
	public class ViewHolder {
		TextView number, interceptKind;
		TextView place, time, interceptCount;

	}

	public AdapterInterceptCall(Context context, Cursor c) {
		// autoRequery is true, so the super call in onContentChanged requeries the cursor when its
		// data changes.
		super(context, c, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ViewHolder vh = new ViewHolder();
		View view = inflater.inflate(R.layout.item_intercept_call, null);
		vh.number = (TextView) view.findViewById(R.id.interceptNumber);
		vh.interceptKind = (TextView) view.findViewById(R.id.interceptKind);
		vh.place = (TextView) view.findViewById(R.id.interceptPlace);
		vh.time= (TextView) view.findViewById(R.id.interceptTime);
		vh.interceptCount= (TextView) view.findViewById(R.id.interceptCount);
		view.setTag(vh);
		return view;
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder vh = (ViewHolder) view.getTag();
		String number = cursor.getString(cursor.getColumnIndex("p_number"));
		int interceptKind = cursor.getInt(cursor.getColumnIndex("p_type")); 
		long time = cursor.getLong(cursor.getColumnIndex("p_time"));
		int interceptCount = cursor.getInt(cursor.getColumnIndex("sum_count"));
		// Null when the number has no entry in the map, in which case the place view shows empty
		// text.
		String place = Utils.allCallPlaceMap.get(number);
		vh.number.setText(number);
		// p_type must be a valid index into INTERCEPT_KINDS.
		vh.interceptKind.setText(Utils.INTERCEPT_KINDS[interceptKind]);
		vh.place.setText(place);
		vh.time.setText(Utils.getTimeString(time+""));
		// A sum_count of 3 shows "(3)".
		vh.interceptCount.setText("(" + interceptCount+")");
	}
}
