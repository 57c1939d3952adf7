/*
 * Builds the editable postal-address rows of a contact editor and keeps them in step with their
 * data. Each PostalBean in the shared list gets one inflated row in the container layout, and text
 * watchers write every edit straight back into that bean, so the list always holds the current
 * input. linearLayoutImArrayList keeps nine views per row, in list order: type label, street, PO
 * box, block, city, province, zip, country and cancel button. Removing a row records its stored id
 * in delPostals and rebuilds every row, so each row's click handlers capture a current position.
 */
package com.cmcc.numberportable.utils;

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
import com.cmcc.numberportable.bean.PostalBean;
import com.cmcc.numberportable.dialog.DialogFactory;

import java.util.ArrayList;

public class ContactEditorSetLinearLayoutAddressViewUtils {
    private Context context;
    private LinearLayout linearLayout;
    private ArrayList<PostalBean> list;
    /**
     * Index 0 of each array is the type TextView and index 8 the cancel Button; the arrays follow
     * list order because every row is added or rebuilt in list order.
     */
    public ArrayList<View[]> linearLayoutImArrayList = new ArrayList<View[]>();
    private DialogFactory dialogFactory = new DialogFactory();
    /**
     * The caller's list of ids of removed addresses that already had a non-empty id; this class
     * only appends to it.
     */
    private ArrayList<String> delPostals;

    public ContactEditorSetLinearLayoutAddressViewUtils(Context context, LinearLayout linearLayout,
            ArrayList<PostalBean> list, ArrayList<String> delPostals) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.list = list;
        this.delPostals = delPostals;
    }

    /**
     * Appends a blank default address and inflates only its row, leaving earlier rows in place;
     * the new row's position is the last index, e.g. 2 when two addresses already existed.
     */
    public void addLinearLayoutView() {
        PostalBean postalBean = getDefaultPostal();
        list.add(postalBean);
        // This is the bean just added, since it sits at the end of the list.
        PostalBean postalBean1 = list.get(list.size() - 1);
        View views[] = getView(context, postalBean1, list.size() - 1, linearLayout);
        linearLayoutImArrayList.add(views);
    }

    /**
     * position must be a valid list index; addresses with an empty id, as new ones from
     * getDefaultPostal have, are dropped without being recorded. The rebuild shifts later rows
     * down: deleting row 0 of three turns old row 2 into row 1, and the container is hidden once
     * no rows remain.
     */
    public void delLinearLayoutView(int position) {
        if (!TextUtils.isEmpty(list.get(position).id)) {
            delPostals.add(list.get(position).id);
        }
        list.remove(position);
        setLinearLayoutView();
        if (linearLayout.getChildCount() == 0) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    public void setLinearLayoutView() {
        // Both the container and the view arrays are cleared before rows are re-added, so they
        // stay one to one with list.
        linearLayout.removeAllViews();
        linearLayoutImArrayList.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PostalBean postalBean = list.get(i);
            View views[] = getView(context, postalBean, i, linearLayout);
            linearLayoutImArrayList.add(views);
        }
    }

    private View[] getView(Context context, final PostalBean bean, final int position, LinearLayout linearLayout) {
        View views[] = new View[9];
        View v = null;
        // The first row uses item_contact_editor_address and every later row
        // item_contact_editor_address1.
        if (position == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_address, null);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_contact_editor_address1, null);
        }

        linearLayout.addView(v);
        LinearLayout linearLayoutAddressType = (LinearLayout) v.findViewById(R.id.linearLayoutAddressType);
        final TextView textViewAddressType = (TextView) v.findViewById(R.id.textViewAddressType);
        EditText editTextStreet = (EditText) v.findViewById(R.id.editTextStreet);
        EditText editTextPostOfficeBox = (EditText) v.findViewById(R.id.editTextPostOfficeBox);
        EditText editTextBlock = (EditText) v.findViewById(R.id.editTextBlock);
        EditText editTextCity = (EditText) v.findViewById(R.id.editTextCity);
        EditText editTextProvince = (EditText) v.findViewById(R.id.editTextProvince);
        EditText editTextZipCode = (EditText) v.findViewById(R.id.editTextZipCode);
        EditText editTextCountry = (EditText) v.findViewById(R.id.editTextCountry);
        Button buttonCancelAddress = (Button) v.findViewById(R.id.buttonCancelAddress);
        views[0] = textViewAddressType;
        views[1] = editTextStreet;
        views[2] = editTextPostOfficeBox;
        views[3] = editTextBlock;
        views[4] = editTextCity;
        views[5] = editTextProvince;
        views[6] = editTextZipCode;
        views[7] = editTextCountry;
        views[8] = buttonCancelAddress;
        // A bean with an empty type is given the first preset type and typeId "0", which changes
        // the bean itself.
        if (TextUtils.isEmpty(bean.type)) {
            bean.typeId = "0";
            bean.type = context.getResources().getStringArray(R.array.postalTypes)[0];
        }
        textViewAddressType.setText(bean.type);
        // Each field is filled before its watcher is attached, so filling it does not write back;
        // after that, every change replaces bean.street with the field's whole text, and the same
        // holds for the fields below.
        editTextStreet.setText(bean.street);
        editTextStreet.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String street = String.valueOf(s);
                bean.street = street;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextPostOfficeBox.setText(bean.pobox);
        editTextPostOfficeBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pobox = String.valueOf(s);
                bean.pobox = pobox;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextBlock.setText(bean.neighborhood);
        editTextBlock.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String neighborhood = String.valueOf(s);
                bean.neighborhood = neighborhood;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextCity.setText(bean.city);
        editTextCity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String city = String.valueOf(s);
                bean.city = city;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextProvince.setText(bean.state);
        editTextProvince.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String state = String.valueOf(s);
                bean.state = state;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextZipCode.setText(bean.zipCode);
        editTextZipCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String zipCode = String.valueOf(s);
                bean.zipCode = zipCode;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextCountry.setText(bean.country);
        editTextCountry.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String country = String.valueOf(s);
                bean.country = country;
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
                // Uses the position captured when the row was built; it stays valid because every
                // deletion rebuilds all rows.
                delLinearLayoutView(position);
            }
        });
        textViewAddressType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String title = context.getResources().getString(R.string.mailing_address);
                String strs[] = context.getResources().getStringArray(R.array.postalTypes);
                // datas holds the preset types, plus the current type when it is not among them.
                final String datas[] = AddUserdefined(bean, strs);
                dialogFactory.getDialog(context, title, datas, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialogFactory.dismissDialog();
                        // 最后一项为自定义类型
                        if (position == datas.length - 1) {
                            // The custom entry opens a text dialog; empty input shows a toast and
                            // keeps the old type, while new non-empty input sets typeId "3" and
                            // the label.
                            String title = context.getResources().getString(R.string.custom_address_type);
                            String confirm = context.getResources().getString(R.string.confirm);
                            String cancel = context.getResources().getString(R.string.cancel);
                            dialogFactory.getDialogEditText8(context, title, "", confirm, cancel, new Handler(){
                                public void handleMessage(Message msg) {
                                    // msg.obj must be non-null here, since toString is called on
                                    // it.
                                    String type = msg.obj.toString();
                                    if(TextUtils.isEmpty(type)){
                                        ToastUtil.showToastAtBottom(context, "自定义地址类型不能为空");
                                    }else{
                                        if(!type.equals(bean.type)){
                                            bean.typeId = "3";
                                            bean.type = type;
                                            textViewAddressType.setText(bean.type);
                                        }
                                        super.handleMessage(msg);
                                    }
                                }
                            });
                        } else {
                            // A preset choice sets typeId to its index as a string, e.g. position
                            // 2 gives "2"; choosing the type already set changes nothing.
                            if (!datas[position].equals(bean.type)) {
                                bean.typeId = "" + position;
                                bean.type = datas[position];
                                textViewAddressType.setText(bean.type);
                            }
                        }
                    }
                });
            }
        });
        return views;
    }

    /**
     * Example: presets ["A","B","C","D"] with bean.type "X" give ["A","B","C","X","D"]; when
     * bean.type is already a preset, the copy equals the presets. datas must be non-empty.
     */
    private String[] AddUserdefined(PostalBean bean, String[] datas) {
        ArrayList<String> strings = new ArrayList<String>();
        for (int i = 0; i < datas.length; i++) {
            strings.add(datas[i]);
        }
        // 当前类型不在预设列表中时，插入到最后一项之前
        if (!strings.contains(bean.type)) {
            strings.add(datas.length - 1, bean.type);
        }
        String strs[] = new String[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            strs[i] = strings.get(i);
        }
        return strs;
    }

    /**
     * The new bean has an empty id, so delLinearLayoutView will not record it; it gets typeId "0"
     * and the first preset type, and each backup field starts equal to its live field.
     */
    private PostalBean getDefaultPostal() {
        PostalBean postalBean = new PostalBean();
        postalBean.id = "";
        postalBean.typeId = "0";
        postalBean.type = context.getResources().getStringArray(R.array.postalTypes)[0];
        postalBean.street = "";
        postalBean.pobox = "";
        postalBean.neighborhood = "";
        postalBean.city = "";
        postalBean.state = "";
        postalBean.zipCode = "";
        postalBean.country = "";
        postalBean.idBackup = postalBean.id;
        postalBean.typeIdBackup = postalBean.typeId;
        postalBean.typeBackup = postalBean.type;
        postalBean.streetBackup = postalBean.street;
        postalBean.poboxBackup = postalBean.pobox;
        postalBean.neighborhoodBackup = postalBean.neighborhood;
        postalBean.cityBackup = postalBean.city;
        postalBean.stateBackup = postalBean.state;
        postalBean.zipCodeBackup = postalBean.zipCode;
        postalBean.countryBackup = postalBean.country;
        return postalBean;
    }
}
