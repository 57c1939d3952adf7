/*
 * Shows SMS conversations as selectable rows in a RecyclerView and tracks the checked ones by
 * thread id. The constructor reads the enabled vice numbers once, so the number icon drawn in
 * bindItemView reflects that moment. setConversations replaces the list, and the select and query
 * methods compare conversations against selectedThreadIds. Because selection is keyed by thread id
 * rather than position, it survives a new list being set, and ids of conversations no longer shown
 * stay selected. Tapping a row flips its id, tells the optional ItemClickListener, then redraws
 * every row.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.SmsConversation;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.HighlightUtils;
import com.cmcc.numberportable.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择短彩信Adapter
 */
public class SelectSmsAdapter extends RecyclerView.Adapter<SelectSmsAdapter.ViewHolder> {

    //窗口类型：普通
    public static final int VIEW_TYPE_NORMAL = 0;
    //窗口类型：搜索
    public static final int VIEW_TYPE_SEARCH = 1;

    private Context context;
    //会话列表
    private List<SmsConversation> conversations;
    //搜索模式（普通模式为0）
    private int searchMode = VIEW_TYPE_NORMAL;
    //副号启用状态
    private boolean fuhao1Enabled, fuhao2Enabled, fuhao3Enabled;
    //已选中的会话ID
    List<String> selectedThreadIds;
    /**
     * Optional; while it is null, a row tap only changes the selection.
     */
    ItemClickListener itemClickListener;

    public SelectSmsAdapter(Context context) {
        this.context = context;
        this.conversations = new ArrayList<>();
        this.selectedThreadIds = new ArrayList<>();

        //载入副号启用状态
        refreshCallingStates();
    }

    /**
     * Resets all three flags, then sets one for each enabled vice whose CallingID is "1", "2" or
     * "3"; other ids are ignored, and a null result from the DAO leaves all three false. Example:
     * entries with CallingID "3" and "1" make fuhao1Enabled and fuhao3Enabled true and
     * fuhao2Enabled false. It is private and only called from the constructor, so the flags change
     * only with a new adapter.
     */
    private void refreshCallingStates() {
        fuhao1Enabled = fuhao2Enabled = fuhao3Enabled = false;

        ArrayList<ViceNumberInfo> enabledVices = ViceNumberDao.getViceNumbersByStatus
                (context, 1, false);
        if (enabledVices != null) {
            for (ViceNumberInfo vice : enabledVices) {
                if ("1".equals(vice.CallingID)) {
                    fuhao1Enabled = true;
                } else if ("2".equals(vice.CallingID)) {
                    fuhao2Enabled = true;
                } else if ("3".equals(vice.CallingID)) {
                    fuhao3Enabled = true;
                }
            }
        }
    }

    /**
     * Copies the items into the adapter's own list rather than keeping the caller's list, so later
     * changes to the argument do not reach the adapter; a null argument throws from addAll after
     * the list was already cleared.
     */
    public void setConversations(List<SmsConversation> conversations) {
        this.conversations.clear();
        notifyDataSetChanged();
        this.conversations.addAll(conversations);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Adds only ids not already present, so calling it twice leaves no duplicates; ids selected
     * from an earlier list are kept.
     */
    public void selectAll() {
        for (SmsConversation conversation : conversations) {
            String threadId = conversation.getThreadId();
            if (!selectedThreadIds.contains(threadId)) {
                selectedThreadIds.add(threadId);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Removes only the ids of the current conversations; selected ids that belong to no shown
     * conversation remain.
     */
    public void deselectAll() {
        for (SmsConversation conversation : conversations) {
            String threadId = conversation.getThreadId();
            selectedThreadIds.remove(threadId);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so a caller that edits it changes which rows show as
     * checked on their next bind.
     */
    public List<String> getSelectedThreadIds() {
        return selectedThreadIds;
    }

    /**
     * Appends without a duplicate check and without notifying, so the row's checkbox updates only
     * when that row is next bound.
     */
    public void selectThreadId(String threadId) {
        selectedThreadIds.add(threadId);
    }

    /**
     * Returns true for an empty conversation list, since no row fails the check.
     */
    public boolean isAllSelected() {
        for (SmsConversation conversation : conversations) {
            String threadId = conversation.getThreadId();
            if (selectedThreadIds.contains(threadId)) continue;
            return false;
        }
        return true;
    }

    /**
     * Returns 0 both when the first row is selected and when none is, so the result alone cannot
     * tell those cases apart.
     */
    public int findFirstSelectedPosition() {
        for (int position = 0; position < conversations.size(); position++) {
            SmsConversation conversation = conversations.get(position);
            String threadId = conversation.getThreadId();
            if (selectedThreadIds.contains(threadId)) {
                return position;
            }
        }
        return 0;
    }

    /**
     * True as soon as one selected, currently listed conversation has a positive unread count.
     */
    public boolean hasUnreadSelected() {
        for (SmsConversation conversation : conversations) {
            String threadId = conversation.getThreadId();
            if (selectedThreadIds.contains(threadId)) {
                if (conversation.getUnreadCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * viewType is not used; every row inflates item_select_sms, with parent supplying only the
     * layout params.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_sms, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    public void bindItemView(ViewHolder holder, int position) {
        SmsConversation conversation = conversations.get(position);
        String threadId = conversation.getThreadId();
        holder.mCheckBox.setImageResource(selectedThreadIds.contains(threadId) ?
                R.drawable.ic_checked : R.drawable.ic_unchecked);

        // Compares against SmsAdapter's normal constant, which has the same value 0 as this
        // class's own. In search mode, search type 1 highlights the matched keywords in the name
        // and type 2 in the content; any other type sets neither text view.
        if (searchMode == SmsAdapter.VIEW_TYPE_NORMAL) {
            holder.mTvName.setText(conversation.getName());
            holder.mTvContent.setText(conversation.getContent());
        } else {
            switch (conversation.getSearchType()) {
                case 1:
                    HighlightUtils.setHighlightText(holder.mTvName, conversation.getName(),
                            conversation.getMatchKeywords().toString(),
                            context.getResources().getColor(R.color.color_00C6AE));
                    holder.mTvContent.setText(conversation.getContent());
                    break;
                case 2:
                    holder.mTvName.setText(conversation.getName());
                    HighlightUtils.setHighlightText(holder.mTvContent, conversation.getContent(),
                            conversation.getMatchKeywords().toString(),
                            context.getResources().getColor(R.color.color_00C6AE));
                    break;
                default:
                    break;
            }
        }

        holder.mTvTime.setText(TimeUtils.formatTime(conversation.getDate(), false));

        holder.mIvDraft.setVisibility(conversation.isHasDraft() ? View.VISIBLE : View.GONE);

        int unreadCount = conversation.getUnreadCount();
        // Counts above 99 are capped: 150 shows "99+", 7 shows "7", and 0 hides the badge.
        holder.mTvUnreadCount.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        holder.mTvUnreadCount.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);

        // The first matching check wins, so a duohaojun conversation never gets a fuhao icon.
        // Fuhao 1 to 3 pick the enabled or disabled icon from the flags loaded in the constructor,
        // and any other conversation gets the zhuhao icon.
        if (conversation.isDuohaojun()) {
            holder.mIvNumber.setImageResource(R.drawable.ic_duohaojun);
        } else if (conversation.isFuhao1()) {
            holder.mIvNumber.setImageResource(fuhao1Enabled ?
                    R.drawable.ic_fuhao1_enabled : R.drawable.ic_fuhao1_unabled);
        } else if (conversation.isFuhao2()) {
            holder.mIvNumber.setImageResource(fuhao2Enabled ?
                    R.drawable.ic_fuhao2_enabled : R.drawable.ic_fuhao2_unabled);
        } else if (conversation.isFuhao3()) {
            holder.mIvNumber.setImageResource(fuhao3Enabled ?
                    R.drawable.ic_fuhao3_enabled : R.drawable.ic_fuhao3_unabled);
        } else {
            holder.mIvNumber.setImageResource(R.drawable.ic_zhuhao_enabled);
        }

        //点击切换选中状态
        holder.itemView.setOnClickListener(view -> {
            // threadId is captured at bind time, so the tap toggles the conversation this holder
            // was last bound to; the listener runs after the toggle and therefore sees the new
            // selection.
            if (selectedThreadIds.contains(threadId)) {
                selectedThreadIds.remove(threadId);
            } else {
                selectedThreadIds.add(threadId);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick();
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * 自定义回调接口
     */
    public interface ItemClickListener {
        void onItemClick();
    }

    /**
     * Holds one row's views; the private constructor has ButterKnife fill the annotated fields
     * from itemView, so they are set before any bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        //选中指示器
        @BindView(R.id.check_box)
        ImageView mCheckBox;
        //窗口名称
        @BindView(R.id.tv_name)
        TextView mTvName;
        //时间
        @BindView(R.id.tv_time)
        TextView mTvTime;
        //号码类型
        @BindView(R.id.iv_number)
        ImageView mIvNumber;
        //预览内容
        @BindView(R.id.tv_content)
        TextView mTvContent;
        //是否有草稿标记
        @BindView(R.id.iv_draft)
        ImageView mIvDraft;
        //未读数量
        @BindView(R.id.tv_unread_count)
        TextView mTvUnreadCount;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
