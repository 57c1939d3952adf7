package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.task.MarketHelper;
import com.cmic.thirdpartyapi.heduohao.bean.MarketingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows marketing items with a type icon, title, optional content and a red dot for items whose ID
 * MarketHelper does not hold.
 */
public class MarketingAdapter extends RecyclerView.Adapter<MarketingAdapter.ViewHolder> {

    private static final String TYPE_QUESTIONNAIRE = "1";   // 问卷调查
    private static final String TYPE_NOTICE = "2";          // 公告广播
    private static final String TYPE_ACTIVITY = "3";        // 营销活动
    private static final String TYPE_REMOTE_ICON = "4";     // 远程更新的图片

    private Context context;
    private List<MarketingInfo> marketingList;
    private MarketHelper marketHelper;

    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(MarketingInfo marketingInfo);
    }


    public MarketingAdapter(Context context) {
        this.context = context;
        marketingList = new ArrayList<>();
        marketHelper = MarketHelper.getInstance(this.context);
    }


    /**
     * The list is kept as given, not copied; changing it later needs another setData or notify
     * call.
     */
    public void setData(List<MarketingInfo> marketingList) {
        this.marketingList = marketingList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_marketing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // type=1：问卷调查
        // type=2：公告/广播
        // type=3：营销活动
        // type=4：通过iconUrl字段下发图片来替换小图标
        final MarketingInfo marketingInfo = marketingList.get(position);
        String type = marketingInfo.type;
        // Type 4 takes its image from iconUrl through the image loader; the other types use
        // bundled drawables.
        if (TYPE_REMOTE_ICON.equals(type)) {
            com.bumptech.glide.Glide.with(context)
                    .load(marketingInfo.iconUrl)
                    .error(R.drawable.hdh_market_activity).dontAnimate()
                    .into(holder.mIvIcon);
        } else {
            switch (type) {
                case TYPE_QUESTIONNAIRE:
                    holder.mIvIcon.setImageResource(R.drawable.hdh_market_questionnaire);
                    break;
                case TYPE_NOTICE:
                    holder.mIvIcon.setImageResource(R.drawable.hdh_market_notice);
                    break;
                case TYPE_ACTIVITY:
                // Unknown type strings share the activity icon.
                default:
                    holder.mIvIcon.setImageResource(R.drawable.hdh_market_activity);
                    break;
            }
        }
        holder.mTvTitle.setText(marketingInfo.title);
        // 已点击过的营销项不显示红点
        boolean click = marketHelper.hasMarketingId(marketingInfo.marketId);
        if (click) {
            holder.mIvRedPoint.setVisibility(View.GONE);
        } else {
            holder.mIvRedPoint.setVisibility(View.VISIBLE);
        }
        // Empty or null content hides the line entirely rather than leaving a blank gap.
        if (TextUtils.isEmpty(marketingInfo.content)) {
            holder.mTvContent.setVisibility(View.GONE);
        } else {
            holder.mTvContent.setVisibility(View.VISIBLE);
            holder.mTvContent.setText(marketingInfo.content);
        }
        // Every row is rebound after the listener runs, so any ID the listener records in
        // MarketHelper clears its red dot at once.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(marketingInfo);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return marketingList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.iv_red_point)
        ImageView mIvRedPoint;
        @BindView(R.id.tv_content)
        TextView mTvContent;

        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
