/*
 * Supplies the banner adverts for the app. Server adverts are cached in the photo-zip content
 * provider table, and the rows shown are picked by login state and by whether any vice numbers
 * exist; bundled drawables are used when nothing is cached. refreshAds sends a network request
 * only when the Once "advert_refresh" mark is stale, and replaces the whole cached table on a
 * successful response. It returns an Observable that reads the cache when subscribed. Clicks go
 * through onAdClick, which reports server adverts and then opens a web page, the login or
 * real-name flow, or an in-app activity; bundled adverts are not reported and open a tips page.
 */
package com.cmcc.numberportable.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.adapter.FuhaoListAdapter;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.constants.AdvertModeEnum;
import com.cmcc.numberportable.db.DBTablePhotoZip;
import com.cmcc.numberportable.observer2.BaseObserver;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.RSAUtils;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.utils.log.Log;
import com.cmcc.numberportable.utils.misc.GlideRoundTransform;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.AdInfoResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.AdReportResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

public class AdvertManager {

    private static final String TAG = AdvertManager.class.getSimpleName();
    /**
     * Bundled banner images used when nothing is cached; a logged-out user gets only the one at
     * index 2, a logged-in user gets all five in this order.
     */
    private static final int[] advertResIds = {R.drawable.setting_advert_1, R.drawable.setting_advert_2,
            R.drawable.setting_advert_3, R.drawable.setting_advert_4, R.drawable.setting_advert_5};
    private static final int zero = 0;
    private Context context;
    private ContentResolver resolver;
    /**
     * Remote API used both to fetch adverts in refreshAds and to report adverts in reportAd.
     */
    private HeDuoHaoAndSalesFacade heduohaoApi;

    public AdvertManager(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
        heduohaoApi = HeDuoHaoAndSalesFacade.create(context);
    }

    /**
     * A logged-out user maps to ADVERT_MODE_NOT_LOGIN. A logged-in user is in the WITH_FUHAO mode
     * when ViceNumberDao returns at least one number for status -2, otherwise WITHOUT_FUHAO. The
     * mode decides both which cached rows are shown and which bundled images are built.
     */
    private AdvertModeEnum getAdvertMode() {
        if (Utils.isLogin(context)) {
            List<ViceNumberInfo> viceNumbers = ViceNumberDao.getViceNumbersByStatus(context, -2, true);
            return viceNumbers.size() >= 1 ? AdvertModeEnum.ADVERT_MODE_LOGIN_WITH_FUHAO : AdvertModeEnum.ADVERT_MODE_LOGIN_WITHOUT_FUHAO;
        }
        return AdvertModeEnum.ADVERT_MODE_NOT_LOGIN;
    }

    /**
     * The adverts cached for the current mode, or the bundled ones when none is cached.
     */
    public List<AdInfo> getAdverts() {
        List<AdInfo> ads = loadCachedAds();
        // An empty cache, including the case where the query gave no cursor, yields the bundled
        // adverts instead.
        return ads.isEmpty() ? buildDefaultAds() : ads;
    }

    /**
     * 加载缓存的广告数据
     *
     * @return 本地缓存的广告数据，广告列表
     */
    final List<AdInfo> loadCachedAds() {
        Cursor cursor = null;
        List<AdInfo> ads = new ArrayList<>();
        // Each mode reads only Banner rows ordered by ascending sortId, differing in the sortId
        // filter. Logged out keeps negative ids, logged in with vice numbers keeps positive ids,
        // and logged in without vice numbers keeps every Banner row, including rows whose sortId
        // is null or 0.
        AdvertModeEnum mode = getAdvertMode();
        switch (mode) {
            case ADVERT_MODE_NOT_LOGIN:
                cursor = resolver.query(DBTablePhotoZip.PhotoZipColumns.CONTENT_URI, null, " type = ? AND sortId < 0 ", new
                        String[]{"Banner"}, "sortId ASC ");
                break;
            case ADVERT_MODE_LOGIN_WITHOUT_FUHAO:
                cursor = resolver.query(DBTablePhotoZip.PhotoZipColumns.CONTENT_URI, null, " type = ? ", new
                        String[]{"Banner"}, "sortId ASC ");
                break;
            case ADVERT_MODE_LOGIN_WITH_FUHAO:
                cursor = resolver.query(DBTablePhotoZip.PhotoZipColumns.CONTENT_URI, null, " type = ? AND sortId > 0 ", new
                        String[]{"Banner"}, "sortId ASC ");
                break;
            default:
                Log.e(TAG, "===IllegalStateException=== Illegal advert mode");
                break;
        }
        // A null cursor leaves the list empty, which getAdverts turns into the bundled set; the
        // cursor is closed only after all rows are copied.
        if (null != cursor) {
            while (cursor.moveToNext()) {
                AdInfo info = new AdInfo();
                info.setImpId(cursor.getString(cursor.getColumnIndex("impId")));
                info.setAdm(cursor.getString(cursor.getColumnIndex("imageUrl")));
                info.setClickUrl(cursor.getString(cursor.getColumnIndex("clickUrl")));
                info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                info.setContent(cursor.getString(cursor.getColumnIndex("content")));
                info.setBuyerid(cursor.getString(cursor.getColumnIndex("buyerId")));
                info.setShareType(cursor.getString(cursor.getColumnIndex("shareType")));
                info.setActivityId(cursor.getString(cursor.getColumnIndex("activityId")));
                info.setActionClick(cursor.getString(cursor.getColumnIndex("actionClick")));
                info.setMedId(cursor.getString(cursor.getColumnIndex("medId")));
                info.setTagId(cursor.getString(cursor.getColumnIndex("tagId")));
                info.setResourceType(cursor.getString(cursor.getColumnIndex("type")));
                // The column is read as an int and turned back into a decimal string, the same
                // form toContentValues parses when saving.
                info.setSortId(Integer.toString(cursor.getInt(cursor.getColumnIndex("sortId"))));
                info.setShowMonitorConfig(cursor.getString(cursor.getColumnIndex("showMonitorConfig")));
                info.setClickMonitorConfig(cursor.getString(cursor.getColumnIndex("clickMonitorConfig")));
                Log.d(TAG, info.toString());
                ads.add(info);
            }
            cursor.close();
        }
        return ads;
    }

    /**
     * 创建广告对象
     *
     * @return 返回广告对象
     */
    final List<AdInfo> buildDefaultAds() {
        // Bundled adverts carry only a drawable id, no URL or tag, so hasNoResource is false for
        // them and a click opens the tips page without a report.
        List<AdInfo> ads = new ArrayList<>();
        AdvertModeEnum mode = getAdvertMode();
        switch (mode) {
            case ADVERT_MODE_NOT_LOGIN:
                AdInfo info = new AdInfo();
                info.setResID(advertResIds[2]);
                ads.add(info);
                break;
            case ADVERT_MODE_LOGIN_WITHOUT_FUHAO:
            case ADVERT_MODE_LOGIN_WITH_FUHAO:
                for (int resId : advertResIds) {
                    AdInfo info1 = new AdInfo();
                    info1.setResID(resId);
                    ads.add(info1);
                }
                break;
            default:
                Log.e(TAG, "===IllegalStateException=== Illegal advert mode");
                break;
        }
        return ads;
    }

    /**
     * 加载banner页图片
     *
     * @param info      图片对象
     * @param imageView 图片控件
     */
    public void loadImage(AdInfo info, ImageView imageView) {
        try {
            // Loads the URL from getAdm, keeps both source and transformed images in the disk
            // cache (DiskCacheStrategy.ALL) and applies GlideRoundTransform with 4; any exception
            // from Glide is only logged.
            Glide.with(context)
                    .load(info.getAdm())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 4)})
                    .into(imageView);
        } catch (Exception ex) {
            Log.e(TAG, "getAd throws an exception");
            ex.printStackTrace();
        }
    }

    /**
     * 广告点击处理，先上报点击，然后打开广告目标。
     */
    public void onAdClick(AdInfo info) {
        try {
            // 直接上报广告点击
            reportAd(info, 2);
            // The click is reported before the target opens; an exception from either step is
            // printed, and one thrown by reportAd also keeps the target from opening.
            openAdTarget(info);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 打开广告目标
     *
     * @param info 广告对象
     */
    private void openAdTarget(AdInfo info) {
        // Only server adverts (no drawable id) have a target of their own; a bundled advert opens
        // the tips page, and a null info does nothing.
        if (null != info && hasNoResource(info)) {
            // Adverts with this fixed tag id open real-name authentication for logged-in users and
            // the login screen otherwise, ignoring the click URL and action.
            if ("3R4V9ZAWWBFFRB5CT69D4XW0B210GM88".equals(info.getTagId())) {
                if (Utils.isLogin(context)) {
                    openRealNameAuth();
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            } else {
                String href = info.getClickUrl();
                String activityId = info.getActivityId();
                String shareType = info.getShareType();
                String shareTitle = info.getTitle();
                String actionClick = info.getActionClick();
                Log.d(TAG, "href = " + href + " ,activityId = " + activityId + " ,shareType = " + shareType + ",shareTitle = " + shareTitle + " ,actionClick = " + actionClick);
                // A null actionClick opens a WebActivity, a non-null but empty actionClick does
                // nothing, and any other value names an in-app activity.
                if (null == actionClick) {
                    String url;
                    // URL choice: with an activityId and a saved main number, a signed login URL
                    // built from the activityId. With an activityId but no main number, or with no
                    // activityId, the click URL is used, and an empty click URL ends the click
                    // silently.
                    if (!StringUtils.isEmpty(activityId)) {
                        if (StringUtils.isEmpty(SettingUtil.getMainNumber(context))) {
                            if (StringUtils.isEmpty(href)) {
                                return;
                            }
                            url = href;
                        } else {
                            url = RSAUtils.getUrlSign(context, "http://portal.example/hdhLogin", activityId);
                        }
                        Log.d(TAG, "activityId is not null, so url = " + url);
                    } else {
                        if (StringUtils.isEmpty(href)) {
                            return;
                        }
                        url = href;
                    }
                    // Share type "1" clears the share URL and title passed to the page, while the
                    // page URL chosen above stays.
                    if (!StringUtils.isEmpty(shareType) && "1".equals(shareType)) {
                        href = "";
                        shareTitle = "";
                    }
                    Log.d(TAG, "shareType = " + shareType + " , so shareUrl = " + href);
                    // The page gets the chosen url, the share URL, type and title, a fixed title,
                    // share=true and from="ad".
                    Intent intentDead = new Intent(context, WebActivity.class);
                    intentDead.putExtra("url", url);
                    intentDead.putExtra("shareUrl", href);
                    intentDead.putExtra("shareType", shareType);
                    intentDead.putExtra("shareTitle", shareTitle);
                    intentDead.putExtra("title", "和多号");
                    intentDead.putExtra("share", true);
                    intentDead.putExtra("from", "ad");
                    context.startActivity(intentDead);
                } else if (!StringUtils.isEmpty(actionClick)) {
                    // The value is split on "-HDH-": the second part is appended to the app
                    // package name to form the activity class, and a third part goes in the
                    // "actionclick" extra only when there are exactly three parts. For
                    // "x-HDH-.ui.Foo-HDH-42" in package p, the class is "p.ui.Foo" with extra
                    // "42"; a value without the separator opens nothing.
                    String[] strArray = actionClick.split("-HDH-");
                    String packName;
                    if (strArray.length > 1) {
                        packName = strArray[1];
                        if (!TextUtils.isEmpty(actionClick)) {
                            Intent intent = new Intent();
                            intent.setClassName(context, context.getPackageName() + packName);
                            if (strArray.length == 3) {
                                intent.putExtra("actionclick", strArray[2]);
                            }
                            context.startActivity(intent);
                        }
                    }
                }
            }
        } else {
            if (null != info) {
                openTipsPage();
            }
        }
    }

    private void openRealNameAuth() {
        // Signs the real-name URL with the number from getSmrzNumber, which is the fallback number
        // when none is flagged, and opens it in WebActivity.
        String temp = getSmrzNumber();
        Log.d(TAG, "Banner - 实名认证 onClick==========> temp = " + temp);
        String realUrl = RSAUtils.getSmrzUrlSign("http://portal.example/appRealName", temp, 0);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("from", FuhaoListAdapter.class.getSimpleName());
        intent.putExtra("url", realUrl);
        intent.putExtra("share", true);
        context.startActivity(intent);
    }

    /**
     * 获取用于实名认证的号码，如果没有已实名认证的号码，则传”13800138111“
     *
     * @return result
     */
    private String getSmrzNumber() {
        String temp = "13800138111";
        List<ViceNumberInfo> oriViceNumberList = ViceNumberDao.getViceNumbersByStatus(
                context, -2, true);
        // Takes the first number, in DAO order, whose smrzFlag is "OU" or "OF"; an empty list or
        // no match keeps the fallback.
        for (ViceNumberInfo info : oriViceNumberList) {
            if ("OU".equals(info.smrzFlag) || "OF".equals(info.smrzFlag)) {
                temp = info.Number;
                break;
            }
        }
        return temp;
    }

    /**
     * 判断广告对象中是否包含图片资源
     *
     * @param info 广告对象
     * @return 没有图片资源时返回 true
     */
    private boolean hasNoResource(AdInfo info) {
        // True when the drawable id is below 1, which separates server adverts from the bundled
        // ones built with a drawable id.
        return info.getResID() < 1;
    }

    /**
     * 上报广告
     */
    public void reportAd(AdInfo info, int status) {
        // Only server adverts are reported. The request carries the device IP from NetUtil and a
        // one-element list, and the status is the caller's code, 2 for a click from onAdClick; the
        // result and any failure are discarded.
        if (null != info && hasNoResource(info)) {
            String adIp = NetUtil.getIPAddress(true);
            List<AdInfo> adList = new ArrayList<>();
            adList.add(info);
            heduohaoApi.reportAd(adIp, adList, status)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new BaseObserver<AdReportResponse>() {
                        @Override
                        public void onSuccess(AdReportResponse t) {
                            onReport(t);
                        }

                        @Override
                        public boolean ignoreCode(int code) {
                            // Code 7106 is the one response code this observer marks as ignored.
                            return code == 7106;
                        }

                        @Override
                        public void onFailure(ResponseException ex) {

                        }

                        public void onReport(AdReportResponse response) {

                        }
                    });
        }
    }

    private void openTipsPage() {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", "http://portal.example/mobile/hdhIntro.jsp");
        intent.putExtra("title", "小技巧");
        intent.putExtra("shareUrl", "http://portal.example/mobile/hdhIntro.jsp");
        intent.putExtra("share", true);
        intent.putExtra("from", "ad");
        context.startActivity(intent);
    }

    /**
     * The adverts count as stale when "advert_refresh" has not been marked in Once scope 1 or was
     * not marked within the last hour. If Once throws, it is initialised with the application
     * context and the result is stale, so a refresh is tried.
     */
    private boolean isExpired() {
        boolean expired;
        try {
            boolean isDone = Once.beenDone(1, "advert_refresh");
            boolean isExpired = Once.beenDone(TimeUnit.HOURS, 1, "advert_refresh");
            expired = !isDone || !isExpired;
        } catch (Exception e) {
            e.printStackTrace();
            Once.initialise(context.getApplicationContext());
            expired = true;
        }
        return expired;
    }

    /**
     * The returned Observable does not wait for the refresh request: it reads the cache at
     * subscribe time, so an early subscriber may get the previous cache or the bundled adverts.
     */
    public Observable<List<AdInfo>> refreshAds() {
        if (isExpired()) {
            heduohaoApi.getAdInfo(NetUtil.getIPAddress(true))
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new LoadingObserver<AdInfoResponse>(context, false) {
                        @Override
                        public void onSuccess(AdInfoResponse info) {
                            handleResponse(info);
                        }

                        @Override
                        public boolean ignoreCode(int code) {
                            return code == 7106;
                        }

                        @Override
                        public void onFailure(ResponseException ex) {

                        }

                        public void handleResponse(AdInfoResponse adInfo) {
                            // Only a response with adResponseInfo and code 0 changes state. The
                            // whole table and the saved start-page advert are cleared first, so an
                            // empty data list leaves only the bundled adverts; Once is then
                            // marked, and isExpired checks that mark before the next request.
                            if (null != adInfo.adResponseInfo && adInfo.adResponseInfo.getCode()==0) {
                                clearCachedAds();
                                SettingUtil.clearStartPageAdvert(AdvertManager.this.context);
                                if (null != adInfo.adResponseInfo.getData() && adInfo
                                        .adResponseInfo.getData().size() > 0) {
                                    saveAds(adInfo);
                                }
                                Once.markDone("advert_refresh");
                            }
                        }
                    });
        }
        return createAdObservable();
    }

    private Observable<List<AdInfo>> createAdObservable() {
        // Each subscription calls getAdverts once through AdvertSubscriber, so the data is read
        // per subscriber.
        return Observable.create(AdvertSubscriber.create(this));
    }

    /**
     * 清空缓存的广告数据
     */
    private void clearCachedAds() {
        // Deletes every row of the table, not only Banner rows, since splash rows are stored there
        // too.
        resolver.delete(DBTablePhotoZip.PhotoZipColumns.CONTENT_URI, null, null);
    }

    /**
     * 保存广告数据到本地
     *
     * @param adInfo 广告数据
     */
    private void saveAds(AdInfoResponse adInfo) {
        for (AdInfo info : adInfo.adResponseInfo.getData()) {
            // Splash-type adverts are preloaded at 640x1136 and saved as the start-page advert,
            // and every other advert is preloaded at 1080x360. Both kinds are then inserted, but
            // loadCachedAds reads only rows of type "Banner".
            if ("闪屏页".equals(info.getResourceType())) {
                Glide.with(context)
                        .load(info.getAdm())
                        .preload(640, 1136);
                SettingUtil.saveStartPageAdvert(context, info);
            } else {
                // 预加载广告页图片
                Glide.with(context)
                        .load(info.getAdm())
                        .preload(1080, 360);
            }

            ContentValues values = toContentValues(info);
            resolver.insert(DBTablePhotoZip.PhotoZipColumns.CONTENT_URI, values);
        }
    }

    private ContentValues toContentValues(AdInfo info) {
        ContentValues values = new ContentValues();
        values.put("impId", info.getImpId());
        values.put("imageUrl", info.getAdm());
        values.put("clickUrl", info.getClickUrl());
        values.put("title", info.getTitle());
        values.put("content", info.getContent());
        values.put("buyerId", info.getBuyerid());
        values.put("shareType", info.getShareType());
        values.put("activityId", info.getActivityId());
        values.put("actionClick", info.getActionClick());
        values.put("medId", info.getMedId());
        values.put("tagId", info.getTagId());
        values.put("type", info.getResourceType());
        // An empty sortId is stored as SQL null, which both the positive and the negative sortId
        // filters exclude; a non-numeric value makes Integer.parseInt throw NumberFormatException.
        Integer sortId = null;
        String sortIdStr = info.getSortId();
        if (!StringUtils.isEmpty(sortIdStr)) {
            sortId = Integer.parseInt(sortIdStr);
        }
        values.put("sortId", sortId);
        values.put("showMonitorConfig", info.getShowMonitorConfig());
        values.put("clickMonitorConfig", info.getClickMonitorConfig());
        return values;
    }
}
