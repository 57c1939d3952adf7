/*
 * Shows SMS conversations in a RecyclerView, with an optional pinned conversation placed ahead of
 * the list as row 0. bindItemView and getItemCount map adapter positions onto the list and must
 * agree on that one-row shift. The constructor loads the vice number enabled flags, and
 * refreshCallingStates can reload them; each row's icon and text come from those flags, the search
 * mode and the conversation. Taps and long presses go to the optional SmsItemListener, which
 * receives the conversation object rather than a position.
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
 * 短彩信Adapter
 */
public class SmsAdapter extends RecyclerView.Adapter<SmsAdapter.ViewHolder> {

    //窗口类型：普通
    public static final int VIEW_TYPE_NORMAL = 0;
    //窗口类型：搜索
    public static final int VIEW_TYPE_SEARCH = 1;

    private Context context;
    //会话列表
    private List<SmsConversation> conversations;
    //置顶显示的窗口
    private SmsConversation pinnedConversation;
    //搜索模式（普通模式为0）
    private int searchMode = VIEW_TYPE_NORMAL;
    //副号启用状态
    private boolean fuhao1Enabled, fuhao2Enabled, fuhao3Enabled;
    //窗口点击事件接口
    SmsItemListener listener;

    public SmsAdapter(Context context) {
        this.context = context;
        this.conversations = new ArrayList<>();

        //载入副号启用状态
        refreshCallingStates();
    }

    /**
     * Public, unlike in the select adapter, so callers can reload the flags; it does not notify,
     * so visible icons change only when rows are rebound.
     */
    public void refreshCallingStates() {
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
     * Clears and refills the adapter's own list; the pinned conversation is held separately and is
     * not changed here.
     */
    public void setConversations(List<SmsConversation> conversations) {
        this.conversations.clear();
        notifyDataSetChanged();
        this.conversations.addAll(conversations);
        notifyDataSetChanged();
    }

    public void setListener(SmsItemListener listener) {
        this.listener = listener;
    }

    /**
     * Does not redraw; rows bound before the change keep their old style until they are rebound.
     */
    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Passing null removes the extra first row; either way every row is redrawn, because the
     * positions shift by one.
     */
    public void setPinnedConversation(SmsConversation pinnedConversation) {
        this.pinnedConversation = pinnedConversation;
        notifyDataSetChanged();
    }

    public SmsConversation getPinnedConversation() {
        return pinnedConversation;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sms, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    public void bindItemView(ViewHolder holder, int position) {
        final SmsConversation conversation;
        // With a pinned conversation, row 0 shows it and row n shows conversations(n - 1).
        // Example: a pin plus three conversations gives four rows, and position 2 binds
        // conversations(1); without a pin, position 2 binds conversations(2).
        if (pinnedConversation != null && position == 0) {
            conversation = pinnedConversation;
        } else {    //无置顶或不是第一项，为0时取conversations(0)
            position = pinnedConversation != null ? position - 1 : position;
            conversation = conversations.get(position);
        }

        if (searchMode == VIEW_TYPE_NORMAL) {
            holder.mTvName.setText(conversation.getName());
            holder.mTvContent.setText(conversation.getContent());
        } else {
            // Search type 1 highlights the matched keywords in the name and type 2 in the content;
            // any other type sets neither text view.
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
        // Same cap as the select list: 120 shows "99+", and 0 hides the badge.
        holder.mTvUnreadCount.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        holder.mTvUnreadCount.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);

        // The checks run in order, so duohaojun takes priority over any fuhao flag; unmatched
        // conversations get the zhuhao icon.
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

        // The lambda captures this bind's conversation, so it passes the listener the object
        // itself, including the pinned one; with no listener, the tap does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                if (conversation.isDuohaojun()) {
                    listener.onDuohaojunClick(conversation);
                } else {
                    listener.onNormalClick(conversation);
                }
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            //多号君会话不响应长按
            if (listener != null && !conversation.isDuohaojun()) {
                listener.onLongClick(conversation);
            }
            // Returns true even when nothing is called, so the long press is consumed and no
            // ordinary click follows it, duohaojun rows included.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // Must mirror the offset in bindItemView: the count is one more than the list size
        // whenever a pinned conversation is set.
        return conversations.size() + (pinnedConversation != null ? 1 : 0);
    }

    /**
     * 自定义回调接口
     */
    public interface SmsItemListener {
        //多号君会话点击
        void onDuohaojunClick(SmsConversation conversation);
        //普通点击
        void onNormalClick(SmsConversation conversation);
        //长按
        void onLongClick(SmsConversation conversation);
    }

    /**
     * Same views as the select holder minus the checkbox, filled by ButterKnife in the private
     * constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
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
