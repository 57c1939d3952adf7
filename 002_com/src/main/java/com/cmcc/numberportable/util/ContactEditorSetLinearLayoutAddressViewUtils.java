/*
 * Keeps a caller-supplied list of PostalBean entries in step with a stack of address input rows
 * inflated into a LinearLayout. Each row's text fields write every edit straight into its own
 * bean, and the type label opens a picker dialog that updates the bean's type and typeId. Deleting
 * a row removes its bean and rebuilds every row from the list, so row positions captured by
 * listeners stay aligned with list indexes. Ids of deleted stored entries are appended to the
 * caller's delPostals list.
 */
package com.cmcc.numberportable.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.cmcc.numberportable.bean.contactbean.PostalBean;
import com.cmcc.numberportable.dailog.DialogFactory;

import java.util.ArrayList;

public class ContactEditorSetLinearLayoutAddressViewUtils {
	private Context context;
	private LinearLayout linearLayout;
	private ArrayList<PostalBean> list;
	private ArrayList<String> delPostals;
	/**
	 * Index i holds the nine views of row i, in the order type label, street, PO box, block, city,
	 * province, zip code, country, cancel button; it is cleared and refilled whenever the rows are
	 * rebuilt.
	 */
	public ArrayList<View[]> linearLayoutImArrayList = new ArrayList<View[]>();
	/**
	 * One dialog factory is shared by every row; each selection handler dismisses the dialog
	 * through this same instance.
	 */
	private DialogFactory dialogFactory = new DialogFactory();

	/**
	 * 构造方法
	 * 
	 * @param context
	 *        上下文
	 * @param linearLayout
	 * @param list
	 *        数据列表
	 * @param delPostals
	 *        删除的数据id
	 */
	public ContactEditorSetLinearLayoutAddressViewUtils(Context context, LinearLayout linearLayout,
			ArrayList<PostalBean> list, ArrayList<String> delPostals) {
		// The list and delPostals references are the caller's own objects and are changed in place
		// by add and delete.
		this.context = context;
		this.linearLayout = linearLayout;
		this.list = list;
		this.delPostals = delPostals;
	}

	/**
	 * 添加一条新的数据并且在视图中显示一组地址输入框
	 */
	public void addLinearLayoutView() {
		// The new row is appended at index size-1 without rebuilding the rows before it; address
		// rows pick their layout only by whether they are at position 0, so earlier rows need no
		// restyling.
		list.add(getDefaultPostal());
		PostalBean map = list.get(list.size() - 1);
		View[] vs = getView(context, map, list.size() - 1, linearLayout);
		linearLayoutImArrayList.add(vs);
	}

	/**
	 * 根据下标删除一组地址输入框
	 * 
	 * @param position
	 */
	public void delLinearLayoutView(int position) {
		// Only entries with a non-empty id are recorded for deletion; rows created by
		// getDefaultPostal have id "", so removing them leaves no trace.
		if (!TextUtils.isEmpty(list.get(position).id)) {
			delPostals.add(list.get(position).id);
		}
		// A full rebuild follows removal because each cancel button captured its row index; with
		// rows 0, 1, 2, deleting 1 makes old row 2 index 1, and only rebuilding gives its button
		// the new index instead of 2, which would be past the end of a two-item list.
		list.remove(position);
		setLinearLayoutView();

		// The container is hidden once its last row is gone; addLinearLayoutView does not change
		// this visibility.
		if (linearLayout.getChildCount() == 0) {
			linearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化LinearLayout里的数据
	 */
	public void setLinearLayoutView() {
		// Clearing both the views and the view arrays before the loop keeps index i of the list,
		// the layout and linearLayoutImArrayList pointing at the same row.
		linearLayout.removeAllViews();
		linearLayoutImArrayList.clear();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			PostalBean map = list.get(i);
			View[] vs = getView(context, map, i, linearLayout);
			linearLayoutImArrayList.add(vs);
		}
	}

	/**
	 * Inflates one row, adds it to the layout, fills it from the bean and wires its listeners; the
	 * listeners hold the bean and position for the life of the row, so position stays valid only
	 * until the next rebuild.
	 */
	private View[] getView(final Context context, final PostalBean map, final int position,
			LinearLayout linearLayout) {
		View[] vs = new View[9];
		View convertView = null;
		if (position == 0) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_address, null);
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_address1, null);
		}
		// The row is inflated with a null parent, so the layout parameters of the XML root are not
		// applied; it is attached here with the container's defaults.
		linearLayout.addView(convertView);

		LinearLayout linearLayoutAddressType = (LinearLayout) convertView
				.findViewById(R.id.linearLayoutAddressType);
		final TextView textViewAddressType = (TextView) convertView.findViewById(R.id.textViewAddressType);
		EditText editTextStreet = (EditText) convertView.findViewById(R.id.editTextStreet);
		EditText editTextPostOfficeBox = (EditText) convertView.findViewById(R.id.editTextPostOfficeBox);
		EditText editTextBlock = (EditText) convertView.findViewById(R.id.editTextBlock);
		EditText editTextCity = (EditText) convertView.findViewById(R.id.editTextCity);
		EditText editTextProvince = (EditText) convertView.findViewById(R.id.editTextProvince);
		EditText editTextZipCode = (EditText) convertView.findViewById(R.id.editTextZipCode);
		EditText editTextCountry = (EditText) convertView.findViewById(R.id.editTextCountry);
		Button buttonCancelAddress = (Button) convertView.findViewById(R.id.buttonCancelAddress);

		// Callers reading linearLayoutImArrayList rely on this fixed slot order.
		vs[0] = textViewAddressType;
		vs[1] = editTextStreet;
		vs[2] = editTextPostOfficeBox;
		vs[3] = editTextBlock;
		vs[4] = editTextCity;
		vs[5] = editTextProvince;
		vs[6] = editTextZipCode;
		vs[7] = editTextCountry;
		vs[8] = buttonCancelAddress;

		if (position == 0) {
			linearLayoutAddressType.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.selector_contact_type1));
		} else {
			linearLayoutAddressType.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.selector_contact_type2));
		}

		// A missing type falls back to the first postalTypes entry with typeId "0" and is written
		// back into the bean, so it is saved even if the user never opens the picker.
		if (TextUtils.isEmpty(map.type)) {
			map.typeId = "0";
			map.type = context.getResources().getStringArray(R.array.postalTypes)[0];
		}
		textViewAddressType.setText(map.type);
		// Text is filled before the watcher is attached, so loading existing values does not run
		// the watcher.
		editTextStreet.setText(map.street);
		// Every keystroke copies the whole current text into the bean; the other six fields below
		// follow the same pattern for their own bean field.
		editTextStreet.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyword = String.valueOf(s);
				map.street = keyword;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editTextPostOfficeBox.setText(map.pobox);
		editTextPostOfficeBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyword = String.valueOf(s);
				map.pobox = keyword;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editTextBlock.setText(map.neighborhood);
		editTextBlock.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyword = String.valueOf(s);
				map.neighborhood = keyword;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editTextCity.setText(map.city);
		editTextCity.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyword = String.valueOf(s);
				map.city = keyword;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editTextProvince.setText(map.state);
		editTextProvince.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyword = String.valueOf(s);
				map.state = keyword;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editTextZipCode.setText(map.zipCode);
		editTextZipCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyword = String.valueOf(s);
				map.zipCode = keyword;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editTextCountry.setText(map.country);
		editTextCountry.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyword = String.valueOf(s);
				map.country = keyword;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		buttonCancelAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delLinearLayoutView(position);
			}
		});
		textViewAddressType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = context.getResources().getString(R.string.mailing_address);
				final String[] datas = context.getResources().getStringArray(R.array.postalTypes);
				dialogFactory.getDialog(context, title, datas, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int typeIndex, long arg3) {
						dialogFactory.dismissDialog();
						// Picks 0 to 2 are preset types whose typeId is the pick index, pick 3
						// asks for custom text, and any other index changes nothing; for example
						// picking 2 stores typeId "2" and type postalTypes[2].
						switch (typeIndex) {
							case 0:
							case 1:
							case 2:
								// Choosing the type already shown leaves the bean and label
								// unchanged.
								if (!datas[typeIndex].equals(map.type)) {
									map.typeId = String.valueOf(typeIndex);
									map.type = datas[typeIndex];
									textViewAddressType.setText(map.type);
								}
								break;
							case 3:
								String title = context.getResources()
										.getString(R.string.custom_address_type);
								String confirmButName = context.getResources().getString(R.string.confirm);
								String cancelButName = context.getResources().getString(R.string.cancel);
								// The entered text comes back as msg.obj; if it differs from the
								// current type it is stored with typeId "3".
								dialogFactory.getDialogEditText8(context, title, "", confirmButName, cancelButName,
										new Handler() {
											@Override
											public void handleMessage(Message msg) {
												String edString = msg.obj.toString();
												if (!edString.equals(map.type)) {
													map.typeId = "3";
													map.type = edString;
													textViewAddressType.setText(map.type);
												}
												super.handleMessage(msg);
											}
										});
								break;
						}
					}
				});
			}
		});

		return vs;
	}

	/**
	 * Builds an empty address with the first postal type, then copies every current field into its
	 * matching Backup field so a new entry starts identical to its backup values.
	 */
	private PostalBean getDefaultPostal() {
		PostalBean mapNew = new PostalBean();
		mapNew.id = "";
		mapNew.typeId = "0";
		mapNew.type = context.getResources().getStringArray(R.array.postalTypes)[0];
		mapNew.street = "";
		mapNew.pobox = "";
		mapNew.neighborhood = "";
		mapNew.city = "";
		mapNew.state = "";
		mapNew.zipCode = "";
		mapNew.country = "";

		mapNew.idBackup = mapNew.id;
		mapNew.typeIdBackup = mapNew.typeId;
		mapNew.typeBackup = mapNew.type;
		mapNew.streetBackup = mapNew.street;
		mapNew.poboxBackup = mapNew.pobox;
		mapNew.neighborhoodBackup = mapNew.neighborhood;
		mapNew.cityBackup = mapNew.city;
		mapNew.stateBackup = mapNew.state;
		mapNew.zipCodeBackup = mapNew.zipCode;
		mapNew.countryBackup = mapNew.country;
		return mapNew;
	}
}
