/*
 * Displays a caller-supplied list of WebsiteBean entries as editable rows in a LinearLayout,
 * index-matched to linearLayoutWebsiteArrayList. Typing writes the text into the row's bean. The
 * cancel button deletes the row, records its stored id in delWsebsites, rebuilds every row, and
 * hides the container once it is empty. The type label is only displayed and has no picker.
 */
package com.cmcc.numberportable.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.WebsiteBean;
import com.cmcc.numberportable.dialog.DialogFactory;

import java.util.ArrayList;

public class ContactEditorSetLinearLayoutWebsiteViewUtils {

	private Context context;
	private LinearLayout linearLayout;
	private ArrayList<WebsiteBean> list;
	private ArrayList<String> delWsebsites;
	/**
	 * Each entry is {type label, website EditText, cancel button} for the row at the same list
	 * index.
	 */
	public ArrayList<View[]> linearLayoutWebsiteArrayList = new ArrayList<View[]>();
	private DialogFactory dialogFactory = new DialogFactory();

	public ContactEditorSetLinearLayoutWebsiteViewUtils(Context context, LinearLayout linearLayout, ArrayList<WebsiteBean> list, ArrayList<String> delWsebsites) {
		this.context = context;
		this.linearLayout = linearLayout;
		this.list = list;
		this.delWsebsites = delWsebsites;
	}
	
	/**
	 * Appends a default bean and inflates only its row, so the list and the view list must already
	 * be the same length.
	 */
	public void addLinearLayoutView() {
			list.add(getDefaultWebsite());
			WebsiteBean map = list.get(list.size() - 1);
			final View[] view = getView(context, map, list.size() - 1, linearLayout);
			linearLayoutWebsiteArrayList.add(view);
	}
	
	/**
	 * The remaining rows are rebuilt so their captured positions match the shortened list. Any row
	 * can go, so the container is hidden at zero children.
	 */
	public void delLinearLayoutView(int position) {
		if (!TextUtils.isEmpty(list.get(position).id)) {
			delWsebsites.add(list.get(position).id);
		}
		list.remove(position);
		setLinearLayoutView();
		if (linearLayout.getChildCount() == 0) {
			linearLayout.setVisibility(View.GONE);
		}
	}

	public void setLinearLayoutView() {
		linearLayout.removeAllViews();
		linearLayoutWebsiteArrayList.clear();
		int s = list.size();
		for (int i = 0; i < s; i++) {
			WebsiteBean map = list.get(i);
			View[] view = getView(context, map, i, linearLayout);
			linearLayoutWebsiteArrayList.add(view);
		}
	}

	@SuppressLint("InflateParams")
	private View[] getView(Context context, final WebsiteBean map, final int position, LinearLayout linearLayout) {
		final View[] views = new View[3];
		final View view;
		// The first row uses a different layout than the rows after it.
		if (position == 0) {
			view = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_website, null);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_website1, null);
		}
		linearLayout.addView(view);
		TextView textViewWebsiteType = (TextView) view.findViewById(R.id.textViewWebsiteType);
		final EditText editTextWebsite = (EditText) view.findViewById(R.id.editTextWebsite);
		final Button buttonCancelWebsite = (Button) view.findViewById(R.id.buttonCancelWebsite);
		views[0] = textViewWebsiteType;
		views[1] = editTextWebsite;
		views[2] = buttonCancelWebsite;
		// Only the label is filled in; typeId is left as it is.
		if (TextUtils.isEmpty(map.type)) {
			map.type = "网站";
		}
		textViewWebsiteType.setText(map.type);
		// Set before the watcher is attached, so the initial text is not written back into the
		// bean.
		editTextWebsite.setText(map.website);
		editTextWebsite.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
				String website = String.valueOf(charSequence);
				map.website = website;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		buttonCancelWebsite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is fixed at build time; the rebuild inside delLinearLayoutView gives
				// every row a new listener with its new index.
				delLinearLayoutView(position);
			}
		});
		return views;
	}
	
	/**
	 * A new bean has an empty id and an empty typeId, so deleting it records nothing in
	 * delWsebsites.
	 */
	private WebsiteBean getDefaultWebsite() {
		WebsiteBean map = new WebsiteBean();
		map.id = "";
		map.typeId = "";
		map.type = context.getResources().getString(R.string.website);
		map.website = "";
		map.idBackup = map.id;
		map.typeIdBackup = map.typeId;
		map.typeBackup = map.type;
		map.websiteBackup = map.website;
		return map;
	}

}
