/*
 * Fetches marketing entries from the remote facade, sorts them into five buckets by type code, and
 * hands the bucketed map to registered listeners. fetchMarkets starts a request unless one is
 * already running. Success runs onMarketsLoaded, which fills the shared marketMap; failure runs
 * notifyFailure, and both clear the loading flag. A full load (ALL_TYPES) also rewrites the stored
 * share, profit-center and share2020 flags from the treasure entries. The query methods read
 * marketMap or stored preferences, so their answers depend on the most recent successful load.
 */
package com.cmcc.numberportable.task;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.observer2.BaseObserver;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.PreferencesManager;
import com.cmcc.numberportable.utils.SPDataUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.MarketingInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.MarketResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MarketHelper {
    private static final String TYPE_TOAST = "1";// 吐司
    private static final String TYPE_SWITCH = "2";// 开关
    private static final String TYPE_TREASURE = "3";// 百宝箱
    public static final String TYPE_ACTIVITY = "4";// 活动
    private static final String TYPE_SMRZ = "5";// 实名认证
    /**
     * Comma-joined list of all five type codes, giving "1,2,3,4,5". fetchMarkets and
     * onMarketsLoaded compare against this exact string to tell a full load from a partial one.
     */
    public static final String ALL_TYPES = TYPE_TOAST + "," + TYPE_SWITCH + "," + TYPE_TREASURE + "," + TYPE_ACTIVITY + "," + TYPE_SMRZ;

    private static final String SHARE_ID = "share_0";

    private static MarketHelper instance;
    private List<MarketListener> listeners;
    /**
     * True from the start of a fetch until its success or failure callback runs; while set,
     * further fetchMarkets calls are ignored.
     */
    private boolean loading;

    private Context context;
    private HeDuoHaoAndSalesFacade marketApi;
    /**
     * Filled by classifyMarkets and handed to listeners as this same instance, so the next load
     * clears and refills the map they hold.
     */
    private HashMap<MARKET, List<MarketingInfo>> marketMap = new HashMap<>();

    private MarketHelper(Context ctx) {
        // Only the application context is kept, so the singleton does not hold on to an activity
        // passed in by the first caller.
        this.context = ctx.getApplicationContext();
        this.marketApi = HeDuoHaoAndSalesFacade.create(ctx);
    }

    /**
     * The first call fixes the context and facade; contexts passed on later calls are ignored.
     */
    public static MarketHelper getInstance(Context ctx) {
        if (instance == null) {
            synchronized (MarketHelper.class) {
                if (instance == null) {
                    instance = new MarketHelper(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * 获取营销
     */
    public void fetchMarkets(int delay, String typesToLoad) {
        if (loading) {
            return;
        }

        loading = true;
        if (ALL_TYPES.equals(typesToLoad)) {
            // The analytics event is recorded only for a full load, not for partial type lists.
            BuriedPoint.getInstance().onEventForAnalyze(context, "1444032");
        }
        marketApi.getMarket(typesToLoad)
                .delay(delay, TimeUnit.SECONDS)
                .compose(RxUtils.applySchedulers())
                .subscribe(new BaseObserver<MarketResponse>() {
                    @Override
                    public void onSuccess(MarketResponse response) {
                        onMarketsLoaded(typesToLoad, response.marketList);
                    }

                    @Override
                    public void onFailure(ResponseException e) {
                        notifyFailure(e.message());
                    }
                });
    }

    public void addListener(MarketListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MarketListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 营销返回成功后做处理
     */
    private void onMarketsLoaded(String typesToLoad, List<MarketingInfo> marketList) {
        loading = false;
        if (marketList == null) {
            notifyFailure("未知错误");
            return;
        }

        HashMap<MARKET, List<MarketingInfo>> map = marketMap;
        classifyMarkets(map, marketList);
        if (ALL_TYPES.equals(typesToLoad)) {
            applyTreasureFlags();
        }
        if (listeners != null) {
            for (MarketListener l : listeners) {
                l.onMarketSuccess(map);
            }
        }
    }

    /**
     * After this runs, all five keys are present, each possibly empty. Before the first successful
     * load, getMarkets returns null.
     */
    private void classifyMarkets(HashMap<MARKET, List<MarketingInfo>> map, List<MarketingInfo> marketList) {
        map.clear();
        List<MarketingInfo> listToast = new ArrayList<>();// 吐司
        List<MarketingInfo> listTreasure = new ArrayList<>();// 百宝箱
        List<MarketingInfo> listSwitch = new ArrayList<>();// 开关
        List<MarketingInfo> listActivity = new ArrayList<>();// 活动
        List<MarketingInfo> listSmrz = new ArrayList<>();// 实名认证
        for (MarketingInfo info : marketList) {
            // An entry with no type goes into the activity bucket. An entry whose type matches
            // none of the five codes is dropped, since the switch has no default.
            if (TextUtils.isEmpty(info.marketType)) {// 默认处理，放到活动中
                listActivity.add(info);
                continue;
            }

            switch (info.marketType) {
                case TYPE_TOAST:
                    // A toast with marketId "update_privacy" also posts a privacy-policy update
                    // event on RxBus, and it is still added to the toast list.
                    if ("update_privacy".equals(info.marketId)) {
                        RxBus.getDefault().post(new TagEvent("PRIVACY_POLICY_UPDATE_EVENT"));
                    }
                    listToast.add(info);
                    break;
                case TYPE_SWITCH:
                    listSwitch.add(info);
                    break;
                case TYPE_TREASURE:
                    listTreasure.add(info);
                    break;
                case TYPE_ACTIVITY:
                    listActivity.add(info);
                    break;
                case TYPE_SMRZ:
                    listSmrz.add(info);
                    break;
            }
        }

        map.put(MARKET.MARKET_TOAST, listToast);
        map.put(MARKET.MARKET_TREASURE, listTreasure);
        map.put(MARKET.MARKET_SWITCH, listSwitch);
        map.put(MARKET.MARKET_ACTIVITY, listActivity);
        map.put(MARKET.MARKET_SMRZ, listSmrz);
    }

    private void notifyFailure(String errMessage) {
        loading = false;
        if (listeners != null) {
            for (MarketListener l : listeners) {
                l.onMarketFailure(errMessage);
            }
        }
    }

    public List<MarketingInfo> getMarkets(MARKET type) {
        return marketMap.get(type);
    }

    /**
     * Ids are stored as one comma-joined preference string; for example, stored "a" plus id "b"
     * becomes "a,b". Presence is a plain substring test on that string.
     */
    public void addMarketingId(String marketId) {
        String marketIds = PreferencesManager.getMarketingById(context);
        if (!marketIds.contains(marketId)) {
            marketIds = marketIds + "," + marketId;
            PreferencesManager.saveMarketingById(context, marketIds);
        }
    }

    public boolean hasMarketingId(String marketId) {
        String marketIds = PreferencesManager.getMarketingById(context);
        return marketIds.contains(marketId);
    }

    /**
     * 有没有未读的活动
     */
    public boolean hasUnreadActivity() {
        List<MarketingInfo> list = marketMap.get(MARKET.MARKET_ACTIVITY);
        if (list != null && !list.isEmpty()) {
            String read = PreferencesManager.getMarketingById(context);
            boolean hasNew = false;
            for (MarketingInfo info : list) {
                if (!read.contains(info.marketId)) {
                    hasNew = true;
                    break;
                }
            }
            return hasNew;
        }
        return false;
    }

    /**
     * 处理百宝箱标识
     */
    private void applyTreasureFlags() {
        List<MarketingInfo> list = marketMap.get(MARKET.MARKET_TREASURE);

        // All three flags are reset first, so a flag stays true only if a matching id appears in
        // this load's treasure list.
        setShareFunctionState(false);
        setProfitCenterShown(false);
        setShare2020Shown(false);
        if (list != null && !list.isEmpty()) {
            for (MarketingInfo info : list) {
                if (TextUtils.isEmpty(info.marketId)) {
                    continue;
                }

                switch (info.marketId) {
                    case SHARE_ID:
                        setShareFunctionState(true);
                        break;
                    case "qyzx2019_app":
                        setProfitCenterShown(true);
                        // This event is posted once for each matching entry, not once per load.
                        RxBus.getDefault().post(new TagEvent("SHOW_PROFIT_CENTER"));
                        break;
                    case "share2020":
                        setShare2020Shown(true);
                        break;
                }
            }
            // SHOW_SHARE_PKG is posted in both branches, so every full load posts it, whether or
            // not there are treasure entries.
            RxBus.getDefault().post(new TagEvent("SHOW_SHARE_PKG"));
        } else {
            RxBus.getDefault().post(new TagEvent("SHOW_SHARE_PKG"));
        }
    }

    private void setShareFunctionState(boolean flag) {
        PreferencesManager.saveShareFunctionState(context, flag);
    }

    public boolean getShareFunctionState() {
        return PreferencesManager.getShareFunctionState(context);
    }

    private void setProfitCenterShown(boolean show) {
        SPDataUtils.getInstance().saveBoolean("SHOW_PROFIT_CENTER", show);
    }

    public boolean isProfitCenterShown() {
        return SPDataUtils.getInstance().getBoolean("SHOW_PROFIT_CENTER");
    }

    private void setShare2020Shown(boolean show) {
        SPDataUtils.getInstance().saveBoolean("share2020", show);
    }

    public boolean isShare2020Shown() {
        return SPDataUtils.getInstance().getBoolean("share2020");
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Scans every treasure entry, and the content of the last one with marketId "qqt_activity"
     * wins. Returns "" when there is no match or no load has happened.
     */
    public String getQqtActivityContent() {
        String content = "";
        List<MarketingInfo> list = marketMap.get(MARKET.MARKET_TREASURE);
        if (list != null && !list.isEmpty()) {
            for (MarketingInfo info : list) {
                content = "qqt_activity".equals(info.marketId) ? info.content : content;
            }
            return content;
        }
        return content;
    }

    /**
     * Only the treasure bucket is searched for "agreement_activity".
     */
    public boolean hasAgreementActivity() {
        List<MarketingInfo> list = marketMap.get(MARKET.MARKET_TREASURE);
        if (list != null && !list.isEmpty()) {
            for (MarketingInfo info : list) {
                if ("agreement_activity".equals(info.marketId)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Both callbacks run after loading has been cleared, so a listener may start another fetch
     * from inside them.
     */
    public interface MarketListener {
        void onMarketSuccess(HashMap<MARKET, List<MarketingInfo>> map);

        void onMarketFailure(String errMessage);
    }

    public enum MARKET {
        MARKET_TOAST, MARKET_SWITCH, MARKET_TREASURE, MARKET_ACTIVITY, MARKET_SMRZ
    }
}
