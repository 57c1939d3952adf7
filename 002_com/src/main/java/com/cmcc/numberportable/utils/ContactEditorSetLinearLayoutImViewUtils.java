/*
 * Renders a caller-supplied list of ImBean entries as editable IM rows inside a LinearLayout, with
 * each row's views kept at the same index in linearLayoutImArrayList. Typing writes the text
 * straight into the row's bean, and the type label opens a picker built from the imTypes array.
 * The cancel button deletes the row, records its stored id in delIms, rebuilds every row and hides
 * the container once no rows remain. Rows are added only by explicit addLinearLayoutView calls,
 * not by typing.
 */
package com.cmcc.numberportable.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ImBean;
import com.cmcc.numberportable.dailog.DialogFactory;

import java.util.ArrayList;

public class ContactEditorSetLinearLayoutImViewUtils {

	private Context context;
	private LinearLayout linearLayout;
	private ArrayList<ImBean> list;
	/**
	 * Each entry is {type label, IM EditText, cancel button} for the row at the same list index.
	 */
	public ArrayList<View[]> linearLayoutImArrayList = new ArrayList<View[]>();
	private DialogFactory dialogFactory = new DialogFactory();
	private ArrayList<String> delIms;

	public ContactEditorSetLinearLayoutImViewUtils(Context context, LinearLayout linearLayout, ArrayList<ImBean> list, ArrayList<String> delIms) {
		this.context = context;
		this.linearLayout = linearLayout;
		this.list = list;
		this.delIms = delIms;
	}
	
	/**
	 * Appends a default bean and inflates only its row without rebuilding, so the list and the
	 * view list must already be the same length.
	 */
	public void addLinearLayoutView() {
			list.add(getDefaultIm());
			ImBean map = list.get(list.size() - 1);
			final View[] view = getView(context, map, list.size() - 1, linearLayout);
			linearLayoutImArrayList.add(view);
	}
	
	/**
	 * Any row can be removed, including the last one, so the container is hidden when no children
	 * remain. A stored id is recorded only when non-empty, and the rebuild gives the remaining
	 * rows fresh positions.
	 */
	public void delLinearLayoutView(int position) {
		if (!TextUtils.isEmpty(list.get(position).id)) {
			delIms.add(list.get(position).id);
		}
		list.remove(position);
		setLinearLayoutView();
		if (linearLayout.getChildCount() == 0) {
			linearLayout.setVisibility(View.GONE);
		}
	}

	public void setLinearLayoutView() {
		linearLayout.removeAllViews();
		linearLayoutImArrayList.clear();
		int s = list.size();
		for (int i = 0; i < s; i++) {
			ImBean map = list.get(i);
			View[] view = getView(context, map, i, linearLayout);
			linearLayoutImArrayList.add(view);
		}
	}

	@SuppressLint("InflateParams")
	private View[] getView(Context context, final ImBean map, final int position, LinearLayout linearLayout) {
		final View[] views = new View[3];
		final View view;
		// The first row uses a different layout than the rows after it.
		if (position == 0) {
			view = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_im, null);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_im1, null);
		}
		linearLayout.addView(view);
		final TextView textViewImType = (TextView) view.findViewById(R.id.textViewImType);
		final EditText editTextIm = (EditText) view.findViewById(R.id.editTextIm);
		final Button buttonCancelIm = (Button) view.findViewById(R.id.buttonCancelIm);
		views[0] = textViewImType;
		views[1] = editTextIm;
		views[2] = buttonCancelIm;
		if (list.size() == 1) {
		} else {
			if (position == 0) {
			} else {
				if (position == list.size() - 1) {
				}
			}
		}
		// A missing type becomes the first imTypes entry with typeId "0", written into the bean.
		if (TextUtils.isEmpty(map.type)) {
			map.typeId = "0";
			map.type = context.getResources().getStringArray(R.array.imTypes)[0];
		}
		textViewImType.setText(map.type);
		// Set before the watcher is attached, so the initial text is not written back.
		editTextIm.setText(map.im);
		editTextIm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
				String name = String.valueOf(charSequence);
				map.im = name;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		buttonCancelIm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured at build time and stays correct until the rebuild inside
				// delLinearLayoutView replaces every listener.
				delLinearLayoutView(position);
			}
		});
		textViewImType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = context.getResources().getString(R.string.im);
				final String[] datas = context.getResources().getStringArray(R.array.imTypes);
				dialogFactory.getDialog(context, title, datas, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, final int categoryId, long arg3) {
						dialogFactory.dismissDialog();
						// Stores the chosen index in imTypes as typeId; picking the current type
						// changes nothing.
						if (!datas[categoryId].equals(map.type)) {
							map.typeId = categoryId + "";
							map.type = datas[categoryId];
							textViewImType.setText(map.type);
						}
					}
				});
			}
		});
		return views;
	}

	/**
	 * A new bean has an empty id, so deleting it records nothing; each backup field copies its
	 * starting value.
	 */
	private ImBean getDefaultIm() {
		ImBean map = new ImBean();
		map.id = "";
		map.typeId = "0";
		map.type = context.getResources().getStringArray(R.array.imTypes)[0];
		map.im = "";
		map.idBackup = map.id;
		map.typeIdBackup = map.typeId;
		map.typeBackup = map.type;
		map.imBackup = map.im;
		return map;
	}

}
