/*
 * Builds a list of website rows in a LinearLayout, backed by a caller-owned list of WebsiteBean
 * objects. getView binds a bean to its row, and the row's text watcher writes each edit straight
 * into that bean. Adding a row appends a bean and inflates just that row. Deleting a row records
 * the id of a stored website, removes its bean and rebuilds all rows so captured positions match
 * list indices. When the last row goes, the container is hidden.
 */
package com.cmcc.numberportable.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.contactbean.WebsiteBean;
import com.cmcc.numberportable.dailog.DialogFactory;

import java.util.ArrayList;

public class ContactEditorSetLinearLayoutWebsiteViewUtils {
    private Context context;
    private LinearLayout linearLayout;
    /**
     * Receives the id of each deleted website whose id was non-empty; owned by the caller.
     */
    private ArrayList<String> delWsebsites;

    private DialogFactory dialogFactory = new DialogFactory();
    /** 添加网站view的集合 */
    public ArrayList<View[]> linearLayoutWebsiteArrayList = new ArrayList<View[]>();

    /** 网站数据集合 */
    private ArrayList<WebsiteBean> list;

    /** 构造方法 */
    public ContactEditorSetLinearLayoutWebsiteViewUtils(Context context,
            LinearLayout linearLayout, ArrayList<WebsiteBean> list,
            ArrayList<String> delWsebsites) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.list = list;
        this.delWsebsites=delWsebsites;
    }

    /** 添加一行view */
    public void addLinearLayoutView() {
        // Unlike the phone version, the blank bean is created and its row inflated in one method;
        // only the new row is inflated.
        list.add(getDefaultWebsite());
        WebsiteBean phone = list.get(list.size() - 1);
        View[] vs = getView(context, phone, list.size() - 1, linearLayout);
        linearLayoutWebsiteArrayList.add(vs);
    }

    /** 删除一行view */
    public void delLinearLayoutView(int position) {
        // 记录被删除的网站
        if (!TextUtils.isEmpty(list.get(position).id)) {
            delWsebsites.add(list.get(position).id);
        }
        list.remove(position);
        // The rebuild refreshes the positions captured by each row's cancel listener after the
        // removal shifted the later beans down.
        setLinearLayoutView();
        // No minimum row count applies here, so deleting the last row empties the container and
        // hides it.
        if (linearLayout.getChildCount() == 0) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /** 设置列表view */
    public void setLinearLayoutView() {
        linearLayout.removeAllViews();
        linearLayoutWebsiteArrayList.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            WebsiteBean phone = list.get(i);
            View[] vs = getView(context, phone, i, linearLayout);
            linearLayoutWebsiteArrayList.add(vs);
        }
    }

    @SuppressLint("InflateParams") private View[] getView(Context context, final WebsiteBean website,
            final int position, LinearLayout linearLayout) {
        View convertView = null;
        // Slots: 0 type label, 1 website field, 2 cancel button.
        View[] vs = new View[3];
        if (position == 0) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_contact_editor_website, null);
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_contact_editor_website1, null);
        }
        linearLayout.addView(convertView);

        TextView textViewWebsiteType = (TextView) convertView
                .findViewById(R.id.textViewWebsiteType);
        final EditText editTextWebsite = (EditText) convertView
                .findViewById(R.id.editTextWebsite);
        Button buttonCancelWebsite = (Button) convertView
                .findViewById(R.id.buttonCancelWebsite);
        vs[0] = textViewWebsiteType;
        vs[1] = editTextWebsite;
        vs[2] = buttonCancelWebsite;

        // An empty type is filled in the bean with a fixed label. A new bean from
        // getDefaultWebsite gets its label from R.string.website instead.
        if (TextUtils.isEmpty(website.type)) {
            website.type = "网站";
        }
        textViewWebsiteType.setText(website.type);
        // The text is set before the watcher is attached, so binding does not write back into the
        // bean.
        editTextWebsite.setText(website.website);
        editTextWebsite.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                    String keyword = String.valueOf(s);
                    // Only the bean is updated; unlike phone rows, typing never adds or removes
                    // rows.
                    website.website=keyword;
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        buttonCancelWebsite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No row-count check, so any row, including the only one, can be deleted.
                delLinearLayoutView(position);
            }
        });
        return vs;
    }

    // 默认网站对象
    private WebsiteBean getDefaultWebsite() {
        WebsiteBean website = new WebsiteBean();
        website.id = "";
        website.typeId = "";
        website.type = context.getResources().getString(R.string.website);
        website.website = "";

        // The backup fields start equal to the live fields of a new blank bean.
        website.idBackup = website.id;
        website.typeIdBackup = website.typeId;
        website.typeBackup = website.type;
        website.websiteBackup = website.website;
        return website;
    }

}
