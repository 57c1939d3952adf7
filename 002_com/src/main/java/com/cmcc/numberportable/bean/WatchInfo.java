/*
 * Stores the settings for one watch entry: its display order, its id, package and service names, a
 * guide URL, nine BuriedPoint strings, and Android drawable and string resource ids. Three
 * constructors fill progressively larger subsets of these fields, and any field a constructor does
 * not take stays null for strings and 0 for resource ids. Instances sort by order through
 * compareTo. An instance can also carry a list of further WatchInfo entries, which is reachable
 * only through its setter and getter.
 */
package com.cmcc.numberportable.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import java.io.Serializable;
import java.util.List;

public class WatchInfo implements Serializable,Comparable<WatchInfo> {
    /**
     * No constructor sets this, so it is null until setWatchInfos is called; for Java
     * serialization of this object to succeed, the stored list and its elements must themselves be
     * serializable.
     */
    private List<WatchInfo> watchInfos;

    /**
     * The only field compareTo reads; two entries with the same order compare as equal whatever
     * their other fields hold.
     */
    private int order;

    private String watchId;

    /**
     * packageName, serviceName and guideUrl are filled only by the two longer constructors; the
     * four-argument one leaves them null.
     */
    private String packageName;

    private String serviceName;

    private String guideUrl;

    /**
     * The nine BuriedPoint strings are set only by the 22-argument constructor or by their
     * setters; the 13-argument and four-argument constructors leave all of them null.
     */
    private String clickBandBuriedPoint;

    private String clickNextBuriedPoint;

    private String bindServiceFailedBuriedPoint;

    private String nextPopupBuriedPoint;

    private String nextPopupConfirmBuriedPoint;

    private String successBuriedPoint;

    private String notConnectedBuriedPoint;

    private String otherErrorBuriedPoint;

    private String downloadProfileBuriedPoint;

    @DrawableRes
    private int bgRes;
    @StringRes
    private int watchNameRes;

    /**
     * The six text resource ids below stay 0 when the four-argument constructor is used; 0 is not
     * a valid resource id, so callers should check the value before resolving it.
     */
    @StringRes
    private int checkSignStrRes;

    @StringRes
    private int bindServiceStrRes;

    @StringRes
    private int paramExceptionStrRes;

    @StringRes
    private int paramFailStrRes;

    @StringRes
    private int dialogStrRes;

    @StringRes
    private int downloadProfileStrRes;


    /**
     * Minimal form that sets only order, watchId, bgRes and watchNameRes; every other field keeps
     * its default of null or 0.
     */
    public WatchInfo(int order,String watchId, int bgRes, int watchNameRes) {
        this.order = order;
        this.watchId = watchId;
        this.bgRes = bgRes;
        this.watchNameRes = watchNameRes;
    }

    //必选数据不进行null检查
    public WatchInfo(int order,String watchId, String packageName, String serviceName, String guideUrl,
                     String clickBandBuriedPoint, String clickNextBuriedPoint, String bindServiceFailedBuriedPoint, String nextPopupBuriedPoint, String nextPopupConfirmBuriedPoint,
                     String successBuriedPoint, String notConnectedBuriedPoint, String otherErrorBuriedPoint, String downloadProfileBuriedPoint,int bgRes,
                     int watchNameRes, int checkSignStrRes, int bindServiceStrRes, int paramExceptionStrRes, int paramFailStrRes, int dialogStrRes, int downloadProfileStrRes) {
        // Assignments follow the parameter order; when adding a field, keep the 13-argument
        // constructor below in step so both fill the fields they share.
        this.order = order;
        this.watchId = watchId;
        this.packageName = packageName;
        this.serviceName = serviceName;
        this.guideUrl = guideUrl;

        this.clickBandBuriedPoint = clickBandBuriedPoint;
        this.clickNextBuriedPoint = clickNextBuriedPoint;
        this.bindServiceFailedBuriedPoint = bindServiceFailedBuriedPoint;
        this.nextPopupBuriedPoint = nextPopupBuriedPoint;
        this.nextPopupConfirmBuriedPoint = nextPopupConfirmBuriedPoint;
        this.successBuriedPoint = successBuriedPoint;
        this.notConnectedBuriedPoint = notConnectedBuriedPoint;
        this.otherErrorBuriedPoint = otherErrorBuriedPoint;
        this.downloadProfileBuriedPoint = downloadProfileBuriedPoint;
        this.bgRes = bgRes;
        this.watchNameRes = watchNameRes;
        this.checkSignStrRes = checkSignStrRes;
        this.bindServiceStrRes = bindServiceStrRes;
        this.paramExceptionStrRes = paramExceptionStrRes;
        this.paramFailStrRes = paramFailStrRes;
        this.dialogStrRes = dialogStrRes;
        this.downloadProfileStrRes = downloadProfileStrRes;
    }

    /**
     * Same as the full constructor minus the nine BuriedPoint strings, which remain null; the
     * parameters after guideUrl shift accordingly and start at bgRes.
     */
    public WatchInfo(int order,String watchId, String packageName, String serviceName, String guideUrl,int bgRes,
                     int watchNameRes, int checkSignStrRes, int bindServiceStrRes, int paramExceptionStrRes, int paramFailStrRes, int dialogStrRes, int downloadProfileStrRes) {
        this.order = order;
        this.watchId = watchId;
        this.packageName = packageName;
        this.serviceName = serviceName;
        this.guideUrl = guideUrl;
        this.bgRes = bgRes;
        this.watchNameRes = watchNameRes;
        this.checkSignStrRes = checkSignStrRes;
        this.bindServiceStrRes = bindServiceStrRes;
        this.paramExceptionStrRes = paramExceptionStrRes;
        this.paramFailStrRes = paramFailStrRes;
        this.dialogStrRes = dialogStrRes;
        this.downloadProfileStrRes = downloadProfileStrRes;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Changing order on an element already held in a sorted collection such as a TreeSet does not
     * move it; remove and re-add the element to resort.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    public String getClickBandBuriedPoint() {
        return clickBandBuriedPoint;
    }

    public void setClickBandBuriedPoint(String clickBandBuriedPoint) {
        this.clickBandBuriedPoint = clickBandBuriedPoint;
    }

    public String getClickNextBuriedPoint() {
        return clickNextBuriedPoint;
    }

    public void setClickNextBuriedPoint(String clickNextBuriedPoint) {
        this.clickNextBuriedPoint = clickNextBuriedPoint;
    }

    public String getBindServiceFailedBuriedPoint() {
        return bindServiceFailedBuriedPoint;
    }

    public void setBindServiceFailedBuriedPoint(String bindServiceFailedBuriedPoint) {
        this.bindServiceFailedBuriedPoint = bindServiceFailedBuriedPoint;
    }

    public String getNextPopupBuriedPoint() {
        return nextPopupBuriedPoint;
    }

    public void setNextPopupBuriedPoint(String nextPopupBuriedPoint) {
        this.nextPopupBuriedPoint = nextPopupBuriedPoint;
    }

    public String getNextPopupConfirmBuriedPoint() {
        return nextPopupConfirmBuriedPoint;
    }

    public void setNextPopupConfirmBuriedPoint(String nextPopupConfirmBuriedPoint) {
        this.nextPopupConfirmBuriedPoint = nextPopupConfirmBuriedPoint;
    }

    public String getSuccessBuriedPoint() {
        return successBuriedPoint;
    }

    public void setSuccessBuriedPoint(String successBuriedPoint) {
        this.successBuriedPoint = successBuriedPoint;
    }

    public String getNotConnectedBuriedPoint() {
        return notConnectedBuriedPoint;
    }

    public void setNotConnectedBuriedPoint(String notConnectedBuriedPoint) {
        this.notConnectedBuriedPoint = notConnectedBuriedPoint;
    }

    public String getOtherErrorBuriedPoint() {
        return otherErrorBuriedPoint;
    }

    public void setOtherErrorBuriedPoint(String otherErrorBuriedPoint) {
        this.otherErrorBuriedPoint = otherErrorBuriedPoint;
    }

    public String getDownloadProfileBuriedPoint() {
        return downloadProfileBuriedPoint;
    }

    public void setDownloadProfileBuriedPoint(String downloadProfileBuriedPoint) {
        this.downloadProfileBuriedPoint = downloadProfileBuriedPoint;
    }

    public int getBgRes() {
        return bgRes;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }

    public int getWatchNameRes() {
        return watchNameRes;
    }

    public void setWatchNameRes(int watchNameRes) {
        this.watchNameRes = watchNameRes;
    }

    public int getCheckSignStrRes() {
        return checkSignStrRes;
    }

    public void setCheckSignStrRes(int checkSignStrRes) {
        this.checkSignStrRes = checkSignStrRes;
    }

    public int getBindServiceStrRes() {
        return bindServiceStrRes;
    }

    public void setBindServiceStrRes(int bindServiceStrRes) {
        this.bindServiceStrRes = bindServiceStrRes;
    }

    public int getParamExceptionStrRes() {
        return paramExceptionStrRes;
    }

    public void setParamExceptionStrRes(int paramExceptionStrRes) {
        this.paramExceptionStrRes = paramExceptionStrRes;
    }

    public int getParamFailStrRes() {
        return paramFailStrRes;
    }

    public void setParamFailStrRes(int paramFailStrRes) {
        this.paramFailStrRes = paramFailStrRes;
    }

    public int getDialogStrRes() {
        return dialogStrRes;
    }

    public void setDialogStrRes(int dialogStrRes) {
        this.dialogStrRes = dialogStrRes;
    }

    public int getDownloadProfileStrRes() {
        return downloadProfileStrRes;
    }

    public void setDownloadProfileStrRes(int downloadProfileStrRes) {
        this.downloadProfileStrRes = downloadProfileStrRes;
    }

    /**
     * Returns the stored list reference itself, so callers that modify it change this object's
     * contents; the result is null before any setter call.
     */
    public List<WatchInfo> getWatchInfos() {
        return watchInfos;
    }

    /**
     * Keeps the caller's list as given, without copying, so later changes the caller makes to that
     * list show through getWatchInfos.
     */
    public void setWatchInfos(List<WatchInfo> watchInfos) {
        this.watchInfos = watchInfos;
    }

    @Override
    public int compareTo(@NonNull WatchInfo watchInfo) {
        if(order < watchInfo.order){
            return -1;
        }else if(order > watchInfo.order){
            return 1;
        }
        return 0;
    }
}
