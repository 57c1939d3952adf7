/*
 * Shows a caller-supplied list of PhoneBean entries as editable number rows in a LinearLayout,
 * index-matched to linearLayoutPhoneArrayList. When MMNumber is non-empty, the constructor
 * concatenates the calling ids that FuHaoDao returns for it into MMGroupids. getView then splits
 * that string into single characters and adds each one to the groups of the bean whose number
 * equals MMNumber. Each row rendered appends its displayed text to the static oldNumber list,
 * which every constructor resets. Clearing a field may drop an empty row while more than two rows
 * exist, and deleting a stored row records both its id and its number.
 */
package com.cmcc.numberportable.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.PhoneBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.dao.FuHaoDao;

import java.util.ArrayList;

public class ContactEditorSetLinearLayoutPhoneViewUtils {

	private Context context;
	private LinearLayout linearLayout;
	private ArrayList<PhoneBean> list;
	private ArrayList<String> delPhoneIds;
	private ArrayList<String> delPhoneNumberList;
	public ArrayList<View[]> linearLayoutPhoneArrayList = new ArrayList<View[]>();
	private DialogFactory dialogFactory = new DialogFactory();
	private String name;
	/**
	 * Calling ids are joined with no separator; example: ids "1" and "2" give "12".
	 */
	private String MMGroupids="";
	/**
	 * Static, so it is shared by all instances and emptied by each constructor; every getView call
	 * appends, including those made during a rebuild.
	 */
	public static ArrayList<String> oldNumber;
	private ArrayList<ViceNumberInfo> listViceNumberInfo;
	private String MMNumber;

	public ContactEditorSetLinearLayoutPhoneViewUtils(Context context,
			LinearLayout linearLayout, ArrayList<PhoneBean> list,
			ArrayList<String> delPhoneIds,
			ArrayList<String> delPhoneNumberList, String name, String MMNumber) {
		this.context = context;
		this.linearLayout = linearLayout;
		this.delPhoneIds = delPhoneIds;
		this.delPhoneNumberList = delPhoneNumberList;
		this.name = name;
		this.list = list;
		oldNumber = new ArrayList<String>();
		listViceNumberInfo = ViceNumberUtil.getViceNumberInfos(context);
		this.MMNumber = MMNumber;
		if(!TextUtils.isEmpty(this.MMNumber)){
			FuHaoDao fuHaoDao = new FuHaoDao(context);
			ArrayList<FuHaoBean> datasGroup = (ArrayList<FuHaoBean>) fuHaoDao.queryFuHaoByNumber(MMNumber);
			for(int k=0;k<datasGroup.size();k++){
				MMGroupids += datasGroup.get(k).getCallingId();
			}
		}
	}

	/**
	 * Adds a regular phone row; the bean must go into the list before addLinearLayoutView, which
	 * renders the last element.
	 */
	public void addLinearLayoutViewOfPhone() {
		list.add(getDefaultPhone());
		addLinearLayoutView();
	}

	/**
	 * Same as above but with the net-phone default bean.
	 */
	public void addLinearLayoutViewOfNetPhone() {
		list.add(getDefaultNetPhone());
		addLinearLayoutView();
	}

	private void addLinearLayoutView() {
		PhoneBean map = list.get(list.size() - 1);
		final View[] view = getView(context, map, list.size() - 1, linearLayout);
		linearLayoutPhoneArrayList.add(view);
	}

	/**
	 * The number is stored together with the id, so both lists grow in step, and only for beans
	 * that already have an id.
	 */
	public void delLinearLayoutView(int position) {
		if (!TextUtils.isEmpty(list.get(position).id)) {
			delPhoneIds.add(list.get(position).id);
			delPhoneNumberList.add(list.get(position).number);
		}
		list.remove(position);
		setLinearLayoutView();
		if (list.size() == 1) {
			linearLayoutPhoneArrayList.get(0)[2].setVisibility(View.GONE);
		}
	}

	/**
	 * Re-inflates one row per bean in order, so index i of the view list again matches list index
	 * i.
	 */
	public void setLinearLayoutView() {
		linearLayout.removeAllViews();
		linearLayoutPhoneArrayList.clear();
		int s = list.size();
		for (int i = 0; i < s; i++) {
			PhoneBean map = list.get(i);
			View[] view = getView(context, map, i, linearLayout);
			linearLayoutPhoneArrayList.add(view);
		}
	}

	@SuppressLint("InflateParams")
	private View[] getView(Context context, final PhoneBean map,
			final int position, LinearLayout linearLayout) {
		final View[] views = new View[3];
		final View view;
		view = LayoutInflater.from(context).inflate(
				R.layout.item_contact_editor_phone, null);

		linearLayout.addView(view);
		final EditText editTextPhoneNumber = (EditText) view
				.findViewById(R.id.editTextPhoneNumber);
		final TextView textViewPhoneNumberType = (TextView) view
				.findViewById(R.id.textPhoneNumberType);
		views[0] = textViewPhoneNumberType;
		views[1] = editTextPhoneNumber;
		ContactUtil.getNumber(map.number);
		// map.number must be non-null here and at the setText below.
		if(!TextUtils.isEmpty(MMNumber)){
			if(map.number.equals(MMNumber)){
				// split("") yields one piece per character, and empty pieces are skipped; example:
				// "12" adds "1" and "2" to groups.
				String gids[] = MMGroupids.split("");
				for(int j=0;j<gids.length;j++){
					if(!TextUtils.isEmpty(gids[j])){
						map.groups.add(gids[j]);					
						}
				}

			}
		}
		// A missing type becomes the first contact_phone_type entry with typeId "0".
		if (TextUtils.isEmpty(map.type)) {
			map.typeId = "0";
			map.type = context.getResources().getStringArray(
					R.array.contact_phone_type)[0];
		}
		textViewPhoneNumberType.setText(map.type);
		// Strips a leading "12583" followed by one character from the class [1,2,3], which also
		// matches a comma; example: "1258321234" is shown as "1234".
		editTextPhoneNumber.setText(map.number.replaceAll("^(12583[1,2,3])", ""));
		editTextPhoneNumber.setHint("请输入"+ map.type + "号码");
		// Records the stripped text that is shown, not the raw map.number.
		oldNumber.add(editTextPhoneNumber.getText().toString());
		// Attached after setText, so the initial fill does not overwrite map.number with the
		// stripped form.
		editTextPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int arg1,
					int arg2, int arg3) {
				String phone = String.valueOf(charSequence);
				map.number = phone;
				int s = list.size();
				// A cleared field triggers a scan from the last row backwards. The first empty row
				// found is deleted only while more than two rows exist; with two or fewer rows the
				// loop runs to the end without deleting.
				if (TextUtils.isEmpty(phone)) {
					for (int i = s - 1; i >= 0; i--) {
						String defaultPhone = ((EditText) linearLayoutPhoneArrayList
								.get(i)[1]).getText().toString();
						if (TextUtils.isEmpty(defaultPhone)) {
							if (list.size() > 2) {
								delLinearLayoutView(i);
								// Must stop: the delete rebuilt the list and the views, so the
								// remaining indices are stale.
								return;
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence,
					int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		return views;
	}

	/**
	 * Net-phone rows use typeId "11" and a fixed type label instead of an entry from
	 * contact_phone_type.
	 */
	private PhoneBean getDefaultNetPhone() {
		PhoneBean map = new PhoneBean();
		map.id = "";
		map.typeId = "11";
		map.type = "电话";
		map.number = "";
		map.affiliationId = "";
		map.affiliation = "";
		map.callSimId = "";
		map.callSimName = context.getResources().getString(
				R.string.call_before_selection);
		map.callSimNumber = "";
		map.idBackup = map.id;
		map.typeIdBackup = map.typeId;
		map.numberBackup = map.number;
		map.callSimIdBackup = map.callSimId;
		return map;
	}

	/**
	 * A new bean has an empty id, so deleting it records nothing in delPhoneIds or
	 * delPhoneNumberList.
	 */
	private PhoneBean getDefaultPhone() {
		PhoneBean map = new PhoneBean();
		map.id = "";
		map.typeId = "0";
		map.type = context.getResources().getStringArray(
				R.array.contact_phone_type)[0];
		map.number = "";
		map.affiliationId = "";
		map.affiliation = "";
		map.callSimId = "";
		map.callSimName = context.getResources().getString(
				R.string.call_before_selection);
		map.callSimNumber = "";
		map.idBackup = map.id;
		map.typeIdBackup = map.typeId;
		map.numberBackup = map.number;
		map.callSimIdBackup = map.callSimId;
		return map;
	}
}
