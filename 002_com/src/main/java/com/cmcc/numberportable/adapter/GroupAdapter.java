/*
 * Shows contact groups as rows of name and member count, each with a delete button that asks for
 * confirmation before removing the group. The list must be supplied through setList, for example
 * filled by beanChange from GroupBean records, before the adapter is attached, because getCount
 * reads its size directly. A confirmed deletion removes the group through ContactGroupProvider and
 * then calls loadGroups on the hosting ActivityContactGroup to rebuild the list, so the
 * constructor's Activity must be of that class.
 */
package com.cmcc.numberportable.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.numberportable.ActivityContactGroup;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.contactProvider.ContactGroupProvider;
import com.cmcc.numberportable.contactProvider.GroupBean;
import com.cmcc.numberportable.dailog.DialogFactory;

import java.util.List;

/**
 * 描述：联系人分组的适配器
 */
public class GroupAdapter extends BaseAdapter {
    private static final String TAG = "LayoutGroupAdapter";
    private Context mContext;
    public List<LayoutGroupAdapterBean> list;
    private boolean isScrolling = false;
    int defaultImg = R.drawable.icon;
    /**
     * Keeps the dialog currently shown so that its button listeners can dismiss it.
     */
    private DialogFactory dialogConfig = null;// 利用对话框配置类

    public GroupAdapter(Activity context) {
        mContext = context;
    }

    public void setFlagIsScrolling(boolean isScroll) {
        isScrolling = isScroll;
    }

    public void setList(List<LayoutGroupAdapterBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupAdapter.ViewHolder viewHolder;
        // The delete listener is attached once per inflated view and finds its row through the
        // button's tag, which is rewritten on every binding, so a recycled view deletes the group
        // it currently shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_group_item, null);
            viewHolder = new GroupAdapter.ViewHolder();
            viewHolder.group_Delete = (Button) convertView
                    .findViewById(R.id.group_delete);
            viewHolder.group_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//分组的删除
                    // The tag holds the row position from the last time this view was bound.
                    final int position = (Integer) v.getTag();
                    final LayoutGroupAdapterBean adapterbean = list
                            .get(position);
                    final ContactGroupProvider provider = new ContactGroupProvider(
                            mContext);
                    dialogConfig = new DialogFactory();
                    dialogConfig.getDialog(mContext,"删除分组",
                            "确定要删除分组\"" + adapterbean.group_NameValue + "\"?(仅删除分组，不删除成员)",
                            "确定", "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The id string is parsed as a long, so a non-numeric id
                                    // throws NumberFormatException before the group is removed.
                                    provider.deleteGroupInGroupTable(Long.valueOf(adapterbean.id));
                                    ((ActivityContactGroup) mContext).loadGroups();
                                    dialogConfig.dismissDialog();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogConfig.dismissDialog();
                                }
                            });
                }
            });
            viewHolder.group_Name = (TextView) convertView
                    .findViewById(R.id.group_name);
            viewHolder.group_Num = (TextView) convertView
                    .findViewById(R.id.group_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupAdapter.ViewHolder) convertView.getTag();
        }
        LayoutGroupAdapterBean adapterbean = null;
        // Guards against a missing list or a position past its end; in that case the row is
        // returned without new data and its delete tag stays as it was.
        if (list != null && list.size() > position) {
            adapterbean = list.get(position);
        }
        if (adapterbean != null) {
            viewHolder.group_Delete.setTag(position);
            viewHolder.group_Name.setText(adapterbean.group_NameValue);
            // Shows the count in parentheses, so a count of 5 becomes "(5)".
            viewHolder.group_Num.setText("(" + adapterbean.group_NumValue + ")");
        }

        return convertView;
    }

    /**
     * Appends one adapter bean per database group to adapterBeans without clearing it first,
     * copying name, count and id; a null dbBeans leaves adapterBeans unchanged.
     */
    public void beanChange(List<LayoutGroupAdapterBean> adapterBeans, List<GroupBean> dbBeans) {
        if (dbBeans != null) {
            for (GroupBean dbBean : dbBeans) {
                LayoutGroupAdapterBean adapterBean = new LayoutGroupAdapterBean();
                adapterBean.group_NameValue = dbBean.getGroupName();
                adapterBean.group_NumValue = dbBean.getGroupCount();
                adapterBean.id = dbBean.getGroupId();
                adapterBeans.add(adapterBean);

            }
        }
    }

    static class ViewHolder {
        Button group_Delete;
        TextView group_Name;
        TextView group_Num;
    }

    /**
     * Plain row data kept as strings, where id holds the group id used for deletion.
     */
    public static class LayoutGroupAdapterBean {
        public String group_NameValue;
        public String group_NumValue;
        public String id;
    }
}
