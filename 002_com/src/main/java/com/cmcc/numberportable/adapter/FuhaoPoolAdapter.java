/*
 * Shows a list of candidate numbers, each with a star, a formatted number, and share and buy
 * icons. setData swaps in a new list together with the tail the user chose, then redraws every
 * row. onBindViewHolder splits each 11-character number into three groups, colours the tail part
 * when the item reports a tail match, and picks the icons from the status code. Taps on the icons
 * go to OnActionListener along with the item and its tail-match flag. The main number is read from
 * settings once, when the adapter is built.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmic.thirdpartyapi.heduohao.bean.StatusInfo;

import java.util.ArrayList;
import java.util.List;

public class FuhaoPoolAdapter extends RecyclerView.Adapter<FuhaoPoolAdapter.ViewHolder> {

    private static final String STATUS_AVAILABLE = "A";
    private static final String STATUS_SOLD = "S";

    private Context context;
    private List<StatusInfo> statusList;
    private String tailNumber;          // 自定义尾号
    private String mainNumber;          // 注册的主号码
    // 是否能购买副号
    private boolean buyEnabled;
    /**
     * This is read at tap time, so a listener set after rows are bound still receives their
     * clicks. While it is null, taps do nothing.
     */
    OnActionListener listener;

    public interface OnActionListener {
        void onShareClick(StatusInfo statusInfo, boolean tailMatch);
        void onOrderClick(StatusInfo statusInfo, boolean tailMatch);
    }


    /**
     * buyEnabled only decides the buy icon for available numbers. The main number is fetched here
     * once and is not refreshed if settings change later.
     */
    public FuhaoPoolAdapter(Context context, boolean buyEnabled) {
        this.context = context;
        this.buyEnabled = buyEnabled;
        statusList = new ArrayList<>();
        mainNumber = SettingUtil.getMainNumber(this.context);
    }

    /**
     * The list is kept by reference and every row is rebound. tailNumber must be non-null whenever
     * an item reports a tail match, because binding calls endsWith and equals on it.
     */
    public void setData(List<StatusInfo> statusList, String tailNumber) {
        this.statusList = statusList;
        this.tailNumber = tailNumber;
        notifyDataSetChanged();
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_fuhao_pool, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StatusInfo statusInfo = statusList.get(position);
        boolean tailMatched = statusInfo.isTailMatched();
        String number = statusInfo.getNumber();
        // 正常的号码规范11位
        if (!TextUtils.isEmpty(number) && number.length() == 11) {
            // 格式化显示号码
            String start = number.substring(0,3);
            String mid = number.substring(3,7);
            String end = number.substring(number.length()-4);
            // For example, 13812345678 becomes "138 1234 5678", which is 13 characters long, with
            // the last group at indices 9 to 12.
            String display = String.format("%s %s %s", start, mid, end);
            String status = statusInfo.getStatus();
            if (tailMatched) {
                // 主号码以自定义尾号结尾时显示星标
                boolean hasStar = mainNumber.endsWith(tailNumber);
                holder.mIvStar.setVisibility(hasStar ? View.VISIBLE : View.INVISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder(display);
                // 尾号与后四位相同时高亮后四位，否则高亮后三位
                int num = tailNumber.equals(end) ? 9 : 10;
                ForegroundColorSpan span = new ForegroundColorSpan(
                        context.getResources().getColor(R.color.color_00AB99));
                // The span runs from num to the end: num 9 colours "5678" when tailNumber is
                // "5678", and otherwise num 10 colours only "678".
                builder.setSpan(span, num, display.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTvNumber.setText(builder);
            } else {
                holder.mIvStar.setVisibility(View.INVISIBLE);
                holder.mTvNumber.setText(display);
            }
            // Any status other than A or S sets no icon, so a recycled holder keeps the images
            // from its previous item.
            if (STATUS_AVAILABLE.equals(status)) {
                holder.mIvBuy.setImageResource(buyEnabled
                        ? R.drawable.ic_buy_able : R.drawable.ic_buy_unable);
                holder.mIvShare.setImageResource(R.drawable.ic_share_able);
            } else if(STATUS_SOLD.equals(status)) {
                holder.mIvBuy.setImageResource(R.drawable.ic_buy_unable);
                holder.mIvShare.setImageResource(R.drawable.ic_share_unable);
            }
            // The lambdas capture this item and its tail flag, replacing whatever listener the
            // recycled holder had from an earlier row.
            holder.mIvShare.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShareClick(statusInfo, tailMatched);
                }
            });
            holder.mIvBuy.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOrderClick(statusInfo, tailMatched);
                }
            });
        } else {
            // Numbers that are empty or not 11 characters are shown as they are, with both icons
            // disabled. The click listeners are removed so a recycled row cannot fire the previous
            // item's action.
            holder.mIvStar.setVisibility(View.INVISIBLE);
            holder.mTvNumber.setText(number);
            holder.mIvBuy.setImageResource(R.drawable.ic_buy_unable);
            holder.mIvShare.setImageResource(R.drawable.ic_share_unable);
            holder.mIvShare.setOnClickListener(null);
            holder.mIvBuy.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_star)
        ImageView mIvStar;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.iv_share)
        ImageView mIvShare;
        @BindView(R.id.iv_buy)
        ImageView mIvBuy;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
