/*
 * Drives a card list in which each adapter position maps to one row kind: an optional
 * profit-center row, an apply header, vice-number cards (normal, pending or real-name states),
 * device cards, and a footer with car/watch tiles and an ad banner. getItemCount and
 * getItemViewType derive this layout from the shared Data object. Each bind method recomputes a
 * list index from the same offsets before reading fuhaoList or deviceList. Taps open activities or
 * web pages, while switches send requests through the facade or DeviceService and are reverted on
 * failure by setSwitchCheckedSilently, whose switchUpdating flag keeps listeners quiet. Expanded
 * cards are tracked by isChecked flags on the model items; clearCheckedStates resets them all
 * before a successful load expands a single card.
 */
package com.cmcc.numberportable.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.activity.fuhao.CallSettingActivity;
import com.cmcc.numberportable.activity.fuhao.FuhaoPoolActivity;
import com.cmcc.numberportable.activity.fuhao.NewOrderFuhaoActivity;
import com.cmcc.numberportable.activity.fuhao.RecoverFuhaoActivity;
import com.cmcc.numberportable.activity.fuhao.RemarkNameActivity;
import com.cmcc.numberportable.activity.fuhao.SmsSettingActivity;
import com.cmcc.numberportable.activity.fuhao.TimingSwitchActivity;
import com.cmcc.numberportable.activity.fuhao.VoiceBoxActivity;
import com.cmcc.numberportable.activity.watch.SelectWatchActivity;
import com.cmcc.numberportable.activity.watch.UnbindWatchActivity;
import com.cmcc.numberportable.manager.AdvertManager;
import com.cmcc.numberportable.bean.Data;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.component.BannerHolder;
import com.cmcc.numberportable.component.SwitchButton;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ClipboardUtils;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.RSAUtils;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.utils.log.Log;
import com.cmcc.numberportable.utils.misc.DeviceUtil;
import com.cmcc.numberportable.utils.misc.GlideRoundTransform;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.DeviceService;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;
import com.cmic.thirdpartyapi.heduohao.bean.SubPhoneInfo;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.SubPhoneInfoResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.TariffResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.EmptyBody;
import com.cmic.thirdpartyapi.utils.RxUtils;
import com.noober.menu.FloatMenu;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

/**
 * @description 描述：副号卡片RecyclerView的适配器
 */
public class FuhaoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Simple class name, used as the log tag and as the "from" extra when the real-name page is
     * opened.
     */
    static final String TAG = FuhaoListAdapter.class.getSimpleName();
    /**
     * Flag strings passed to disableService: FLAG_ON when the power switch is turned on, FLAG_OFF
     * when it is turned off.
     */
    private static final String FLAG_OFF = "0";
    private static final String FLAG_ON = "1";

    /**
     * View type ids returned by getItemViewType and consumed by onCreateViewHolder.
     * FUHAO_PROCESSING and TERMINAL_NORMAL_UNUSED share one layout and holder, and bindProcessing
     * tells them apart by calling getItemViewType again.
     */
    private static final int VIEW_TYPE_APPLY_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_FUHAO_NORMAL = 2; //副号正常
    private static final int VIEW_TYPE_FUHAO_PROCESSING = 3; //副号实名状态
    private static final int VIEW_TYPE_TERMINAL_NORMAL_UNUSED = 4;
    private static final int VIEW_TYPE_TERMINAL_NORMAL = 5;
    private static final int VIEW_TYPE_TERMINAL_ABNORMAL = 6;
    private static final int VIEW_TYPE_PROFIT_CENTER = 7;

    /**
     * Set only while the adapter is attached to a RecyclerView and null otherwise; isBannerVisible
     * reads it to decide whether an ad page is really on screen.
     */
    private RecyclerView recyclerView;
    RxAppCompatActivity activity;
    /**
     * Model for every row, replaced as a whole by setData; the adapter writes isChecked and some
     * device fields straight into its list items.
     */
    private Data data;
    /**
     * True only inside setSwitchCheckedSilently. The switch listeners and switchFuhaoPower return
     * early while it is set, so a programmatic revert does not send a second request.
     */
    private boolean switchUpdating;
    /**
     * Reports ad clicks and ad impressions coming from the footer banner.
     */
    AdvertManager adReporter;
    /**
     * Created once per adapter from the activity; used for power switching, vice-number details
     * and tariff queries.
     */
    private HeDuoHaoAndSalesFacade api;
    /**
     * Auto-scroll period in milliseconds, used only when the banner holds more than one ad.
     */
    private static final int BANNER_INTERVAL_MS = 5000;

    /**
     * One dialog factory for the adapter; the tariff hint dialog is dismissed through this same
     * instance.
     */
    DialogFactory dialogFactory;

    // 副号详细信息
    SubPhoneInfo subPhoneInfo;

    /**
     * The activity serves as context, as the lifecycle source for binding requests and as host for
     * LoadingObserver. data must not be null, because getItemCount reads its fields directly.
     */
    public FuhaoListAdapter(RxAppCompatActivity activity, Data data) {
        this.activity = activity;
        this.data = data;
        this.api = HeDuoHaoAndSalesFacade.create(activity);
        this.dialogFactory = new DialogFactory();
        this.adReporter = new AdvertManager(activity);
    }

    /**
     * Replaces the model and rebinds every row; which cards appear expanded now comes from the
     * isChecked flags in the new data.
     */
    public void setData(Data data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Keeps the host list so the banner can check whether the footer is the last visible row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Clearing the reference makes isLastItemVisible return false, so no ad impression is reported
     * while the adapter is detached.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Maps each view type to its layout and holder. Types 3 and 4 inflate the same processing
     * layout. An id outside the eight constants leaves viewHolder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_PROFIT_CENTER:
                view = LayoutInflater.from(activity).inflate(R.layout.header_profit_center, parent, false);
                viewHolder = new ProfitCenterViewHolder(view);
                break;
            case VIEW_TYPE_APPLY_HEADER:
                view = LayoutInflater.from(activity).inflate(R.layout.header_apply_fuhao, parent, false);
                viewHolder = new ApplyFuhaoHeaderViewHolder(view);
                break;
            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(activity).inflate(R.layout.footer_fuhao, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
            case VIEW_TYPE_FUHAO_NORMAL:
                view = LayoutInflater.from(activity).inflate(R.layout.item_fuhao_info_normal, parent, false);
                viewHolder = new FuhaoNormalViewHolder(view);
                break;
            case VIEW_TYPE_FUHAO_PROCESSING:
            case VIEW_TYPE_TERMINAL_NORMAL_UNUSED:
                view = LayoutInflater.from(activity).inflate(R.layout.item_fuhao_info_processing, parent, false);
                viewHolder = new ProcessingViewHolder(view);
                break;
            case VIEW_TYPE_TERMINAL_NORMAL:
                view = LayoutInflater.from(activity).inflate(R.layout.item_terminal_info_normal, parent, false);
                viewHolder = new TerminalNormalViewHolder(view);
                break;
            case VIEW_TYPE_TERMINAL_ABNORMAL:
                view = LayoutInflater.from(activity).inflate(R.layout.item_terminal_info_abnomal, parent, false);
                viewHolder = new TerminalAbnomalViewHolder(view);
                break;
        }
        return viewHolder;
    }


    /**
     * Dispatches on the holder class, not the view type, so both view types that share
     * ProcessingViewHolder reach bindProcessing, which separates them. The header, footer and
     * profit-center binders ignore position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FuhaoNormalViewHolder) {
            bindFuhaoNormal((FuhaoNormalViewHolder) viewHolder, position);
        } else if (viewHolder instanceof ProcessingViewHolder) {
            bindProcessing((ProcessingViewHolder) viewHolder, position);
        } else if (viewHolder instanceof ApplyFuhaoHeaderViewHolder) {
            bindApplyFuhaoHeader((ApplyFuhaoHeaderViewHolder) viewHolder);
        } else if (viewHolder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) viewHolder);
        } else if (viewHolder instanceof TerminalNormalViewHolder) {
            bindTerminalNormal((TerminalNormalViewHolder) viewHolder, position);
        } else if (viewHolder instanceof TerminalAbnomalViewHolder) {
            bindTerminalAbnormal((TerminalAbnomalViewHolder) viewHolder, position);
        } else if (viewHolder instanceof ProfitCenterViewHolder) {
            bindProfitCenter((ProfitCenterViewHolder) viewHolder);
        }
    }

    /**
     * The whole profit-center row is clickable. Logged-out users go to login with no goto extra.
     * Logged-in users with network get a signed URL opened in the web activity with sharing on and
     * the profit-center flag set.
     */
    private void bindProfitCenter(ProfitCenterViewHolder holder) {
        holder.itemView.setOnClickListener(view -> {
            if (Utils.isLogin(activity)) {
                if (!NetUtil.checkNetStatus(activity)) {
                    NetUtil.showNoNetDialog(activity);
                } else {
                    BuriedPoint.getInstance().onEventForAnalyze(activity, "1460440");
                    String url = RSAUtils.getUrlSign(activity, "http://service.example/hdhLogin", "qyzx2019_app");
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("shareType", "current");
                    intent.putExtra("title", "权益中心");
                    intent.putExtra("share", true);
                    intent.putExtra("from", "marketing");
                    intent.putExtra("EXTRA_PROFIT_CENTER", true);
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Loads the header background with rounded corners (radius 3 passed to GlideRoundTransform).
     * The detail link opens the introduction page. Tapping the background opens the number pool,
     * or opens login with a goto extra naming the pool so the flow can continue there after login.
     */
    private void bindApplyFuhaoHeader(ApplyFuhaoHeaderViewHolder holder) {
        Glide.with(activity)
                .load(R.drawable.bg_apply_fuhao)
                .transform(new GlideRoundTransform(activity, 3))
                .into(holder.mIvBg);
        holder.mTvKnowDetail.setOnClickListener(view -> openIntroduction());
        holder.mIvBg.setOnClickListener(view -> {
            if (Utils.isLogin(activity)) {
                if (!NetUtil.checkNetStatus(activity)) {
                    NetUtil.showNoNetDialog(activity);
                } else {
                    BuriedPoint.getInstance().onEventForAnalyze(activity, "1400502");
                    Intent intent = new Intent(activity, FuhaoPoolActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1400501");
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("EXTRA_GOTO", "EXTRA_GOTO_FUHAO_POOL");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Returns without binding while deviceList is null, so a recycled footer keeps its old
     * content. With an empty device list the footer shows separate car and watch tiles. With at
     * least one device it shows only the large car tile.
     */
    private void bindFooter(FooterViewHolder holder) {
        if (data.deviceList == null) {
            return;
        }

        if (data.deviceList.isEmpty()) {
            holder.mLlCarAndWatch.setVisibility(View.VISIBLE);
            holder.mRlCarBig.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(R.drawable.bg_car)
                    .transform(new GlideRoundTransform(activity, 3))
                    .into(holder.mIvCar);
            Glide.with(activity)
                    .load(R.drawable.bg_watch)
                    .transform(new GlideRoundTransform(activity, 3))
                    .into(holder.mIvWatch);
            // Car tile: logged-in users open the car page directly (that method checks the
            // network); others log in first, with a goto extra naming that page.
            holder.mRlCar.setOnClickListener(view -> {
                if (Utils.isLogin(activity)) {
                    openHmncPage();
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("EXTRA_GOTO", "EXTRA_GOTO_HMNC");
                    activity.startActivity(intent);
                }
            });
            // The watch tile needs login and network before it opens watch selection; each branch
            // records its own analytics event.
            holder.mRlWatch.setOnClickListener(view -> {
                if (Utils.isLogin(activity)) {
                    if (!NetUtil.checkNetStatus(activity)) {
                        NetUtil.showNoNetDialog(activity);
                    } else {
                        BuriedPoint.getInstance().onEventForAnalyze(activity, "1400826");
                        Intent intent = new Intent(activity, SelectWatchActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    BuriedPoint.getInstance().onEventForAnalyze(activity, "1400839");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("EXTRA_GOTO", "EXTRA_GOTO_SELECT_WATCH");
                    activity.startActivity(intent);
                }
            });
        } else {
            holder.mLlCarAndWatch.setVisibility(View.GONE);
            holder.mRlCarBig.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(R.drawable.bg_car_big)
                    .transform(new GlideRoundTransform(activity, 3))
                    .into(holder.mIvCarBig);
            holder.mRlCarBig.setOnClickListener(view -> {
                if (Utils.isLogin(activity)) {
                    openHmncPage();
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("EXTRA_GOTO", "EXTRA_GOTO_HMNC");
                    activity.startActivity(intent);
                }
            });
        }

        // A null or empty ad list hides the banner, so bindBanner is only called with at least one
        // ad.
        if (data.adInfoList == null || data.adInfoList.isEmpty()) {
            holder.mBanner.setVisibility(View.GONE);
        } else {
            holder.mBanner.setVisibility(View.VISIBLE);
            bindBanner(holder.mBanner, data.adInfoList);
        }
    }

    /**
     * Binds a normal vice-number card. The collapsed row shows the number, the power switch and
     * status icons. The detail area with call, SMS, timing, voice-box and remark entries is
     * visible only while info.isChecked is true. The index is position minus one when the profit
     * row is shown; for example, position 2 with the profit row maps to fuhaoList[1].
     */
    private void bindFuhaoNormal(FuhaoNormalViewHolder holder, int position) {
        if (data.fuhaoList == null || data.fuhaoList.isEmpty()) {
            return;
        }
        int fuhaoPosition = position;
        int start = 0;
        if (data.isShowProfitCenter) {
            start++;
        }
        fuhaoPosition -= start;
        ViceNumberInfo info = data.fuhaoList.get(fuhaoPosition);
        bindNumberText(holder.mTvNumber, info.Number);
        // The previous listener is cleared before the state is set, so rebinding a recycled view
        // sends no power request.
        holder.mSbPower.setOnCheckedChangeListener(null);
        holder.mSbPower.setChecked(info.isOn());
        // With no network the switch is flipped back at once and the no-network dialog is shown.
        // Otherwise switchFuhaoPower sends the request, and the switch is reverted only if the
        // request fails.
        holder.mSbPower.setOnCheckedChangeListener((button, isChecked) -> {
            if (!NetUtil.checkNetStatus(activity)) {
                holder.mSbPower.setChecked(!isChecked);
                NetUtil.showNoNetDialog(activity);
            } else {
                switchFuhaoPower(info, isChecked, holder.mSbPower);
            }
        });
        // The on/off labels follow the switch state at bind time; a later toggle does not change
        // them until the row is bound again.
        if (holder.mSbPower.isChecked()) {
            holder.mTvOn.setVisibility(View.VISIBLE);
            holder.mTvOff.setVisibility(View.GONE);
        } else {
            holder.mTvOn.setVisibility(View.GONE);
            holder.mTvOff.setVisibility(View.VISIBLE);
        }
        // CallingID picks the numbered icon for "1" to "3"; any other value leaves whatever image
        // the recycled view already had.
        switch (info.CallingID) {
            case "1":
                holder.mIvFuhao.setImageResource(R.drawable.ic_fuhao1_enabled);
                break;
            case "2":
                holder.mIvFuhao.setImageResource(R.drawable.ic_fuhao2_enabled);
                break;
            case "3":
                holder.mIvFuhao.setImageResource(R.drawable.ic_fuhao3_enabled);
                break;
        }
        // Each flag drives both the collapsed icon and its detail twin through setSelected, plus
        // the caption in the detail area.
        boolean callOff = info.isCallOff();
        holder.mIvCall.setSelected(callOff);
        holder.mIvCall1.setSelected(callOff);
        holder.mTvCallDesc.setText(callOff ? "已开启不接电话" : "已关闭不接电话");
        boolean smsOff = info.isSmsOff();
        holder.mIvSms.setSelected(smsOff);
        holder.mIvSms1.setSelected(smsOff);
        holder.mTvSmsDesc.setText(smsOff ? "已开启不收短信" : "已关闭不收短信");
        boolean timingOn = info.isTimingOn();
        holder.mIvTiming.setSelected(timingOn);
        holder.mIvTiming1.setSelected(timingOn);
        holder.mTvTimingDesc.setText(timingOn ? "已开启" : "已关闭");
        boolean voiceBoxOn = info.isVoiceBoxOn();
        holder.mIvMessage.setSelected(voiceBoxOn);
        holder.mIvMessage1.setSelected(voiceBoxOn);
        // The unread count is inserted through %s, so a null yyxxnum is shown as the text "null".
        String voiceBoxDesc = String.format((voiceBoxOn ? "已开启" : "已关闭") + " 您有 %s 条未读语音留言", info.yyxxnum);
        holder.mTvMessageDesc.setText(voiceBoxDesc);
        holder.mTvRemarkName.setText(TextUtils.isEmpty(info.NickName) ? "" : info.NickName);
        holder.mTvRemarkName1.setText(TextUtils.isEmpty(info.NickName) ? "" : info.NickName);
        // Computed once and captured by both the expiry hint below and the tariff dialog listener.
        final String expireTimeFormatted = StringUtils.getFormattedExpireTime(info.expireTime);
        // For an empty tariff id or "100000" only the visibility is set. Otherwise the expiry text
        // is also filled, with the date part highlighted in #FF7A59.
        if (TextUtils.isEmpty(info.tariffID) || "100000".equals(info.tariffID)) {
            holder.mLlTariff.setVisibility(View.GONE);
        } else {
            holder.mLlTariff.setVisibility(View.GONE);
            String expireHint = "有效期至" + expireTimeFormatted;
            holder.mTvExpireTime.setText(StringUtils.getHtmlSpanned(expireHint, expireTimeFormatted, "#FF7A59"));
        }

        // 添加各项操作处理
        holder.mLlTariff.setOnClickListener(view -> {
            // Records an event and shows a one-button dialog whose message embeds the formatted
            // expiry time and the CallingID.
            BuriedPoint.getInstance().onEventForAnalyze(activity, "1400407");
            dialogFactory.getOneButtonDialog(activity, "提示",
                    String.format("该副号将于%s到期，到期前您将收到续订短信提醒，届时继续使用将产生5元/月的功能费，回复短信『TD%s』则可取消该副号。",
                            expireTimeFormatted, info.CallingID),
                    "确定", v -> dialogFactory.dismissDialog());
        });
        // The call and SMS settings screens receive the whole info object under EXTRA_FUHAO.
        holder.mLlCall.setOnClickListener(view -> {
            BuriedPoint.getInstance().onEventForAnalyze(activity, "1445422");
            Intent intent = new Intent(activity, CallSettingActivity.class);
            intent.putExtra("EXTRA_FUHAO", info);
            activity.startActivity(intent);
        });
        holder.mLlSms.setOnClickListener(view -> {
            BuriedPoint.getInstance().onEventForAnalyze(activity, "1445428");
            Intent intent = new Intent(activity, SmsSettingActivity.class);
            intent.putExtra("EXTRA_FUHAO", info);
            activity.startActivity(intent);
        });
        // The timing screen also needs the detail fetched by loadSubPhoneInfo. Until some card has
        // loaded successfully, subPhoneInfo is null and only a toast appears. After that it holds
        // the detail from the most recent successful load.
        holder.mLlTiming.setOnClickListener(view -> {
            if (subPhoneInfo == null) {
                ToastUtils.showShort(activity, "请先获取副号信息");
            } else {
                Intent intent = new Intent(activity, TimingSwitchActivity.class);
                intent.putExtra("EXTRA_FUHAO", info);
                intent.putExtra("EXTRA_FUHAO_INFO", subPhoneInfo);
                activity.startActivity(intent);
            }
        });
        holder.mLlMessage.setOnClickListener(view -> {
            Intent intent = new Intent(activity, VoiceBoxActivity.class);
            intent.putExtra("EXTRA_FUHAO", info);
            activity.startActivity(intent);
        });
        // Remark editing receives only the number and the nickname, with a null nickname sent as
        // an empty string.
        holder.mLlRemarkName.setOnClickListener(view -> {
            Intent intent = new Intent(activity, RemarkNameActivity.class);
            intent.putExtra("EXTRA_FUHAO", info.Number);
            intent.putExtra("EXTRA_REMARK_NAME", info.NickName == null ? "" : info.NickName);
            activity.startActivity(intent);
        });
        // Collapsing is local: the flag is cleared and only this row is redrawn. Expanding needs
        // network and goes through loadSubPhoneInfo, which expands the card only after the detail
        // request succeeds.
        if (info.isChecked) {
            holder.mLlDetail.setVisibility(View.VISIBLE);
            holder.mIvArrow.setImageResource(R.drawable.hdh_arrow_up);
            holder.mLlSimple.setOnClickListener(view -> {
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1400404");
                info.isChecked = false;
                // Refreshes the position captured when this row was bound.
                notifyItemChanged(position);
            });
        } else {
            holder.mLlDetail.setVisibility(View.GONE);
            holder.mIvArrow.setImageResource(R.drawable.hdh_arrow_down);
            holder.mLlSimple.setOnClickListener(view -> {
                if (!NetUtil.checkNetStatus(activity)) {
                    NetUtil.showNoNetDialog(activity);
                } else {
                    loadSubPhoneInfo(info);
                }
            });
        }
    }

    /**
     * ProcessingViewHolder serves two view types, so the type is recomputed from position to
     * choose the binder.
     */
    private void bindProcessing(ProcessingViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == VIEW_TYPE_FUHAO_PROCESSING) {
            bindRealNameStatus(holder, position);
        } else if (itemViewType == VIEW_TYPE_TERMINAL_NORMAL_UNUSED) {
            bindProcessingStatus(holder, position);
        }
    }

    /**
     * Binds vice numbers that getItemViewType routes to TERMINAL_NORMAL_UNUSED. Checks run in this
     * order: friend share, then the suspension flag, then bussinessStatus. A status other than
     * "0", "2" or "3" leaves the recycled view's text and listener unchanged.
     */
    private void bindProcessingStatus(ProcessingViewHolder holder, int position) {
        if (data.fuhaoList == null || data.fuhaoList.isEmpty()) {
            return;
        }
        int fuhaoPosition = position;
        int start = 0;
        if (data.isShowProfitCenter) {
            start++;
        }
        fuhaoPosition -= start;
        ViceNumberInfo info = data.fuhaoList.get(fuhaoPosition);
        // ServIDToMod "1": tapping fetches tariffs and opens the new-order page for this number.
        if ("1".equals(info.ServIDToMod)) {// 来自好友分享
            bindNumberText(holder.mTvNumber, info.Number);
            holder.mTvDesc.setText("来自好友分享");
            holder.mTvAction.setText("选择套餐");
            holder.mTvAction.setVisibility(View.VISIBLE);
            holder.mLlFuhao.setOnClickListener(view -> openNewOrderFuhao(info.Number));
        } else if ("1".equals(info.reserveType)) { // 停机保号
            bindNumberText(holder.mTvNumber, info.Number);
            holder.mTvDesc.setText("停机保号中");
            holder.mTvAction.setText("恢复副号");
            holder.mTvAction.setVisibility(View.VISIBLE);
            holder.mLlFuhao.setOnClickListener(view -> openRecoverFuhao(info.Number));
        } else {
            // Status "2" without an activityId and status "0" clear the click listener, since a
            // recycled view may still hold an old one.
            switch (info.bussinessStatus) {
                case "2": // 申请中
                    bindNumberText(holder.mTvNumber, info.Number);
                    holder.mTvDesc.setTextColor(activity.getResources().getColor(R.color.color_585858));
                    // A non-empty activityId means an order is waiting for payment: the card
                    // offers to continue and opens the payment page. Without one the application
                    // is still pending and the card cannot be tapped.
                    if (TextUtils.isEmpty(info.activityId)) {
                        holder.mTvDesc.setText("申请中...");
                        holder.mTvAction.setText("");
                        holder.mTvAction.setVisibility(View.INVISIBLE);
                        holder.mLlFuhao.setOnClickListener(null);
                    } else {
                        bindNumberText(holder.mTvNumber, info.Number);
                        holder.mTvDesc.setText("等待支付...");
                        holder.mTvAction.setText("继续支付");
                        holder.mTvAction.setVisibility(View.VISIBLE);
                        holder.mLlFuhao.setOnClickListener(view -> openThirdPay(info.Number, info.activityId));
                    }
                    break;
                case "3": // 未成功办理
                    bindNumberText(holder.mTvNumber, info.Number);
                    holder.mTvDesc.setText("未成功办理");
                    holder.mTvDesc.setTextColor(activity.getResources().getColor(R.color.color_FF6767));
                    holder.mTvAction.setText("重新申请");
                    holder.mTvAction.setVisibility(View.VISIBLE);
                    // Retrying needs network. It opens the number pool (or login with a goto
                    // extra), then deletes the failed number from local storage and posts
                    // DELETE_FAILED_NUMBER_EVENT on RxBus.
                    holder.mLlFuhao.setOnClickListener(view -> {
                        if (!NetUtil.checkNetStatus(activity)) {
                            NetUtil.showNoNetDialog(activity);
                        } else {
                            Intent intent;
                            if (Utils.isLogin(activity)) {
                                intent = new Intent(activity, FuhaoPoolActivity.class);
                            } else {
                                intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra("EXTRA_GOTO", "EXTRA_GOTO_FUHAO_POOL");
                            }
                            activity.startActivity(intent);
                            ViceNumberDao.deleteFailedViceNumber(activity, info.Number);
                            RxBus.getDefault().post(new TagEvent("DELETE_FAILED_NUMBER_EVENT"));
                        }
                    });
                    break;
                case "0": // 取消中
                    bindNumberText(holder.mTvNumber, info.Number);
                    holder.mTvDesc.setText("取消中...");
                    holder.mTvDesc.setTextColor(activity.getResources().getColor(R.color.color_585858));
                    holder.mTvAction.setText("");
                    holder.mTvAction.setVisibility(View.INVISIBLE);
                    holder.mLlFuhao.setOnClickListener(null);
                    break;
            }
        }
    }

    /**
     * Binds the three real-name states. "NU" and "NF" open the real-name web page for this number
     * when tapped with network available; "ND" shows review text with no action. Other flags do
     * not reach this method, because getItemViewType returns FUHAO_PROCESSING only for these
     * three.
     */
    private void bindRealNameStatus(ProcessingViewHolder holder, int position) {
        if (data.fuhaoList == null || data.fuhaoList.isEmpty()) {
            return;
        }
        int fuhaoPosition = position;
        int start = 0;
        if (data.isShowProfitCenter) {
            start++;
        }
        fuhaoPosition -= start;
        ViceNumberInfo info = data.fuhaoList.get(fuhaoPosition);
        switch (info.smrzFlag) {
            case "NU": // 进入实名流程
                bindNumberText(holder.mTvNumber, info.Number);
                holder.mTvDesc.setText("实名中...");
                holder.mTvDesc.setTextColor(activity.getResources().getColor(R.color.color_585858));
                holder.mTvAction.setText("继续实名");
                holder.mTvAction.setVisibility(View.VISIBLE);
                holder.mLlFuhao.setOnClickListener(view -> {
                    if (!NetUtil.checkNetStatus(activity)) {
                        NetUtil.showNoNetDialog(activity);
                    } else {
                        BuriedPoint.getInstance().onEventForAnalyze(activity, "1400419");
                        openSmrzPage(info.Number);
                    }
                });
                break;
            case "NF": // 实名失败
                bindNumberText(holder.mTvNumber, info.Number);
                holder.mTvDesc.setText("实名失败");
                holder.mTvDesc.setTextColor(activity.getResources().getColor(R.color.smrz_fail));
                holder.mTvAction.setText("重新实名");
                holder.mTvAction.setVisibility(View.VISIBLE);
                holder.mLlFuhao.setOnClickListener(view -> {
                    if (!NetUtil.checkNetStatus(activity)) {
                        NetUtil.showNoNetDialog(activity);
                    } else {
                        BuriedPoint.getInstance().onEventForAnalyze(activity, "1400420");
                        openSmrzPage(info.Number);
                    }
                });
                break;
            case "ND": // 审核中
                bindNumberText(holder.mTvNumber, info.Number);
                holder.mTvDesc.setText("审核中...");
                holder.mTvDesc.setTextColor(activity.getResources().getColor(R.color.color_585858));
                holder.mTvAction.setText("");
                holder.mTvAction.setVisibility(View.INVISIBLE);
                holder.mLlFuhao.setOnClickListener(null);
                break;
        }
    }

    /**
     * Device index is position minus the profit row, minus the apply header when type is 1, minus
     * fuhaoList size. For example, with the profit row shown, type 2, two vice numbers and
     * position 3, the index is 3 - (1 + 0 + 2) = 0. Each capability drives two icons, one in the
     * collapsed row and one in the detail area.
     */
    private void bindTerminalNormal(final TerminalNormalViewHolder holder, int position) {
        if (data.deviceList == null || data.deviceList.isEmpty()) {
            return;
        }
        int terminalPosition = position;
        int start = 0;
        if (data.isShowProfitCenter) {
            start++;
        }
        if (1 == data.type) {
            start++;
        }
        start = start + data.fuhaoList.size();
        terminalPosition -= start;
        final Device device = data.deviceList.get(terminalPosition);
        holder.mIvCallInSimple.setEnabled(device.isCallInEnabled());
        holder.mIvCallInDetail.setEnabled(device.isCallInEnabled());
        holder.mIvCallOutSimple.setEnabled(device.isCallOutEnabled());
        holder.mIvCallOutDetail.setEnabled(device.isCallOutEnabled());
        holder.mIvSmsRemindSimple.setEnabled(device.isSmsRemindEnabled());
        holder.mIvSmsRemindDetail.setEnabled(device.isSmsRemindEnabled());
        // The switches and the unbind entry are wired only while the card is expanded, because the
        // detail area is hidden otherwise.
        if (device.isChecked) {
            holder.mLlDetail.setVisibility(View.VISIBLE);
            holder.mIvArrow.setImageResource(R.drawable.hdh_arrow_up);
            holder.mLlSimple.setOnClickListener(view -> {
                device.isChecked = false;
                notifyItemChanged(position);
            });
            bindCallInSwitch(position, holder);
            bindCallOutSwitch(position, holder);
            bindSmsRemindSwitch(position, holder);
            // Unbinding passes the device's subPhone to the unbind screen.
            holder.mLlUnbind.setOnClickListener(view -> {
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1441841");
                Intent intent = new Intent(activity, UnbindWatchActivity.class);
                intent.putExtra("EXTRA_TERMINAL_NUMBER", device.subPhone);
                activity.startActivity(intent);
            });
        } else {
            holder.mLlDetail.setVisibility(View.GONE);
            holder.mIvArrow.setImageResource(R.drawable.hdh_arrow_down);
            // Expanding first requests the device list from the server for the main number. Only
            // on success are all cards collapsed and this device expanded, then every row is
            // rebound. The returned list is not stored, so the flag is set on the existing item.
            holder.mLlSimple.setOnClickListener(view -> {
                if (!NetUtil.checkNetStatus(activity)) {
                    NetUtil.showNoNetDialog(activity);
                } else {
                    String mainNumber = SettingUtil.getMainNumber(activity);
                    DeviceService.getInstance(activity).getDevices(activity, mainNumber)
                            .subscribe(new LoadingObserver<List<Device>>(activity) {
                                @Override
                                public void onSuccess(List<Device> result) {
                                    clearCheckedStates();
                                    device.isChecked = true;
                                    notifyDataSetChanged();
                                }
                            });
                }
            });
        }
    }

    /**
     * Picks the status text, with deleting taking precedence over paused. getItemViewType sends a
     * device here only when one of the two is true, so one branch always applies.
     */
    private void bindTerminalAbnormal(TerminalAbnomalViewHolder holder, int position) {
        if (data.deviceList == null || data.deviceList.isEmpty()) {
            return;
        }
        int fuhaoPosition = position;
        int start = 0;
        if (data.isShowProfitCenter) {
            start++;
        }
        if (1 == data.type) {
            start++;
        }
        start = start + data.fuhaoList.size();
        fuhaoPosition -= start;
        final Device device = data.deviceList.get(fuhaoPosition);
        if (device.isDeviceDeleting()) {
            holder.mTvDesc.setText("取消中...");
        } else if (device.isDevicePause()) {
            holder.mTvDesc.setText("业务暂停...");
        }
    }

    // 设置设备来电开关
    private void bindCallInSwitch(int position, TerminalNormalViewHolder holder) {
        // The three switch binders repeat bindTerminalNormal's index arithmetic. Any change to the
        // row layout must be mirrored in these five binders and in getItemViewType.
        if (data.deviceList == null || data.deviceList.isEmpty())
            return;
        int devicePosition = position;
        int start = 0;
        if (data.isShowProfitCenter) {
            start++;
        }
        if (1 == data.type) {
            start++;
        }
        start = start + data.fuhaoList.size();
        devicePosition -= start;
        final Device device = data.deviceList.get(devicePosition);
        holder.mSbCallIn.setOnCheckedChangeListener(null);
        holder.mSbCallIn.setChecked(device.isCallInEnabled());
        // The old listener is cleared before setChecked, so restoring state on rebind does not
        // trigger a request.
        holder.mSbCallIn.setOnCheckedChangeListener((button, isChecked) -> {
            // Returns while a silent revert runs, so a failed request does not send another one.
            if (switchUpdating) {
                return;
            }
            // Without network the dialog is shown and the toggle is undone right away.
            if (!NetUtil.checkNetStatus(activity)) {
                NetUtil.showNoNetDialog(activity);
                holder.mSbCallIn.setChecked(!isChecked);
            } else {
                BuriedPoint.getInstance().onEventForAnalyze(activity, isChecked ? "1441844" : "1441845");
                List<String> numbers = new ArrayList<>();
                numbers.add(device.subPhone);
                // Enabling lets this device ring with the main number; disabling leaves the main
                // number ringing alone.
                DeviceService.getInstance(activity).updateDevices(activity, SettingUtil.getMainNumber(activity),
                                isChecked ? numbers : new ArrayList<String>())
                        .subscribe(new LoadingObserver<EmptyBody>(activity) {
                            // On success the model field is written only if the device is still
                            // expanded; the icons and the toast are updated either way.
                            @Override
                            public void onSuccess(EmptyBody result) {
                                if (device.isChecked) {
                                    device.callStatus = isChecked ? "on" : "off";
                                }
                                holder.mIvCallInSimple.setEnabled(isChecked);
                                holder.mIvCallInDetail.setEnabled(isChecked);
                                ToastUtils.showShort(activity, isChecked ? "已启用" : "已关闭");
                            }

                            @Override
                            public void onFailure(ResponseException e) {
                                // This revert is made silently, so the listener ignores it and no
                                // second request is sent.
                                setSwitchCheckedSilently(holder.mSbCallIn, !isChecked);
                            }
                        });
            }
        });
    }

    // 设置设备去电开关
    private void bindCallOutSwitch(int position, TerminalNormalViewHolder holder) {
        if (data.deviceList == null || data.deviceList.isEmpty())
            return;
        int devicePosition = position;
        int start = 0;
        if (data.isShowProfitCenter) {
            start++;
        }
        if (1 == data.type) {
            start++;
        }
        start = start + data.fuhaoList.size();
        devicePosition -= start;
        final Device device = data.deviceList.get(devicePosition);
        holder.mSbCallOut.setOnCheckedChangeListener(null);
        holder.mSbCallOut.setChecked(device.isCallOutEnabled());
        // Call-out sends "on" or "off" for this device through updateDeviceStatus; on success it
        // writes voiceMo and the call-out icons.
        holder.mSbCallOut.setOnCheckedChangeListener((button, isChecked) -> {
            if (switchUpdating) {
                return;
            }
            if (!NetUtil.checkNetStatus(activity)) {
                NetUtil.showNoNetDialog(activity);
                holder.mSbCallOut.setChecked(!isChecked);
            } else {
                BuriedPoint.getInstance().onEventForAnalyze(activity, isChecked ? "1441846" : "1441847");
                DeviceService.getInstance(activity).updateDeviceStatus(activity, device.subPhone, isChecked ? "on" : "off")
                        .subscribe(new LoadingObserver<EmptyBody>(activity) {
                            @Override
                            public void onSuccess(EmptyBody result) {
                                if (device.isChecked) {
                                    device.voiceMo = isChecked ? "on" : "off";
                                }
                                holder.mIvCallOutSimple.setEnabled(isChecked);
                                holder.mIvCallOutDetail.setEnabled(isChecked);
                                ToastUtils.showShort(activity, isChecked ? "已启用" : "已关闭");
                            }

                            @Override
                            public void onFailure(ResponseException e) {
                                setSwitchCheckedSilently(holder.mSbCallOut, !isChecked);
                            }
                        });
            }
        });
    }

    // 设置设备短信提醒开关
    private void bindSmsRemindSwitch(int position, final TerminalNormalViewHolder holder) {
        if (data.deviceList == null || data.deviceList.isEmpty())
            return;
        int devicePosition = position;
        int start = 0;
        if (data.isShowProfitCenter) {
            start++;
        }
        if (1 == data.type) {
            start++;
        }
        start = start + data.fuhaoList.size();
        devicePosition -= start;
        final Device device = data.deviceList.get(devicePosition);
        holder.mSbSmsRemind.setOnCheckedChangeListener(null);
        holder.mSbSmsRemind.setChecked(device.isSmsRemindEnabled());
        // The SMS reminder sends "1" or "0" for this device; on success it writes remind and the
        // reminder icons.
        holder.mSbSmsRemind.setOnCheckedChangeListener((button, isChecked) -> {
            if (switchUpdating) {
                return;
            }
            if (!NetUtil.checkNetStatus(activity)) {
                NetUtil.showNoNetDialog(activity);
                holder.mSbSmsRemind.setChecked(!isChecked);
            } else {
                BuriedPoint.getInstance().onEventForAnalyze(activity, isChecked ? "1441858" : "1441859");
                DeviceService.getInstance(activity).setSmsRemind(activity, device.subPhone, isChecked ? "1" : "0")
                        .subscribe(new LoadingObserver<EmptyBody>(activity) {
                            @Override
                            public void onSuccess(EmptyBody result) {
                                if (device.isChecked) {
                                    device.remind = isChecked ? "1" : "0";
                                }
                                holder.mIvSmsRemindSimple.setEnabled(isChecked);
                                holder.mIvSmsRemindDetail.setEnabled(isChecked);
                                ToastUtils.showShort(activity, isChecked ? "已启用" : "已关闭");
                            }

                            @Override
                            public void onFailure(ResponseException e) {
                                setSwitchCheckedSilently(holder.mSbSmsRemind, !isChecked);
                            }
                        });
            }
        });
    }

    // 副号开关机
    final void switchFuhaoPower(final ViceNumberInfo info, final boolean on, final SwitchButton switchButton) {
        // Ignores calls made while a silent revert runs. The request is bound to the activity
        // lifecycle and disposed at DESTROY. The switch already shows the new state. On failure it
        // is reverted silently; on success a toast appears and SWITCH_FUHAO_SUCCESS_EVENT is
        // posted on RxBus.
        if (switchUpdating) {
            return;
        }
        BuriedPoint.getInstance().onEventForAnalyze(activity, on ? "1400405" : "1400406");
        api.disableService(info.Number, on ? FLAG_ON : FLAG_OFF)
                .compose(RxUtils.bindLifecycle(activity.lifecycle(),
                        ActivityEvent.DESTROY))
                .subscribe(new LoadingObserver<EmptyResponse>(activity) {
                    @Override
                    public void onSuccess(EmptyResponse result) {
                        ToastUtils.showShort(activity, on ? "已开机" : "已关机");
                        RxBus.getDefault().post(new TagEvent("SWITCH_FUHAO_SUCCESS_EVENT"));
                    }

                    @Override
                    public void onFailure(ResponseException e) {
                        setSwitchCheckedSilently(switchButton, !on);
                    }
                });
    }

    /**
     * Suppresses only the listener callbacks that run during this setChecked call, because the
     * flag is reset immediately afterwards.
     */
    private void setSwitchCheckedSilently(SwitchButton switchButton, boolean checked) {
        switchUpdating = true;
        switchButton.setChecked(checked);
        switchUpdating = false;
    }

    // 获取副号详细信息
    private void loadSubPhoneInfo(final ViceNumberInfo info) {
        // On success it stores the detail in the shared subPhoneInfo field, collapses every card,
        // expands this one and saves its smrzFlag and bussinessStatus locally. Vice status comes
        // from the first character of state: "1…" saves false, anything else saves true (e.g. "0"
        // gives true). Every row is then rebound.
        api.getSubPhoneInfo(info.Number)
                .compose(RxUtils.bindLifecycle(activity.lifecycle(), ActivityEvent.DESTROY))
                .subscribe(new LoadingObserver<SubPhoneInfoResponse>(activity, "正在查询副号信息...") {
                    @Override
                    public void onSuccess(SubPhoneInfoResponse result) {
                        subPhoneInfo = result.subPhoneInfo;
                        clearCheckedStates();
                        info.isChecked = true;
                        ViceNumberDao.updateSmrzFlag(activity, info.Number, info.smrzFlag);
                        ViceNumberDao.updateBussinessStatus(activity, info.Number, info.bussinessStatus);
                        boolean isViceStatus = !"1".equals(subPhoneInfo.getState().substring(0, 1));
                        ViceNumberDao.updateViceStatus(activity, info.Number, isViceStatus);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Without network nothing is requested and the dialog is shown. Otherwise tariffs are queried
     * with "0". A null or empty list only shows a toast; any other list opens the new-order page
     * with the number, two true flags and the tariff list.
     */
    final void openNewOrderFuhao(String mobile) {
        if (NetUtil.checkNetStatus(activity)) {
            api.getTariff("0")
                    .compose(RxUtils.bindLifecycle(activity.lifecycle(), ActivityEvent.DESTROY))
                    .subscribe(new LoadingObserver<TariffResponse>(activity) {
                        @Override
                        public void onSuccess(TariffResponse result) {
                            handleResult(result);
                        }

                        void handleResult(TariffResponse result) {
                            if (result.tariffInfoList == null || result.tariffInfoList.isEmpty()) {
                                ToastUtils.showShort(activity, "没有可选择的套餐，请稍后重试");
                            } else {
                                BuriedPoint.getInstance().onEventForAnalyze(activity, "1400520");
                                Intent intent = new Intent(activity, NewOrderFuhaoActivity.class);
                                intent.putExtra("EXTRA_FUHAO_NUMBER", mobile);
                                intent.putExtra("EXTRA_FUHAO_SHARE", true);
                                intent.putExtra("EXTRA_FUHAO_CITY", true);
                                intent.putExtra("EXTRA_FUHAO_TARIFF_LIST", (Serializable) result.tariffInfoList);
                                activity.startActivity(intent);
                            }
                        }
                    });
        } else {
            NetUtil.showNoNetDialog(activity);
        }
    }

    /**
     * Like openNewOrderFuhao, but queries tariffs with "1", records its event before the request,
     * and builds its own offer list before opening the recovery page.
     */
    final void openRecoverFuhao(String mobile) {
        if (NetUtil.checkNetStatus(activity)) {
            BuriedPoint.getInstance().onEventForAnalyze(activity, "1470450");
            api.getTariff("1")
                    .compose(RxUtils.bindLifecycle(activity.lifecycle(), ActivityEvent.DESTROY))
                    .subscribe(new LoadingObserver<TariffResponse>(activity) {
                        @Override
                        public void onSuccess(TariffResponse result) {
                            handleResult(result);
                        }

                        void handleResult(TariffResponse result) {
                            // Third-party tariffs come first. The first main tariff with id
                            // "100000" is inserted at index 1 when more than one third-party
                            // tariff exists, otherwise appended. For example, [A, B, C] becomes
                            // [A, "100000", B, C], [A] becomes [A, "100000"], and no third-party
                            // tariffs gives ["100000"]. All other main tariffs are left out.
                            List<TariffInfo> tariffInfoList = new ArrayList<>();
                            if (result.thirdTariffInfoList != null && !result.thirdTariffInfoList.isEmpty()) {
                                tariffInfoList.addAll(result.thirdTariffInfoList);
                            }
                            if (result.tariffInfoList != null && !result.tariffInfoList.isEmpty()) {
                                for (TariffInfo tariffInfo : result.tariffInfoList) {
                                    if ("100000".equals(tariffInfo.tariffId)) {
                                        if (tariffInfoList.size() > 1) {
                                            tariffInfoList.add(1, tariffInfo);
                                        } else {
                                            tariffInfoList.add(tariffInfo);
                                        }
                                        break;
                                    }
                                }
                            }
                            if (tariffInfoList.isEmpty()) {
                                ToastUtils.showShort(activity, "没有可选择的套餐，请稍后重试");
                            } else {
                                Intent intent = new Intent(activity, RecoverFuhaoActivity.class);
                                intent.putExtra("EXTRA_FUHAO_NUMBER", mobile);
                                intent.putExtra("EXTRA_FUHAO_TARIFF_LIST", (Serializable) tariffInfoList);
                                activity.startActivity(intent);
                            }
                        }
                    });
        } else {
            NetUtil.showNoNetDialog(activity);
        }
    }


    /**
     * Opens the introduction page in the web activity with a separate share URL, the source "ad"
     * and EXTRA_NEXT set; without network only the dialog is shown.
     */
    final void openIntroduction() {
        if (NetUtil.checkNetStatus(activity)) {
            BuriedPoint.getInstance().onEventForAnalyze(activity, "1451435");
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", "http://service.example/introduce/index.jsp");
            intent.putExtra("title", "了解详情");
            intent.putExtra("shareUrl", "http://service.example/mobile/hdhIntro.jsp");
            intent.putExtra("share", true);
            intent.putExtra("from", "ad");
            intent.putExtra("EXTRA_NEXT", true);
            activity.startActivity(intent);
        } else {
            NetUtil.showNoNetDialog(activity);
        }
    }

    /**
     * Builds a signed login URL for the car page and opens it in the web activity with
     * current-page sharing; without network only the dialog is shown.
     */
    final void openHmncPage() {
        if (NetUtil.checkNetStatus(activity)) {
            BuriedPoint.getInstance().onEventForAnalyze(activity, "1460439");
            String url = RSAUtils.getUrlSign(activity, "http://service.example/hdhLogin", "hmnc");
            Intent hmncIntent = new Intent(activity, WebActivity.class);
            hmncIntent.putExtra("url", url);
            hmncIntent.putExtra("shareType", "current");
            hmncIntent.putExtra("title", "和玛挪车");
            hmncIntent.putExtra("share", true);
            hmncIntent.putExtra("from", "marketing");
            activity.startActivity(hmncIntent);
        } else {
            NetUtil.showNoNetDialog(activity);
        }
    }


    // 第三方支付H5
    private void openThirdPay(String orderId, String productId) {
        // The caller passes the vice number as the first argument and activityId as the second;
        // RSAUtils builds the payment URL from them. Sharing is turned off for this page.
        if (NetUtil.checkNetStatus(activity)) {
            BuriedPoint.getInstance().onEventForAnalyze(activity, "1463444");
            String url = RSAUtils.getThirdPayUrl(orderId, productId);
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("share", false);
            activity.startActivity(intent);
        } else {
            NetUtil.showNoNetDialog(activity);
        }
    }

    // 打开实名页面
    private void openSmrzPage(String number) {
        // Builds the signed real-name URL for this number. There is no network check here; the
        // callers check before calling.
        String url = RSAUtils.getSmrzUrlSign("http://service.example/appRealName", number, 1);
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("from", TAG);
        intent.putExtra("url", url);
        intent.putExtra("share", true);
        activity.startActivity(intent);
    }

    /**
     * BannerHolder creates one page per ad. Clicks need network and are reported through
     * adReporter. A selected page reports an impression only when the banner is on screen and the
     * Once tag "advert_refresh" was marked within the last hour. Each position is reported at most
     * once while its "advert_need_report" plus index tag stays marked.
     */
    private void bindBanner(ConvenientBanner banner, final List<AdInfo> adInfoList) {
        banner.setPages(() -> new BannerHolder(), adInfoList)
                .setOnItemClickListener(position -> {
                    Log.d(TAG, "点击了第" + position + "个广告页面");
                    if (!NetUtil.checkNetStatus(activity)) {
                        NetUtil.showNoNetDialog(activity);
                    } else {
                        AdInfo adInfo = adInfoList.get(position);
                        adReporter.onAdClick(adInfo);
                    }
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Exceptions during reporting are caught and printed, so a failed report
                        // does not disturb paging.
                        try {
                            if (isBannerVisible(banner) && Once.beenDone(TimeUnit.HOURS, 1, "advert_refresh")) {
                                if (!Once.beenDone("advert_need_report" + position)) {
                                    Log.d(TAG, "上报第" + position + "个广告页面");
                                    adReporter.reportAd(adInfoList.get(position), 1);
                                    Once.markDone("advert_need_report" + position);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        // Only two or more ads loop and auto-turn every BANNER_INTERVAL_MS. A single ad stops any
        // turning left over from an earlier bind.
        if (adInfoList != null && adInfoList.size() > 1) {
            banner.setCanLoop(true);
            if (!banner.isTurning()) {
                banner.startTurning(BANNER_INTERVAL_MS);
            }
        } else {
            banner.setCanLoop(false);
            if (banner.isTurning()) {
                banner.stopTurning();
            }
        }
    }

    /**
     * The banner counts as visible only when the footer is the last visible row, the list is idle,
     * and getLocalVisibleRect reports some visible part of the banner.
     */
    private boolean isBannerVisible(ConvenientBanner banner) {
        return isLastItemVisible(recyclerView) && banner.getLocalVisibleRect(new Rect());
    }

    /**
     * Expects a LinearLayoutManager; another manager type would fail the cast. For example, with 5
     * items, last visible position 4 and an idle list it returns true; the same layout during a
     * scroll returns false.
     */
    private boolean isLastItemVisible(RecyclerView mRecycleView) {
        if (mRecycleView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycleView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getChildCount();
            int lastItemPosition = layoutManager.getItemCount() - 1;
            int newScrollState = mRecycleView.getScrollState();//获取RecyclerView滚动状态
            return totalItemCount > 0
                    && (lastVisibleItem) == (lastItemPosition)
                    && newScrollState == RecyclerView.SCROLL_STATE_IDLE;
        } else {
            return false;
        }
    }

    /**
     * Collapses every vice-number and device card; the callers then expand exactly one and rebind
     * the whole list.
     */
    private void clearCheckedStates() {
        for (ViceNumberInfo v : data.fuhaoList) {
            v.isChecked = false;
        }

        for (Device d : data.deviceList) {
            d.isChecked = false;
        }

    }

    /**
     * Checks run in a fixed order: profit row, apply header (types 0 and 1 only), footer, vice
     * numbers by status, then devices. Example: profit row shown, type 2, two numbers and one
     * device gives 5 rows: 0 profit, 1–2 numbers, 3 device, 4 footer. A position that matches
     * nothing falls back to FUHAO_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && data.isShowProfitCenter) {
            return VIEW_TYPE_PROFIT_CENTER;
        }
        // For types other than 0 and 1 this slot is not a header and goes on to the vice-number
        // lookup.
        if (position == (data.isShowProfitCenter ? 1 : 0)) {
            if (1 == data.type || data.type == 0) // 申请副号头部
                return VIEW_TYPE_APPLY_HEADER;
        }
        // The footer test comes before the list lookups, so the last row is never read as a vice
        // number or a device.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }

        int fuhaoPosition = position;
        int start = 0;
        if (data.isShowProfitCenter) {
            start++;
        }
        fuhaoPosition -= start;

        List<ViceNumberInfo> fuhaoList = data.fuhaoList;
        // Vice-number order matters: failed, friend share and suspension win over real-name
        // states, which win over normal, with pending or cancelling checked last.
        if (fuhaoList != null && !fuhaoList.isEmpty() && fuhaoPosition < fuhaoList.size()) {
            ViceNumberInfo fuhao = fuhaoList.get(fuhaoPosition);
            if ("3".equals(fuhao.bussinessStatus))  // 未成功办理
                return VIEW_TYPE_TERMINAL_NORMAL_UNUSED;
            if ("1".equals(fuhao.ServIDToMod))// 来自好友分享
                return VIEW_TYPE_TERMINAL_NORMAL_UNUSED;
            if ("1".equals(fuhao.reserveType)) // 停机保号
                return VIEW_TYPE_TERMINAL_NORMAL_UNUSED;
            if ("NU".equals(fuhao.smrzFlag) || "NF".equals(fuhao.smrzFlag) || "ND".equals(fuhao.smrzFlag)) // 待实名
                return VIEW_TYPE_FUHAO_PROCESSING;
            if ("1".equals(fuhao.bussinessStatus)) // 正常
                return VIEW_TYPE_FUHAO_NORMAL;
            if ("2".equals(fuhao.bussinessStatus) || "0".equals(fuhao.bussinessStatus))
                return VIEW_TYPE_TERMINAL_NORMAL_UNUSED;
        }

        // The device index uses the same offsets as the device binders: the vice-number count and,
        // for type 1, the apply header row.
        fuhaoPosition = fuhaoPosition - data.fuhaoList.size();
        fuhaoPosition = (1 == data.type) ? fuhaoPosition - 1 : fuhaoPosition;
        // 设备列表
        List<Device> deviceList = data.deviceList;
        // Positions outside the device range skip this lookup and take the default type.
        if (deviceList != null && !deviceList.isEmpty() && fuhaoPosition >= 0 && fuhaoPosition < deviceList.size()) {
            Device device = deviceList.get(fuhaoPosition);
            return (device.isDeviceDeleting() || device.isDevicePause() ?
                    VIEW_TYPE_TERMINAL_ABNORMAL :
                    VIEW_TYPE_TERMINAL_NORMAL);
        }

        return VIEW_TYPE_FUHAO_NORMAL;
    }

    /**
     * Ids equal positions, so a row's id changes whenever rows before it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 has only the header and footer. Type 1 has the header, the devices and the footer.
     * Any other type has the vice numbers, the devices and the footer. The profit row adds one in
     * every case; for example, type 1 with three devices and the profit row gives 1 + 3 + 2 = 6.
     */
    @Override
    public int getItemCount() {
        int count = data.isShowProfitCenter ? 1 : 0;
        if (data.type == 0) {
            count = count + 2;
        } else {
            if (1 == data.type) {
                count = count + data.deviceList.size() + 2;
            } else {
                count = count + data.fuhaoList.size() + data.deviceList.size() + 1;
            }
        }
        return count;
    }

    // 显示副号
    static class FuhaoNormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.sb_power)
        SwitchButton mSbPower;
        @BindView(R.id.iv_arrow)
        ImageView mIvArrow;
        @BindView(R.id.iv_fuhao)
        ImageView mIvFuhao;
        @BindView(R.id.ll_simple)
        LinearLayout mLlSimple;
        @BindView(R.id.tv_on)
        TextView mTvOn;
        @BindView(R.id.tv_off)
        TextView mTvOff;
        @BindView(R.id.tv_remark_name1)
        TextView mTvRemarkName1;
        @BindView(R.id.ll_detail)
        LinearLayout mLlDetail;

        @BindView(R.id.iv_call)
        ImageView mIvCall;
        @BindView(R.id.iv_sms)
        ImageView mIvSms;
        @BindView(R.id.iv_timing)
        ImageView mIvTiming;
        @BindView(R.id.iv_message)
        ImageView mIvMessage;
        @BindView(R.id.tv_remark_name)
        TextView mTvRemarkName;

        @BindView(R.id.ll_tariff)
        LinearLayout mLlTariff;
        @BindView(R.id.tv_expire_time)
        TextView mTvExpireTime;
        @BindView(R.id.ll_call)
        LinearLayout mLlCall;
        @BindView(R.id.ll_sms)
        LinearLayout mLlSms;
        @BindView(R.id.ll_timing)
        LinearLayout mLlTiming;
        @BindView(R.id.ll_message)
        LinearLayout mLlMessage;
        @BindView(R.id.ll_remark_name)
        LinearLayout mLlRemarkName;

        /**
         * Detail-area twins of the collapsed icons; bindFuhaoNormal gives both sets the same
         * selected state.
         */
        @BindView(R.id.iv_call1)
        ImageView mIvCall1;
        @BindView(R.id.iv_sms1)
        ImageView mIvSms1;
        @BindView(R.id.iv_timing1)
        ImageView mIvTiming1;
        @BindView(R.id.iv_message1)
        ImageView mIvMessage1;
        @BindView(R.id.tv_call_desc)
        TextView mTvCallDesc;
        @BindView(R.id.tv_sms_desc)
        TextView mTvSmsDesc;
        @BindView(R.id.tv_timing_desc)
        TextView mTvTimingDesc;
        @BindView(R.id.tv_message_desc)
        TextView mTvMessageDesc;

        private FuhaoNormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // 副号处理中状态，操作按钮只有一个
    static class ProcessingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.tv_action)
        TextView mTvAction;
        @BindView(R.id.ll_fuhao)
        LinearLayout mLlFuhao;

        private ProcessingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // 终端，可设置来电、去电和短信提醒
    static class TerminalNormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_simple)
        LinearLayout mLlSimple;
        @BindView(R.id.iv_arrow)
        ImageView mIvArrow;
        @BindView(R.id.iv_call_in_simple)
        ImageView mIvCallInSimple;
        @BindView(R.id.iv_call_out_simple)
        ImageView mIvCallOutSimple;
        @BindView(R.id.iv_sms_remind_simple)
        ImageView mIvSmsRemindSimple;

        @BindView(R.id.ll_detail)
        LinearLayout mLlDetail;

        /**
         * Detail-area twins of the simple icons; each pair is enabled from the same device flag.
         */
        @BindView(R.id.iv_call_in_detail)
        ImageView mIvCallInDetail;
        @BindView(R.id.iv_call_out_detail)
        ImageView mIvCallOutDetail;
        @BindView(R.id.iv_sms_remind_detail)
        ImageView mIvSmsRemindDetail;

        /**
         * Wired only while the card is expanded, through the three switch binders.
         */
        @BindView(R.id.sb_call_in)
        SwitchButton mSbCallIn;
        @BindView(R.id.sb_call_out)
        SwitchButton mSbCallOut;
        @BindView(R.id.sb_sms_remind)
        SwitchButton mSbSmsRemind;

        @BindView(R.id.ll_unbind)
        LinearLayout mLlUnbind;

        private TerminalNormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // 终端取消中或业务暂停等异常状态，不可操作
    static class TerminalAbnomalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        private TerminalAbnomalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Has no bound views; bindProfitCenter sets the click listener on itemView.
     */
    private static class ProfitCenterViewHolder extends RecyclerView.ViewHolder {

        private ProfitCenterViewHolder(View view) {
            super(view);
        }
    }


    // 申请副号的按钮模块
    static class ApplyFuhaoHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_know_details)
        ImageView mTvKnowDetail;
        @BindView(R.id.iv_bg)
        ImageView mIvBg;

        private ApplyFuhaoHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds two tile layouts, swapped by visibility depending on whether any device exists, plus
     * the ad banner.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_car_and_watch)
        LinearLayout mLlCarAndWatch;
        @BindView(R.id.iv_car)
        ImageView mIvCar;
        @BindView(R.id.rl_car)
        RelativeLayout mRlCar;
        @BindView(R.id.iv_watch)
        ImageView mIvWatch;
        @BindView(R.id.rl_watch)
        RelativeLayout mRlWatch;
        @BindView(R.id.banner)
        ConvenientBanner mBanner;
        @BindView(R.id.rl_car_big)
        RelativeLayout mRlCarBig;
        @BindView(R.id.iv_car_big)
        ImageView mIvCarBig;

        private FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    // 显示号码，长按弹出复制菜单
    private void bindNumberText(TextView textView, final String string) {
        // A new FloatMenu, 100 dp wide with a single copy item, is built on every bind. A long
        // press shows it and consumes the event; choosing the item records an event and copies
        // this number to the clipboard.
        textView.setText(string);
        final FloatMenu floatMenu = new FloatMenu(activity, textView);
        floatMenu.items(DeviceUtil.dp2px(activity, 100), new String[]{"复制"});
        floatMenu.setOnItemClickListener((v, index) -> {
            BuriedPoint.getInstance().onEventForAnalyze(activity, "1470449");
            ClipboardUtils.copyText(activity, string);
        });
        textView.setOnLongClickListener(v -> {
            floatMenu.show();
            return true;
        });
    }
}
