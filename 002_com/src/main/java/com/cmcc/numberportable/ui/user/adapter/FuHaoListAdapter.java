package com.cmcc.numberportable.ui.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.db.DBTableFuKaInfo;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.ui.component.SwitchButton;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubInfoNew;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import butterknife.ButterKnife;

/**
 * The user tab's list: an optional header (login or apply banner), one row per vice number (in
 * use, being applied for, or failed), one row per secondary card, and an optional footer. Switch
 * changes and single-number queries go to the server on the executor; their results are posted on
 * the RxBus for the tab.
 */
public class FuHaoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions run in this order: an optional header, then the vice numbers, then the secondary
     * cards, then an optional footer.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_PROCESSING = 2;
    private static final int TYPE_FAILED = 3;
    private static final int TYPE_FUKA = 4;
    private static final int TYPE_FOOTER = 5;

    private final Activity activity;
    private final ExecutorService executor;
    private ArrayList<ViceNumberInfo> viceNumbers;
    private List<DBTableFuKaInfo> fuKaInfos;
    private View headerView;
    private View footerView;

    public FuHaoListAdapter(Activity activity, ArrayList<ViceNumberInfo> viceNumbers, List<DBTableFuKaInfo> fuKaInfos,
                            ExecutorService executor, DialogFactory dialogFactory, DialogGuide guideDialog) {
        this.activity = activity;
        this.viceNumbers = viceNumbers;
        this.fuKaInfos = fuKaInfos;
        this.executor = executor;
    }

    /**
     * The given lists are held as they are and every row is redrawn.
     */
    public void updateData(ArrayList<ViceNumberInfo> viceNumbers, List<DBTableFuKaInfo> fuKaInfos) {
        this.viceNumbers = viceNumbers;
        this.fuKaInfos = fuKaInfos;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, a header, 2 vice numbers, 3 cards and no footer give 6 rows.
        return headerCount() + viceNumbers.size() + fuKaInfos.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // Example: with a header and 2 vice numbers, position 3 gives index 2, which is card 0.
        int index = position - headerCount();
        if (index < viceNumbers.size()) {
            String status = viceNumbers.get(index).bussinessStatus;
            // Status "2" shows as processing and "3" as failed. Any other value, null included,
            // shows a normal row.
            return "2".equals(status) ? TYPE_PROCESSING : "3".equals(status) ? TYPE_FAILED : TYPE_NORMAL;
        }
        // Anything past the cards is the footer. getItemCount only counts that row when footerView
        // is set.
        return index - viceNumbers.size() < fuKaInfos.size() ? TYPE_FUKA : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(headerView);
            case TYPE_FOOTER:
                return new RecyclerView.ViewHolder(footerView) { };
            case TYPE_PROCESSING:
                return new ProcessingViewHolder(inflater.inflate(R.layout.item_user_fuhao_processing, parent, false));
            case TYPE_FAILED:
                return new FailedViewHolder(inflater.inflate(R.layout.item_user_fuhao_failed, parent, false));
            case TYPE_FUKA:
                return new FuKaNormalViewHolder(inflater.inflate(R.layout.item_user_fuka_normal, parent, false));
            default:
                return new NormalViewHolder(inflater.inflate(R.layout.item_user_fuhao_normal, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders match no branch below, so index is only read for list rows.
        int index = position - headerCount();
        if (holder instanceof NormalViewHolder) {
            bindNormal((NormalViewHolder) holder, viceNumbers.get(index));
        } else if (holder instanceof ProcessingViewHolder) {
            ProcessingViewHolder h = (ProcessingViewHolder) holder;
            h.number.setText(viceNumbers.get(index).Number);
            h.desc.setText(R.string.user_fuhao_processing);
        } else if (holder instanceof FailedViewHolder) {
            FailedViewHolder h = (FailedViewHolder) holder;
            final String number = viceNumbers.get(index).Number;
            h.number.setText(number);
            h.desc.setText(R.string.user_fuhao_failed);
            // The listener is set again on every bind, so a recycled row posts the number it shows
            // now.
            h.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getDefault().post(new TagEvent("reapply_fuhao_event", number));
                }
            });
        } else if (holder instanceof FuKaNormalViewHolder) {
            final FuKaNormalViewHolder h = (FuKaNormalViewHolder) holder;
            // Cards follow the vice numbers, so the number of vice numbers is subtracted from the
            // index.
            DBTableFuKaInfo info = fuKaInfos.get(index - viceNumbers.size());
            h.fukaNumber.setText(info.subphone);
            h.interceptStatus.setText(info.isCallForwardStatusOn() ? R.string.user_fuka_forward_on : R.string.user_fuka_forward_off);
            h.alarmMessageTitle.setText(activity.getString(R.string.user_fuka_alarm_count, info.alarmMessageCount));
            toggleOnClick(h.fukaMore, h.fukaExpandDetail);
        }
    }

    private void bindNormal(NormalViewHolder h, final ViceNumberInfo info) {
        h.fuhaoNumber.setText(info.Number);
        h.fuhaoAlias.setText(info.NickName);
        h.fuhaoAlias2.setText(info.NickName);
        h.tariffExpireTime.setText(info.expireTime);
        // The first state digit, as the tab keeps it: 1 off, 2 not answering calls, 3 not
        // receiving SMS, 4 both, 0 on.
        String first = TextUtils.isEmpty(info.state) ? "0" : info.state.substring(0, 1);
        // An empty state counts as "0". Only "1" shows the number as off; any other first digit
        // shows it as on.
        boolean on = !"1".equals(first);
        h.powerOn.setVisibility(on ? View.VISIBLE : View.GONE);
        h.powerOff.setVisibility(on ? View.GONE : View.VISIBLE);
        listen(h.switchPower, on, info.Number, "power_change");
        listen(h.switchNotAnswerPhone, "2".equals(first) || "4".equals(first), info.Number, "not_answer_phone_change");
        listen(h.switchNotReceiveSms, "3".equals(first) || "4".equals(first), info.Number, "not_receive_sms_change");
        toggleOnClick(h.fuhaoMore, h.fuhaoMoreInfo);
    }

    /**
     * A detail view that is invisible, not just gone, also becomes visible on the first tap.
     */
    private static void toggleOnClick(View handle, final View detail) {
        handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail.setVisibility(detail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void listen(SwitchButton button, boolean checked, final String number, final String event) {
        // The old listener is removed before setChecked. Otherwise showing a recycled row's state
        // would send a change to the server.
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The server call runs on the executor. The switch keeps its new position whatever
                // the result, and the tab learns the outcome from the RxBus event.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        changeSwitch(number, event, isChecked);
                    }
                });
            }
        });
    }

    /** Sends one switch change and posts event + "_success_event" (number, on) or "_failure_event" (message). */
    private void changeSwitch(String number, String event, boolean on) {
        String authCode = SettingUtil.getAuthCode(activity);
        ESubphoneStatusTag tag = on ? ESubphoneStatusTag.subphone_state_on : ESubphoneStatusTag.subphone_state_off;
        RespResult result;
        // Any event other than the two named above goes to the SMS switch.
        if ("power_change".equals(event)) {
            result = GlobalDHTSDK.subphoneSwitch(authCode, number, tag);
        } else if ("not_answer_phone_change".equals(event)) {
            result = GlobalDHTSDK.subphoneVirOnOff(authCode, number, tag);
        } else {
            result = GlobalDHTSDK.subphoneMsgOnOff(authCode, number, tag);
        }
        // Only id "0000" counts as success. A null result posts the local failure text; anything
        // else posts the server's message.
        if (result != null && "0000".equals(result.getId())) {
            RxBus.getDefault().post(new TagEvent(event + "_success_event", number, on));
        } else {
            RxBus.getDefault().post(new TagEvent(event + "_failure_event",
                    result == null ? activity.getString(R.string.user_fuhao_request_failed) : result.getMsg()));
        }
    }

    /** Asks the server for one vice number's details and posts them as query_single_fuhao_info_*. */
    public void querySubPhone(final String number) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RespSubInfoNew info = GlobalDHTSDK.subphoneInfoGetNew(SettingUtil.getAuthCode(activity), number);
                // The success event carries the info first and the number second, unlike the
                // switch event's (number, on).
                if (info != null && info.getResult() != null && "0000".equals(info.getResult().getId())) {
                    RxBus.getDefault().post(new TagEvent("query_single_fuhao_info_success_event", info.getSubPhoneinfo(), number));
                } else {
                    RxBus.getDefault().post(new TagEvent("query_single_fuhao_info_failure_event",
                            info == null || info.getResult() == null
                                    ? activity.getString(R.string.user_fuhao_request_failed) : info.getResult().getMsg()));
                }
            }
        });
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView applyFuHaoBanner;
        Button applyViceBtn;
        ImageView applyFuHaoBannerLogin;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView fuhaoNumber;
        SwitchButton switchPower;
        TextView powerOff;
        TextView powerOn;
        RelativeLayout layoutPower;
        ImageView fuhaoNumberTag;
        ImageView fuhaoAnswerPhone;
        ImageView fuhaoReceiveSms;
        ImageView fuhaoTimingPower;
        TextView fuhaoAlias;
        RelativeLayout fuhaoMore;
        ImageView fuhaoMoreIv;
        LinearLayout fuhaoMoreInfo;
        TextView tariffExpireTime;
        RelativeLayout tariffInfo;
        TextView txtNoPhone;
        SwitchButton switchNotAnswerPhone;
        RelativeLayout layoutNotAnswerPhone;
        TextView txtNoSms;
        SwitchButton switchNotReceiveSms;
        RelativeLayout layoutNotReceiveSms;
        RelativeLayout layoutViceSmsFetch;
        View newview03;
        RelativeLayout layoutViceTime;
        View newview02;
        LinearLayout layoutViceName;
        LinearLayout layoutDetail;
        LinearLayout layoutMore;
        RelativeLayout layoutNormal;
        RelativeLayout fuhaoInfoCollapse;
        ImageView fuhaoAnswerPhone2;
        ImageView fuhaoReceiveSms2;
        ImageView fuhaoTimingPower2;
        TextView fuhaoAlias2;

        NormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ProcessingViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView desc;
        TextView action;
        RelativeLayout layoutProcessing;
        RelativeLayout fuhaoInfoProcessing;

        ProcessingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FailedViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView desc;
        TextView action;
        RelativeLayout layoutFailed;
        RelativeLayout fuhaoInfoFailed;

        FailedViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FuKaNormalViewHolder extends RecyclerView.ViewHolder {
        TextView fukaNumber;
        RelativeLayout fukaTitle;
        ImageView fukaNumberTag;
        TextView fukaDesc;
        LinearLayout fukaMoreInfo;
        LinearLayout fukaTapForMoreInfo;
        ImageView fukaMoreIv;
        RelativeLayout fukaMore;
        RelativeLayout fukaCollapse;
        TextView interceptStatus;
        View fukaFunctionDivider;
        RelativeLayout interceptInfo;
        TextView alarmMessageTitle;
        RelativeLayout alarmMessageInfo;
        LinearLayout fukaExpandDetail;
        RelativeLayout layoutFuka;
        RelativeLayout fukaInfoNormal;

        FuKaNormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
