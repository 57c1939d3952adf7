/*
 * Binds a list of GroupBean entries to contact-group rows, with one row per entry, picking the
 * layout of each row from the group id. Ids "-1", "-2", "-3", "-5" and "-6" show only the title
 * view (biaoti). Id "0" and every other id split the group name into a name with "联系人" appended
 * and a trailing count, coloured in the main-number or vice-number colour. The title colour
 * depends on account linking for "-1" and on the noMan flag for "-5" and "-6". Rows are recycled
 * through a holder stored in the view tag.
 */
package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.GroupBean;
import com.cmcc.numberportable.helper.AccountStore;

import java.util.List;

public class ContactGroupShowAdapter extends BaseAdapter {

    Context context = null;
    List<GroupBean> list = null;
    LayoutInflater inflater = null;
    /**
     * When true, titles of the "-5" and "-6" rows are drawn gray instead of black.
     */
    boolean noMan;

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public ContactGroupShowAdapter(Context context, List<GroupBean> list, boolean noMan) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.noMan = noMan;
    }


    @Override
    public int getCount() {
        // The list must be non-null; the row count is its size.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHoldler holder = null;
        // A new row is inflated only when no view is recycled; otherwise the holder is read back
        // from the tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_group_listitem, null);
            holder = new viewHoldler();
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_item);
            holder.biaoti = (TextView) convertView.findViewById(R.id.tv_item2);
            holder.groupID = (TextView) convertView.findViewById(R.id.tv_item3);
            holder.number = (TextView) convertView.findViewById(R.id.contact_count_view);
            convertView.setTag(holder);
        } else {
            holder = (viewHoldler) convertView.getTag();
        }
        GroupBean groupBean = list.get(position);
        String groupName = groupBean.getGroupName();
        // The name is split on single spaces. For example, "副号1 3" shows "副号1联系人" with count "3".
        // Tokens after the second are dropped, so "A B C" shows "A联系人" and "B".
        String[] split = groupName.split(" ");
        holder.groupID.setText(groupBean.getGroupId());
        // The colour is reset to black on every bind because a recycled row may still be gray from
        // an earlier position. The "-1", "-5" and "-6" branches then override it.
        holder.biaoti.setTextColor(context.getResources().getColor(R.color.balck));
        if (groupBean.getGroupId().equals("-1")) {
            holder.biaoti.setText(groupBean.getGroupName());
            serTextColor(holder.biaoti);
            //赋值时显示的视图
            holder.groupName.setVisibility(View.GONE);
            holder.biaoti.setVisibility(View.VISIBLE);
            holder.number.setVisibility(View.GONE);
        } else if (groupBean.getGroupId().equals("-5")) {
            holder.biaoti.setText(groupBean.getGroupName());
            serTextColor(holder.biaoti, noMan);
            //赋值时显示的视图
            holder.groupName.setVisibility(View.GONE);
            holder.biaoti.setVisibility(View.VISIBLE);
            holder.number.setVisibility(View.GONE);
        } else if (groupBean.getGroupId().equals("-6")) {
            serTextColor(holder.biaoti, noMan);
            holder.biaoti.setText(groupBean.getGroupName());
            //赋值时显示的视图
            holder.groupName.setVisibility(View.GONE);
            holder.biaoti.setVisibility(View.VISIBLE);
            holder.number.setVisibility(View.GONE);
        } else if (groupBean.getGroupId().equals("-2")) {
            // "联系人" is stripped from the title, so "全部联系人" shows "全部"; the "-3" branch below does
            // the same.
            holder.biaoti.setText((groupBean.getGroupName()).replaceAll("联系人", ""));
            //赋值时显示的视图
            holder.groupName.setVisibility(View.GONE);
            holder.biaoti.setVisibility(View.VISIBLE);
            holder.number.setVisibility(View.GONE);
        } else if (groupBean.getGroupId().equals("0")) {
            //主号0
            if (split.length > 1) {
                holder.groupName.setText(split[0] + "联系人");
                holder.number.setText(split[1]);
            } else {
                holder.groupName.setText(split[0] + "联系人");
                holder.number.setText("");
            }
            holder.number.setTextColor(context.getResources().getColor(R.color.zhuhao_color));
            //赋值时显示的视图
            holder.groupName.setVisibility(View.VISIBLE);
            holder.biaoti.setVisibility(View.GONE);
            holder.number.setVisibility(View.VISIBLE);
        } else if (groupBean.getGroupId().equals("-3")) {
            holder.biaoti.setText((groupBean.getGroupName()).replaceAll("联系人", ""));
            //赋值时显示的视图
            holder.groupName.setVisibility(View.GONE);
            holder.biaoti.setVisibility(View.VISIBLE);
            holder.number.setVisibility(View.GONE);
        } else {
            //副号
            if (split.length > 1) {
                holder.groupName.setText(split[0] + "联系人");
                holder.number.setText(split[1]);
            } else {
                holder.groupName.setText(split[0] + "联系人");
                holder.number.setText("");
            }
            //赋值时显示的视图
            holder.groupName.setVisibility(View.VISIBLE);
            holder.biaoti.setVisibility(View.GONE);
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setTextColor(context.getResources().getColor(R.color.fuhao_color));
        }
        return convertView;
    }

    public final class viewHoldler {
        public TextView number;
        public TextView groupName;
        public TextView biaoti;
        public TextView groupID;

    }

    /**
     * Chooses gray when noMan is true, else black; it is used for the "-5" and "-6" titles.
     */
    private void serTextColor(TextView tv, boolean noMan) {
        if (noMan) {
            tv.setTextColor(context.getResources().getColor(R.color.graynew));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.balck));
        }
    }

    /**
     * 根据账号关联状态设置文字颜色，未关联时显示灰色
     *
     * @param tv
     */
    private void serTextColor(TextView tv) {
        // A linked account gives black text, and an unlinked one gives gray. This is used only for
        // the "-1" title.
        if (AccountStore.isAccountLinked(context)) {
            tv.setTextColor(context.getResources().getColor(R.color.balck));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.graynew));
        }
    }


}
