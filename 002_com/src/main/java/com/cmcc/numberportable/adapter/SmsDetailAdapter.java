/*
 * Shows one SMS conversation as a RecyclerView list of chat bubbles. getItemViewType picks a send
 * or receive layout for each SmsInfo. onBindViewHolder fills in the time, rewrites the links it
 * detects in the text as colored LinkSpan entries, and chooses the number icon and bubble
 * background from the message's fuhao flag and type. The fuhao1 to fuhao3 enabled states are read
 * once in the constructor and do not change for the adapter's life. Long presses and link taps go
 * to the SmsDetailListener set through setListener; with no listener they are dropped.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.SmsInfo;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.component.FixTouchConsumeTextView;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SmsDetailAdapter extends RecyclerView.Adapter<SmsDetailAdapter.ViewHolder> {

    private Context context;
    private List<SmsInfo> smsList;
    SmsDetailListener listener;

    private static final int VIEW_TYPE_SEND = 0;
    private static final int VIEW_TYPE_RECEIVE = 1;

    /**
     * These flags are set from ViceNumberInfo records with status 1 whose CallingID is "1", "2" or
     * "3", and they decide whether a fuhao icon is drawn enabled or unabled.
     */
    private boolean fuhao1Enabled;
    private boolean fuhao2Enabled;
    private boolean fuhao3Enabled;

    public SmsDetailAdapter(Context context) {
        this.context = context;
        this.smsList = new ArrayList<>();

        loadFuhaoStates();
    }

    /**
     * All three flags are reset first, then a flag is set for each record whose CallingID matches.
     * A null result leaves all three false, and a repeated CallingID just sets the same flag
     * again.
     */
    private void loadFuhaoStates() {
        fuhao1Enabled = false;
        fuhao2Enabled = false;
        fuhao3Enabled = false;
        ArrayList<ViceNumberInfo> viceNumbers = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
        if (viceNumbers != null) {
            for (ViceNumberInfo info : viceNumbers) {
                if ("1".equals(info.CallingID)) {
                    fuhao1Enabled = true;
                } else if ("2".equals(info.CallingID)) {
                    fuhao2Enabled = true;
                } else if ("3".equals(info.CallingID)) {
                    fuhao3Enabled = true;
                }
            }
        }
    }

    /**
     * The given items are copied into the adapter's own list, so later changes to the caller's
     * list do not show until this is called again. A null argument throws in addAll after the old
     * rows were already cleared.
     */
    public void setSmsList(List<SmsInfo> smsList) {
        this.smsList.clear();
        notifyDataSetChanged();
        this.smsList.addAll(smsList);
        notifyDataSetChanged();
    }

    @Override
    public SmsDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == VIEW_TYPE_SEND) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_sms_detail_send, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_sms_detail_receive, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SmsDetailAdapter.ViewHolder holder, int position) {
        final SmsInfo smsInfo = smsList.get(position);
        holder.mTvTime.setText(TimeUtils.formatTime(smsInfo.getDate(), true));
        String content = smsInfo.getContent();
        // Linkify runs on this SpannableString only to find link ranges; the URLSpans it adds
        // carry the URL text that LinkSpan later matches on.
        SpannableString spannableString = new SpannableString(content);
        //使用Linkify自动给特殊数据加超链接
        Linkify.addLinks(spannableString, Linkify.ALL);
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        // The builder starts from the same content, so the start and end offsets read from
        // spannableString fit it one to one.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        //清除系统的默认链接样式，替换为自定义样式
        spannableStringBuilder.clearSpans();
        for (URLSpan urlSpan : urlSpans) {
            int linkColor = context.getResources().getColor(R.color.color_00AB99);
            // Type 2 bubbles draw their links in white; every other type, including type 5, uses
            // color_00AB99.
            if (2 == smsInfo.getType()) {
                linkColor = Color.WHITE;
            }
            spannableStringBuilder.setSpan(new LinkSpan(urlSpan.getURL(), linkColor),
                    spannableString.getSpanStart(urlSpan),
                    spannableString.getSpanEnd(urlSpan),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.mTvContent.setText(spannableStringBuilder);
        holder.mTvContent.setMovementMethod(FixTouchConsumeTextView.MovementMethodHolder.getInstance());

        boolean sendFailed = false;
        // Type 5 replaces whichever number icon would be shown with the send-failed icon, while
        // the bubble background still follows the fuhao branch.
        if (5 == smsInfo.getType()) {
            sendFailed = true;
        }

        // The first true flag wins, checked in the order fuhao1, fuhao2, fuhao3. A message with
        // none of them gets the main-number icon and the non-fuhao bubble.
        if (smsInfo.isFuhao1()) {
            holder.mIvNumber.setImageResource(sendFailed ? R.drawable.hdh_send_failed : (fuhao1Enabled ? R.drawable.ic_fuhao1_enabled : R.drawable.ic_fuhao1_unabled));
            setBubbleBackground(holder, smsInfo.getType(), true);
        } else if (smsInfo.isFuhao2()) {
            holder.mIvNumber.setImageResource(sendFailed ? R.drawable.hdh_send_failed : (fuhao2Enabled ? R.drawable.ic_fuhao2_enabled : R.drawable.ic_fuhao2_unabled));
            setBubbleBackground(holder, smsInfo.getType(), true);
        } else if (smsInfo.isFuhao3()) {
            holder.mIvNumber.setImageResource(sendFailed ? R.drawable.hdh_send_failed : (fuhao3Enabled ? R.drawable.ic_fuhao3_enabled : R.drawable.ic_fuhao3_unabled));
            setBubbleBackground(holder, smsInfo.getType(), true);
        } else {
            holder.mIvNumber.setImageResource(sendFailed ? R.drawable.hdh_send_failed : R.drawable.ic_zhuhao_enabled);
            setBubbleBackground(holder, smsInfo.getType(), false);
        }

        // The listener field is read at press time, so a listener set after binding still receives
        // the event; returning true consumes the long press.
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(smsInfo);
            }
            return true;
        });
    }

    /**
     * Types 2 and 5 get a fuhao or a main send background. All other types share one receive
     * background, whatever the fuhao flag.
     */
    private void setBubbleBackground(ViewHolder holder, int type, boolean fuhao) {
        if (2 == type || 5 == type) {
            //发送
            holder.mLlContent.setBackgroundResource(fuhao ? R.drawable.bg_sms_send_fuhao : R.drawable.bg_sms_send_main);
        } else {
            //接收
            holder.mLlContent.setBackgroundResource(R.drawable.bg_sms_receive);
        }
    }

    /**
     * This must agree with setBubbleBackground: types 2 and 5 make onCreateViewHolder inflate
     * item_sms_detail_send, and any other type gets the receive layout.
     */
    @Override
    public int getItemViewType(int position) {
        int type = smsList.get(position).getType();
        if (2 == type || 5 == type) {
            //发送
            return VIEW_TYPE_SEND;
        } else {
            //接收
            return VIEW_TYPE_RECEIVE;
        }
    }

    @Override
    public int getItemCount() {
        return smsList.size();
    }

    public void setListener(SmsDetailListener listener) {
        this.listener = listener;
    }

    /**
     * onItemLongClick comes from the row and the other three from LinkSpan taps; numbers and
     * emails arrive with the scheme prefix already removed.
     */
    public interface SmsDetailListener {
        void onItemLongClick(SmsInfo sms);

        void onNumberClick(String number);

        void onUrlClick(String url);

        void onEmailClick(String email);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_number)
        ImageView mIvNumber;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_content)
        FixTouchConsumeTextView mTvContent;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;

        private ViewHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields through SmsDetailAdapter$ViewHolder_ViewBinding; the
            // returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 自定义超链接样式
     */
    @NBSInstrumented
    private class LinkSpan extends ClickableSpan {

        private String url;
        private int color;

        private LinkSpan(String url, int color) {
            this.url = url;
            this.color = color;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the paint's link color and underline, then the color is overwritten
            // with the one chosen in onBindViewHolder.
            super.updateDrawState(ds);
            ds.setColor(color);
        }

        @Override
        public void onClick(@NonNull View widget) {
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            // For "tel:123" only the text after the first colon, "123", is passed on. http and
            // https URLs are passed whole, mailto drops its prefix the same way, and any other
            // scheme does nothing.
            if (url.startsWith("tel:")) {
                String number = url.substring(url.indexOf(":") + 1);
                if (listener != null) {
                    listener.onNumberClick(number);
                }
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                if (listener != null) {
                    listener.onUrlClick(url);
                }
            } else if (url.startsWith("mailto:")) {
                String email = url.substring(url.indexOf(":") + 1);
                if (listener != null) {
                    listener.onEmailClick(email);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
