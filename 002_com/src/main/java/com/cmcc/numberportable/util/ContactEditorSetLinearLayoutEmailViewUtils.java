/*
 * Keeps a caller-supplied list of EmailBean entries in step with a stack of email rows in a
 * LinearLayout, each row holding a type button, an email field and a cancel button. Typing into
 * the email field writes it into the bean and keeps one blank row available: a new row is appended
 * once no field is empty, and clearing a field deletes an empty row. Deleting removes the bean,
 * records its id in delEmails when it has one, and rebuilds every row so captured positions match
 * list indexes again. The last remaining row cannot be deleted and has its cancel button hidden.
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

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.contactbean.EmailBean;
import com.cmcc.numberportable.dailog.DialogFactory;

import java.util.ArrayList;

public class ContactEditorSetLinearLayoutEmailViewUtils {
	private Context context;
	private LinearLayout linearLayout;
	private ArrayList<EmailBean> list;
	private ArrayList<String> delEmails;
	/**
	 * Index i holds row i's views as type button, email field, cancel button; the text watcher
	 * reads slot 1 of every row to find empty fields.
	 */
	public ArrayList<View[]> linearLayoutEmailArrayList = new ArrayList<View[]>();
	private DialogFactory dialogFactory = new DialogFactory();

	/**
	 * 构造方法
	 * 
	 * @param context
	 *        上下文
	 * @param linearLayout
	 * @param list
	 *        数据列表
	 * @param delEmails
	 *        删除的数据id
	 */
	public ContactEditorSetLinearLayoutEmailViewUtils(Context context, LinearLayout linearLayout,
			ArrayList<EmailBean> list, ArrayList<String> delEmails) {
		this.context = context;
		this.linearLayout = linearLayout;
		this.list = list;
		this.delEmails = delEmails;
	}

	/**
	 * 添加一条新的数据并且在视图中显示一对EditText
	 */
	public void addLinearLayoutView() {
		list.add(getDefaultEmail());
		EmailBean map = list.get(list.size() - 1);
		View[] vs = getView(context, map, list.size() - 1, linearLayout);
		linearLayoutEmailArrayList.add(vs);
	}

	/**
	 * 根据下标删除一对EditText
	 * 
	 * @param position
	 */
	public void delLinearLayoutView(int position) {
		// Entries with an empty id, such as those from getDefaultEmail, are dropped without being
		// recorded.
		if (!TextUtils.isEmpty(list.get(position).id)) {
			delEmails.add(list.get(position).id);
		}
		list.remove(position);
		setLinearLayoutView();

		// With one row left its cancel button is hidden, matching the click handler, which ignores
		// deletes when only one row exists.
		if (list.size() == 1) {
			linearLayoutEmailArrayList.get(0)[2].setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化LinearLayout里的数据
	 */
	public void setLinearLayoutView() {
		linearLayout.removeAllViews();
		linearLayoutEmailArrayList.clear();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			EmailBean map = list.get(i);
			View[] vs = getView(context, map, i, linearLayout);
			linearLayoutEmailArrayList.add(vs);
		}
	}

	private View[] getView(final Context context, final EmailBean map, final int position,
			LinearLayout linearLayout) {
		View[] vs = new View[3];
		View convertView = null;
		if (position == 0) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_email, null);
		} else {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_contact_editor_email1, null);
		}
		linearLayout.addView(convertView);

		LinearLayout linearLayoutEmailType = (LinearLayout) convertView
				.findViewById(R.id.linearLayoutEmailType);
		final Button buttonEmailType = (Button) convertView.findViewById(R.id.buttonEmailType);
		EditText editTextEmail = (EditText) convertView.findViewById(R.id.editTextEmail);
		final Button buttonCancelEmail = (Button) convertView.findViewById(R.id.buttonCancelEmail);

		vs[0] = buttonEmailType;
		vs[1] = editTextEmail;
		vs[2] = buttonCancelEmail;

		// The cancel button is shown only for rows that already hold an address.
		if (TextUtils.isEmpty(map.email)) {
			buttonCancelEmail.setVisibility(View.GONE);
		} else {
			buttonCancelEmail.setVisibility(View.VISIBLE);
		}
		// Backgrounds: type4 for a lone row, type1 for the first, type3 for the last, type2
		// between; the choice uses the list size at build time, so rows built earlier keep their
		// background until setLinearLayoutView runs again.
		if (list.size() == 1) {
			linearLayoutEmailType.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.selector_contact_type4));
		} else if (position == 0) {
			linearLayoutEmailType.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.selector_contact_type1));
		} else if (position == list.size() - 1) {
			linearLayoutEmailType.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.selector_contact_type3));
		} else {
			linearLayoutEmailType.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.selector_contact_type2));
		}

		// A missing type falls back to the emailHint string with typeId "0", and the bean keeps
		// it.
		if (TextUtils.isEmpty(map.type)) {
			map.typeId = "0";
			map.type = context.getResources().getString(R.string.emailHint);
		}
		buttonEmailType.setText(map.type);
		// Filling the text before attaching the watcher keeps loading from adding or deleting
		// rows.
		editTextEmail.setText(map.email);
		editTextEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyword = String.valueOf(s);
				map.email = keyword;

				// The row count is taken before any add or delete below changes it.
				int mSize = list.size();
				if (TextUtils.isEmpty(keyword)) {// 有EditView是空的就清除
					// The scan runs from the end and deletes only the last empty row, then
					// returns, because deleting rebuilds the rows and arrays; for rows "a" and ""
					// where "a" is cleared, row 1 is the one removed and row 0 remains, now blank.
					for (int i = mSize - 1; i >= 0; i--) {
						EditText et = (EditText) linearLayoutEmailArrayList.get(i)[1];
						if (TextUtils.isEmpty(et.getText().toString())) {
							delLinearLayoutView(i);
							return;
						}
					}
				} else {// 没EditView是空的就创建
					// A blank row is appended only when every field is filled; for rows "a" and ""
					// typing into row 1 shows its cancel button and adds row 2, while further
					// typing finds row 2 empty and adds nothing.
					boolean noEmptyField = true;
					for (int i = 0; i < mSize; i++) {
						EditText et = (EditText) linearLayoutEmailArrayList.get(i)[1];
						if (TextUtils.isEmpty(et.getText().toString())) {
							noEmptyField = false;
							break;
						}
					}
					if (noEmptyField) {
						buttonCancelEmail.setVisibility(View.VISIBLE);
						addLinearLayoutView();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		buttonCancelEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.size() > 1) {
					delLinearLayoutView(position);
				}
			}
		});

		buttonEmailType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = context.getResources().getString(R.string.emailHint);
				final String[] datas = context.getResources().getStringArray(R.array.emailTypes);
				dialogFactory.getDialog(context, title, datas, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int typeIndex, long arg3) {
						dialogFactory.dismissDialog();
						// Picks 0 and 1 are preset types stored with typeId equal to the pick;
						// pick 2 asks for a custom name, stored with typeId "2" when it differs
						// from the current type.
						switch (typeIndex) {
							case 0:
							case 1:
								if (!datas[typeIndex].equals(map.type)) {
									map.typeId = String.valueOf(typeIndex);
									map.type = datas[typeIndex];
									buttonEmailType.setText(map.type);
								}
								break;
							case 2:
								String title = context.getResources().getString(R.string.custom);
								String hint = context.getResources().getString(R.string.input_custom_type);
								String confirmButName = context.getResources().getString(R.string.confirm);
								String cancelButName = context.getResources().getString(R.string.cancel);
								dialogFactory.getDialogEditText8(context, title, hint, confirmButName,
										cancelButName, new Handler() {
											@Override
											public void handleMessage(Message msg) {
												String edString = msg.obj.toString();
												if (!edString.equals(map.type)) {
													map.typeId = "2";
													map.type = edString;
													buttonEmailType.setText(map.type);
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
	 * Builds a blank entry whose type is the emailHint string with typeId "0", and fills its
	 * Backup fields from the new values.
	 */
	private EmailBean getDefaultEmail() {
		EmailBean mapNew = new EmailBean();
		mapNew.id = "";
		mapNew.typeId = "0";
		mapNew.type = context.getResources().getString(R.string.emailHint);
		mapNew.email = "";

		mapNew.idBackup = mapNew.id;
		mapNew.typeIdBackup = mapNew.typeId;
		mapNew.typeBackup = mapNew.type;
		mapNew.emailBackup = mapNew.type;
		return mapNew;
	}
}
