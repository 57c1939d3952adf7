/*
 * Keeps a caller-supplied list of ImBean entries in step with a stack of instant-messaging rows in
 * a LinearLayout, each row holding a type label, an account field and a cancel button. Edits to
 * the field are copied into the row's bean on every change, and the type label opens a picker that
 * sets the bean's type and typeId. Deleting records the entry's id in delIms when it has one,
 * removes it from the list and rebuilds all rows so captured positions match the list again.
 */
package com.cmcc.numberportable.util;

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
import com.cmcc.numberportable.bean.contactbean.ImBean;
import com.cmcc.numberportable.dailog.DialogFactory;

import java.util.ArrayList;

public class ContactEditorSetLinearLayoutImViewUtils {
	private Context context;
	private LinearLayout linearLayout;
	private ArrayList<ImBean> list;
	private ArrayList<String> delIms;
	/**
	 * Index i holds row i's type label, account field and cancel button, rebuilt together with the
	 * rows.
	 */
	public ArrayList<View[]> linearLayoutImArrayList = new ArrayList<View[]>();
	private DialogFactory dialogFactory = new DialogFactory();

	/**
	 * 构造方法
	 * 
	 * @param context
	 *        上下文
	 * @param linearLayout
	 * @param list
	 *        数据列表
	 * @param delIms
	 *        删除的数据id
	 */
	public ContactEditorSetLinearLayoutImViewUtils(Context context, LinearLayout linearLayout,
			ArrayList<ImBean> list, ArrayList<String> delIms) {
		this.context = context;
		this.linearLayout = linearLayout;
		this.list = list;
		this.delIms = delIms;
	}

	/**
	 * 添加一条新的数据并且在视图中显示一对EditText
	 */
	public void addLinearLayoutView() {
		list.add(getDefaultIm());
		ImBean map = list.get(list.size() - 1);
		View[] vs = getView(context, map, list.size() - 1, linearLayout);
		linearLayoutImArrayList.add(vs);
	}

	/**
	 * 根据下标删除一对EditText
	 * 
	 * @param position
	 */
	public void delLinearLayoutView(int position) {
		// Entries with an empty id, such as those from getDefaultIm, are removed without being
		// recorded.
		if (!TextUtils.isEmpty(list.get(position).id)) {
			delIms.add(list.get(position).id);
		}
		list.remove(position);
		setLinearLayoutView();

		// The container is hidden once no rows remain; adding a row here does not make it visible
		// again.
		if (linearLayout.getChildCount() == 0) {
			linearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化LinearLayout里的数据
	 */
	public void setLinearLayoutView() {
		linearLayout.removeAllViews();
		linearLayoutImArrayList.clear();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ImBean map = list.get(i);
			View[] vs = getView(context, map, i, linearLayout);
			linearLayoutImArrayList.add(vs);
		}
	}

	private View[] getView(final Context context, final ImBean map, final int position,
			LinearLayout linearLayout) {
		View[] vs = new View[3];
		View convertView = null;
		if (position == 0) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_im, null);
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_im1, null);
		}
		linearLayout.addView(convertView);

		final TextView textViewImType = (TextView) convertView.findViewById(R.id.textViewImType);
		EditText editTextIm = (EditText) convertView.findViewById(R.id.editTextIm);
		Button buttonCancelIm = (Button) convertView.findViewById(R.id.buttonCancelIm);

		vs[0] = textViewImType;
		vs[1] = editTextIm;
		vs[2] = buttonCancelIm;

		// Backgrounds: type4 for a lone row, type1 for the first, type3 for the last, type2
		// between, judged by the list size when the row is built.
		if (list.size() == 1) {
			textViewImType.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.selector_contact_type4));
		} else if (position == 0) {
			textViewImType.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.selector_contact_type1));
		} else if (position == list.size() - 1) {
			textViewImType.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.selector_contact_type3));
		} else {
			textViewImType.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.selector_contact_type2));
		}

		// A missing type falls back to the first imTypes entry with typeId "0", written back into
		// the bean.
		if (TextUtils.isEmpty(map.type)) {
			map.typeId = "0";
			map.type = context.getResources().getStringArray(R.array.imTypes)[0];
		}
		textViewImType.setText(map.type);
		// Text is filled before the watcher is attached, so loading does not trigger it.
		editTextIm.setText(map.im);
		editTextIm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyword = String.valueOf(s);
				map.im = keyword;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		buttonCancelIm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured when this row was built, which the rebuild after
				// every delete keeps current.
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
					public void onItemClick(AdapterView<?> arg0, View arg1, int typeIndex, long arg3) {
						dialogFactory.dismissDialog();
						// Every pick is a preset type whose typeId is its index, for example pick
						// 1 stores typeId "1"; picking the type already shown changes nothing.
						if (!datas[typeIndex].equals(map.type)) {
							map.typeId = String.valueOf(typeIndex);
							map.type = datas[typeIndex];
							textViewImType.setText(map.type);
						}
					}
				});
			}
		});

		return vs;
	}

	/**
	 * Builds an empty entry with the first IM type, then copies each value into its matching
	 * Backup field.
	 */
	private ImBean getDefaultIm() {
		ImBean mapNew = new ImBean();
		mapNew.id = "";
		mapNew.typeId = "0";
		mapNew.type = context.getResources().getStringArray(R.array.imTypes)[0];
		mapNew.im = "";

		mapNew.idBackup = mapNew.id;
		mapNew.typeIdBackup = mapNew.typeId;
		mapNew.typeBackup = mapNew.type;
		mapNew.imBackup = mapNew.im;
		return mapNew;
	}
}
