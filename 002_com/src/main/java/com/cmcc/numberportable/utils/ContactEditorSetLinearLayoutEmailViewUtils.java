/*
 * Keeps a LinearLayout of editable email rows in step with a caller-supplied list of EmailBean
 * entries, with each row's views stored in linearLayoutEmailArrayList at the same index as its
 * bean. setLinearLayoutView rebuilds every row from the list, and addLinearLayoutView appends one.
 * Text watchers write edits back into the beans. A new blank row is added once every row has text,
 * and an empty row is dropped when a field is cleared. Deleting a row records a stored id in
 * delEmails and then rebuilds all rows, so every listener gets a fresh position.
 */
package com.cmcc.numberportable.utils;

import android.annotation.SuppressLint;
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

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.EmailBean;
import com.cmcc.numberportable.dailog.DialogFactory;

import java.util.ArrayList;

public class ContactEditorSetLinearLayoutEmailViewUtils {

	private Context context;
	private LinearLayout linearLayout;
	private ArrayList<EmailBean> list;
	private ArrayList<String> delEmails;
	/**
	 * Each entry is {type button, email EditText, cancel button} for the row at the same list
	 * index; the watchers read the EditText in slot 1 to decide whether to add or drop rows.
	 */
	public ArrayList<View[]> linearLayoutEmailArrayList = new ArrayList<View[]>();
	private DialogFactory dialogFactory = new DialogFactory();

	public ContactEditorSetLinearLayoutEmailViewUtils(Context context, LinearLayout linearLayout, ArrayList<EmailBean> list, ArrayList<String> delEmails) {
		this.context = context;
		this.linearLayout = linearLayout;
		this.list = list;
		this.delEmails = delEmails;
	}
	
	/**
	 * Appends a default bean and inflates only its row, leaving existing rows and their listeners
	 * alone, so the list and the view list must already be the same length.
	 */
	public void addLinearLayoutView() {
			list.add(getDefaultEmail());
			EmailBean map = list.get(list.size() - 1);
			final View[] view = getView(context, map, list.size() - 1, linearLayout);
			linearLayoutEmailArrayList.add(view);
	}
	
	/**
	 * Removing a bean shifts every later index, so all rows are rebuilt to refresh the positions
	 * the listeners captured. Only beans with a non-empty id are recorded for the caller to
	 * delete; rows added in the editor have an empty id and vanish without a trace.
	 */
	public void delLinearLayoutView(int position) {
		if (!TextUtils.isEmpty(list.get(position).id)) {
			delEmails.add(list.get(position).id);
		}
		list.remove(position);
		setLinearLayoutView();
		// With a single row left, its cancel button is hidden, which matches the click handler
		// refusing to delete the last row.
		if (list.size() == 1) {
			linearLayoutEmailArrayList.get(0)[2].setVisibility(View.GONE);
		}
	}

	/**
	 * Discards every inflated row and view array before re-inflating, so index i of
	 * linearLayoutEmailArrayList again matches list index i.
	 */
	public void setLinearLayoutView() {
		linearLayout.removeAllViews();
		linearLayoutEmailArrayList.clear();
		int s = list.size();
		for (int i = 0; i < s; i++) {
			EmailBean map = list.get(i);
			View[] view = getView(context, map, i, linearLayout);
			linearLayoutEmailArrayList.add(view);
		}
	}

	@SuppressLint("InflateParams")
	private View[] getView(Context context, final EmailBean map, final int position, LinearLayout linearLayout) {
		final View[] views = new View[3];
		final View view;
		// The first row is inflated from a different layout than the rows after it.
		if (position == 0) {
			view = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_email, null);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_email1, null);
		}
		linearLayout.addView(view);
		LinearLayout linearLayoutEmailType = (LinearLayout) view.findViewById(R.id.linearLayoutEmailType);
		final Button buttonEmailType = (Button) view.findViewById(R.id.buttonEmailType);
		final EditText editTextEmail = (EditText) view.findViewById(R.id.editTextEmail);
		final Button buttonCancelEmail = (Button) view.findViewById(R.id.buttonCancelEmail);
		views[0] = buttonEmailType;
		views[1] = editTextEmail;
		views[2] = buttonCancelEmail;
		// An empty address starts with its cancel button hidden; the watcher shows it once all
		// rows are filled.
		if (TextUtils.isEmpty(map.email)) {
			buttonCancelEmail.setVisibility(View.GONE);
		} else {
			buttonCancelEmail.setVisibility(View.VISIBLE);
		}
		if (list.size() == 1) {
		} else {
			if (position == 0) {
			} else {
				if (position == list.size() - 1) {
				}
			}
		}
		// Fills a missing type in the bean itself with the hint label and typeId "0", so the label
		// shown is also what gets saved.
		if (TextUtils.isEmpty(map.type)) {
			map.typeId = "0";
			map.type = context.getResources().getString(R.string.emailHint);
		}
		buttonEmailType.setText(map.type);
		// The text is set before the watcher is attached, so filling the field here does not
		// trigger adding or dropping rows.
		editTextEmail.setText(map.email);
		editTextEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
				String email = String.valueOf(charSequence);
				map.email = email;
				int s = list.size();
				// onTextChanged sees the new text, so the cleared field already counts as empty.
				// The scan runs from the last row backwards and deletes the first empty row it
				// finds. Example: rows "a", "b", "" with row 0 cleared deletes row 2, leaving "",
				// "b".
				if (TextUtils.isEmpty(email)) {
					for (int i = s - 1; i >= 0; i--) {
						String defaultEmail = ((EditText) linearLayoutEmailArrayList.get(i)[1]).getText().toString();
						if (TextUtils.isEmpty(defaultEmail)) {
							delLinearLayoutView(i);
							// Must stop here: the delete rebuilt the list and the views, so the
							// loop indices are stale.
							return;
						};
					}
				} else {
					// a new empty row is added only once every row has text
					boolean isEmails = true;
					for (int i = 0; i < s; i++) {
						String defaultEmail = ((EditText) linearLayoutEmailArrayList.get(i)[1]).getText().toString();
						if (TextUtils.isEmpty(defaultEmail)) {
							isEmails = false;
							break;
						}
					}
					if (isEmails) {
						buttonCancelEmail.setVisibility(View.VISIBLE);
						addLinearLayoutView();
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		buttonCancelEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last remaining row is never deleted; position is the one captured when this
				// row was built and stays valid until the next rebuild replaces this listener.
				if (list.size() > 1) {
					delLinearLayoutView(position);
				}
			}
		});
		buttonEmailType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = context.getResources().getString(R.string.emailHint);
				// datas holds the preset types plus the bean's current type when it is not a
				// preset, and its last entry is treated as the custom-type option.
				final String[] datas = AddUserdefined(map, context.getResources().getStringArray(R.array.emailTypes));
				dialogFactory.getDialog(context, title, datas, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, final int categoryId, long arg3) {
						dialogFactory.dismissDialog();
						// Picking the last entry opens a text-input dialog instead of choosing a
						// type directly.
						if (categoryId == datas.length - 1) {
							String title = context.getResources().getString(R.string.custom);
							String hint = context.getResources().getString(R.string.input_custom_type);
							String positiveButton = context.getResources().getString(R.string.confirm);
							String nagativeButton = context.getResources().getString(R.string.cancel);
							dialogFactory.getDialogEditText8(context, title, hint, positiveButton, nagativeButton, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									String categoryValue = msg.obj.toString();
									// Empty input leaves the type unchanged and only shows a
									// toast; otherwise a changed value is stored with typeId "2".
									if (TextUtils.isEmpty(categoryValue)) {
										ToastUtil.showToastAtBottom(context, "自定义邮箱类型不能为空");
									} else {
										if (!categoryValue.equals(map.type)) {
											map.typeId = "2";
											map.type = categoryValue;
											buttonEmailType.setText(map.type);
										}
										super.handleMessage(msg);
									}
								}
							});
						} else {
							// A preset choice stores its position in datas as typeId; reselecting
							// the current type changes nothing.
							if (!datas[categoryId].equals(map.type)) {
								map.typeId = categoryId + "";
								map.type = datas[categoryId];
								buttonEmailType.setText(map.type);
							}
						}
					}
				});
			}
		});
		return views;
	}
	
	/**
	 * Copies emailTypes and, if the bean's type is missing from it, inserts that type just before
	 * the final entry. Example: {A, B, C} with type "D" gives {A, B, D, C}. An empty emailTypes
	 * makes the insert index -1 and throws.
	 */
	private String[] AddUserdefined(EmailBean map, String[] emailTypes) {
		String[] array = null;
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < emailTypes.length; i++) {
			list.add(emailTypes[i]);
		}
		if (!list.contains(map.type)) {
			list.add(emailTypes.length - 1, map.type);
		}
		array = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	/**
	 * A new row's bean has an empty id, so deleting it adds nothing to delEmails; idBackup,
	 * typeIdBackup and typeBackup copy its starting values.
	 */
	private EmailBean getDefaultEmail() {
		EmailBean map = new EmailBean();
		map.id = "";
		map.typeId = "0";
		map.type = context.getResources().getString(R.string.emailHint);
		map.email = "";
		map.idBackup = map.id;
		map.typeIdBackup = map.typeId;
		map.typeBackup = map.type;
		map.emailBackup = map.type;
		return map;
	}

}
