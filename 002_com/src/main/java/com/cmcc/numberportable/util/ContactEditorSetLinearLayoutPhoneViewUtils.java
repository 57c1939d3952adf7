/*
 * Builds a vertical list of editable phone rows inside a LinearLayout and keeps it in step with a
 * caller-owned list of PhoneBean objects. getView inflates one row, binds a bean to its widgets
 * and attaches listeners that write edits straight back into that bean. Adding a row appends a
 * bean and inflates only that row. Deleting a row removes its bean, records the id and number of a
 * stored phone in the caller's lists, and rebuilds every row. After a rebuild, the position each
 * listener captured matches the list index again. Typing keeps exactly one blank row available,
 * and clearing a field removes an extra blank row.
 */
package com.cmcc.numberportable.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.ActivityDefaultsCallNumberSetType1;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.contactbean.PhoneBean;
import com.cmcc.numberportable.dailog.DialogFactory;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor") public class ContactEditorSetLinearLayoutPhoneViewUtils {
    private Context context;
    private LinearLayout linearLayout;
    /**
     * Filled together with delPhoneNumberList by delLinearLayoutView, one entry in each per
     * deleted row whose id is non-empty, so the same index in both lists refers to the same phone.
     */
    private ArrayList<String> delPhoneIds;
    private ArrayList<String> delPhoneNumberList;
    private String name;

    /**
     * One factory is shared by every row; the item listener calls dismissDialog on it, so it
     * closes whichever dialog was opened last.
     */
    private DialogFactory dialogFactory = new DialogFactory();
    /** 添加电话view的集合 */
    public ArrayList<View[]> linearLayoutPhoneArrayList = new ArrayList<View[]>();

    /** 电话数据集合 */
    private ArrayList<PhoneBean> list;

    /** 构造方法 */
    public ContactEditorSetLinearLayoutPhoneViewUtils(Context context, LinearLayout linearLayout,
            ArrayList<PhoneBean> list, ArrayList<String> delPhoneIds,
            ArrayList<String> delPhoneNumberList, String name) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.delPhoneIds = delPhoneIds;
        this.delPhoneNumberList = delPhoneNumberList;
        this.name = name;
        // The list is kept by reference, so the caller sees every add and remove made here and
        // every bean the row listeners change.
        this.list = list;
    }

    /** 添加一行电话view */
    public void addLinearLayoutViewOfPhone() {
        // The bean must be appended first, because addLinearLayoutView inflates the row for the
        // last element.
        list.add(getDefaultPhone());
        addLinearLayoutView();
    }

    /** 添加一行网络电话view */
    public void addLinearLayoutViewOfNetPhone() {
        // Same as a phone row, but the bean starts with typeId "11" and a fixed net-phone label
        // instead of the first resource type.
        list.add(getDefaultNetPhone());
        addLinearLayoutView();
    }

    /** 添加一行view */
    private void addLinearLayoutView() {
        // Only the newest row is inflated and existing rows are left as they are; its index
        // list.size()-1 becomes the position its listeners capture.
        PhoneBean phone = list.get(list.size() - 1);
        View[] vs = getView(context, phone, list.size() - 1, linearLayout);
        linearLayoutPhoneArrayList.add(vs);
    }

    /** 删除一行电话view */
    public void delLinearLayoutView(int position) {
        // 记录被删除的电话
        if (!TextUtils.isEmpty(list.get(position).id)) {
            // A blank row added in the editor has id "", so removing it leaves nothing to record;
            // only phones that already had an id are remembered for deletion.
            delPhoneIds.add(list.get(position).id);
            delPhoneNumberList.add(list.get(position).number);
        }
        // Removing shifts every later bean down one index, so the rebuild below is needed. Without
        // it, each later row's listeners would still hold its old position and could delete the
        // wrong bean or index past the end.
        list.remove(position);
        setLinearLayoutView();
        // 如果只剩一个电话，则隐藏取消按钮
        if (list.size() == 1) {
            // Slot 2 is the cancel button in getView's order. The cancel listener also refuses to
            // delete when one row is left, so the list cannot be emptied this way.
            linearLayoutPhoneArrayList.get(0)[2].setVisibility(View.GONE);
        }
    }

    /** 设置列表view */
    public void setLinearLayoutView() {
        // Clearing both the container and the widget array keeps linearLayoutPhoneArrayList
        // parallel to list; every row is inflated again, so whichever bean is now first gets the
        // first-row layout.
        linearLayout.removeAllViews();
        linearLayoutPhoneArrayList.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PhoneBean phone = list.get(i);
            View[] vs = getView(context, phone, i, linearLayout);
            linearLayoutPhoneArrayList.add(vs);
        }
    }

    @SuppressLint("InflateParams") private View[] getView(Context context, final PhoneBean phone,
            final int position, LinearLayout linearLayout) {
        View convertView = null;
        // Slots: 0 type button, 1 number field, 2 cancel button, 3 call-SIM label, 4 call-SIM
        // layout. The default-number label is not stored.
        View[] vs = new View[5];
        // Row 0 uses its own layout, and every later row shares the second layout.
        if (position == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_phone,
                    null);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_phone1,
                    null);
        }
        // The inflated view has no parent until it is added here, so rows appear in the container
        // in the order getView is called.
        linearLayout.addView(convertView);

        LinearLayout linearLayoutPhoneNumberType = (LinearLayout) convertView
                .findViewById(R.id.linearLayoutPhoneNumberType);
        final Button buttonPhoneNumberType = (Button) convertView
                .findViewById(R.id.buttonPhoneNumberType);
        final EditText editTextPhoneNumber = (EditText) convertView
                .findViewById(R.id.editTextPhoneNumber);
        final Button buttonCancelPhoneNumber = (Button) convertView
                .findViewById(R.id.buttonCancelPhoneNumber);
        final TextView textViewCallSim = (TextView) convertView.findViewById(R.id.textViewCallSim);
        final TextView defaultNumberTextView = (TextView) convertView.findViewById(R.id.defaultNumber);
        LinearLayout linearLayoutCallSim = (LinearLayout) convertView
                .findViewById(R.id.linearLayoutCallSim);
        vs[0] = buttonPhoneNumberType;
        vs[1] = editTextPhoneNumber;
        vs[2] = buttonCancelPhoneNumber;
        vs[3] = textViewCallSim;
        vs[4] = linearLayoutCallSim;

        if (TextUtils.isEmpty(phone.number)) {
            buttonCancelPhoneNumber.setVisibility(View.GONE);
        } else {
            buttonCancelPhoneNumber.setVisibility(View.VISIBLE);
        }

        // An empty type is filled in the bean itself with typeId "0" and the first entry of
        // contact_phone_type, the same values getDefaultPhone uses.
        if (TextUtils.isEmpty(phone.type)) {
            phone.typeId = "0";
            phone.type = context.getResources().getStringArray(R.array.contact_phone_type)[0];
        }
        buttonPhoneNumberType.setText(phone.type);
        // The text is set before the watcher is attached, so binding a stored number does not
        // trigger the add or remove logic below.
        editTextPhoneNumber.setText(phone.number);

        editTextPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = String.valueOf(s);
                // Every keystroke writes the current text into the bean, so the list always holds
                // what the user sees.
                phone.number = keyword;
                // The size is read once; a deletion inside the loop changes the list, but the loop
                // breaks right after it.
                int size = list.size();
                if (TextUtils.isEmpty(keyword)) {
                    defaultNumberTextView.setTextColor(Color.parseColor("#333333"));
                    // When a field is cleared, the scan starts from the end and removes only the
                    // last other empty row. Because of this, a spare blank row does not pile up. The
                    // removal rebuilds every row, including the field being edited.
                    for (int i = size - 1; i >= 0; i--) {
                        EditText editText = (EditText)linearLayoutPhoneArrayList.get(i)[1];
                        // Example: the rows hold "123", "" and "456", and row 2 is cleared. At i=2
                        // the row is skipped as its own, at i=1 the row is empty, so row 1 is
                        // deleted and the list becomes "123" and "".
                        if (i != position && TextUtils.isEmpty((editText.getText().toString()))) {
                            delLinearLayoutView(i);
                            break;
                        }
                    }
                } else {
                    defaultNumberTextView.setTextColor(Color.parseColor("#000000"));
                    boolean isADD = true;
                    // Rows are checked here, including the one being typed in, which is already
                    // non-empty. Example: with "12" and "", typing in row 0 adds nothing. Typing
                    // the first digit into the only blank row leaves no empty row, so a new blank
                    // row is appended.
                    for (int i = 0; i < size; i++) {
                        EditText editText = (EditText)linearLayoutPhoneArrayList.get(i)[1];
                        if (TextUtils.isEmpty((editText.getText().toString()))) {
                            isADD = false;
                            break;
                        }
                    }
                    if (isADD) {
                        buttonCancelPhoneNumber.setVisibility(View.VISIBLE);
                        addLinearLayoutViewOfPhone();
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

        // Call-SIM ids "0" to "3" map to fixed labels, and any other non-empty id shows
        // callSimName; an empty id leaves the layout's own text.
        if (!TextUtils.isEmpty(phone.callSimId)) {
            String callSim = phone.callSimName;
            if (TextUtils.equals(phone.callSimId, "0")) {
                callSim = "主";
            } else if (TextUtils.equals(phone.callSimId, "1")) {
                callSim = "副1";
            } else if (TextUtils.equals(phone.callSimId, "2")) {
                callSim = "副2";
            } else if (TextUtils.equals(phone.callSimId, "3")) {
                callSim = "副3";
            }
            textViewCallSim.setText(callSim);
        }

        buttonCancelPhoneNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one row left, the click is ignored.
                if (list.size() > 1) {
                    delLinearLayoutView(position);
                }

            }
        });
        buttonPhoneNumberType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = context.getResources().getString(R.string.telephone);
                // The options are the resource types plus the row's current type when that type is
                // not among them.
                final String[] datas = AddUserdefined(phone,
                        context.getResources().getStringArray(R.array.contact_phone_type));
                dialogFactory.getDialog(context, title, datas, new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialogFactory.dismissDialog();
                        // The inner position is the tapped item and shadows the row position. The
                        // last option always opens the free-text dialog.
                        if (position == datas.length - 1) {
                            String title = context.getResources().getString(R.string.custom);
                            String hint = context.getResources().getString(R.string.input_custom_type);
                            String confirmButName = context.getResources().getString(R.string.confirm);
                            String cancelButName = context.getResources().getString(R.string.cancel);
                            dialogFactory.getDialogEditText8(context, title, hint, confirmButName,
                                    cancelButName, new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            // 设置显示的文本
                                            String phoneType = msg.obj.toString();
                                            if (!phoneType.equals(phone.type)) {
                                                // Free-text types are stored with typeId "8", and
                                                // the bean changes only when the text differs from
                                                // the current type.
                                                phone.typeId = "8";
                                                phone.type = phoneType;
                                                buttonPhoneNumberType.setText(phone.type);
                                            }
                                            super.handleMessage(msg);
                                        }
                                    });
                        } else {
                            if (!datas[position].equals(phone.type)) {
                                // typeId is the index into datas. The custom type is inserted just
                                // before the last entry, so every resource type keeps its own
                                // index. Picking the inserted custom type equals phone.type and
                                // changes nothing.
                                phone.typeId = position + "";
                                phone.type = datas[position];
                                buttonPhoneNumberType.setText(phone.type);
                            }
                        }
                    }
                });
            }
        });
        linearLayoutCallSim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so this only works when the utility was built
                // with an Activity; the result returns to it with request code 888 along with this
                // row's index and the whole list.
                Intent intent = new Intent(context, ActivityDefaultsCallNumberSetType1.class);
                intent.putExtra("index", position);
                intent.putExtra("name", name);
                intent.putExtra("number", phone.number);
                intent.putExtra("phoneList", list);
                intent.putExtra("resultCode", 888);
                ((Activity)context).startActivityForResult(intent, 888);
            }
        });
        return vs;
    }

    /** 添加自定义项 */
    private String[] AddUserdefined(PhoneBean phone, String[] datas) {
        // Example: the resource array [A, B, C] and type X give [A, B, X, C]; if the type is
        // already listed, the copy is returned unchanged.
        ArrayList<String> datalist = new ArrayList<String>();
        for (int i = 0; i < datas.length; i++) {
            datalist.add(datas[i]);
        }
        if (!datalist.contains(phone.type)) {
            datalist.add(datas.length - 1, phone.type);// 没有自定义项在倒数第二插入数据
        }
        String[] result = new String[datalist.size()];
        for (int i = 0; i < datalist.size(); i++) {
            result[i] = datalist.get(i);
        }
        return result;
    }

    // 默认网络电话对象
    private PhoneBean getDefaultNetPhone() {
        PhoneBean phone = new PhoneBean();
        phone.id = "";
        phone.typeId = "11";
        phone.type = "网络电话";
        phone.number = "";
        phone.affiliationId = "";
        phone.affiliation = "";
        phone.callSimId = "";
        phone.callSimName = context.getResources().getString(R.string.call_before_selection);
        phone.callSimNumber = "";

        // The backup fields start equal to the live fields of a new blank bean.
        phone.idBackup = phone.id;
        phone.typeIdBackup = phone.typeId;
        phone.numberBackup = phone.number;
        phone.callSimIdBackup = phone.callSimId;
        return phone;
    }

    // 默认电话对象
    private PhoneBean getDefaultPhone() {
        // Type "0" with the first contact_phone_type entry matches the default getView applies to
        // a bean with an empty type.
        PhoneBean phone = new PhoneBean();
        phone.id = "";
        phone.typeId = "0";
        phone.type = context.getResources().getStringArray(R.array.contact_phone_type)[0];
        phone.number = "";
        phone.affiliationId = "";
        phone.affiliation = "";
        phone.callSimId = "";
        phone.callSimName = context.getResources().getString(R.string.call_before_selection);
        phone.callSimNumber = "";

        phone.idBackup = phone.id;
        phone.typeIdBackup = phone.typeId;
        phone.numberBackup = phone.number;
        phone.callSimIdBackup = phone.callSimId;
        return phone;
    }

}
