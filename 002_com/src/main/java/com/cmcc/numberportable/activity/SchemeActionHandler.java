/*
 * Turns a deep-link string held in a SchemeAction into navigation. The string is split on '#': the
 * first part picks an action and the remaining parts are that action's arguments. Most branches
 * close the calling screen through an RxBus event, record an analytics code through BuriedPoint,
 * post a tab code on BusManager and start an activity such as the login, web or marketing page.
 * Whether the context was a MainActivity is fixed at construction, and that chooses which code of
 * each analytics pair is sent and whether the close event is posted. Sharing builds a link or a
 * Base64-decoded image inside an Observable while a progress dialog is shown, then passes the
 * result to ShareHelper.
 */
package com.cmcc.numberportable.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.cmcc.numberportable.bus.EventMessages;
import com.cmcc.numberportable.bus.BusManager;
import com.cmcc.numberportable.activity.fuhao.FuhaoPoolActivity;
import com.cmcc.numberportable.bean.SchemeAction;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.observer2.EmptySubscriber;
import com.cmcc.numberportable.share.BitmapElement;
import com.cmcc.numberportable.share.LinkElement;
import com.cmcc.numberportable.share.SHARE_PLATFORM;
import com.cmcc.numberportable.share.ShareElement;
import com.cmcc.numberportable.share.ShareHelper;
import com.cmcc.numberportable.task.MarketHelper;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.RSAUtils;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.utils.IdUtils;
import com.cmic.thirdpartyapi.utils.RxUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class SchemeActionHandler {
    private Context mContext;
    private int mActionFrom;
    /**
     * Marks handlers built from MainActivity; INSIDE marks any other context. Every analytics code
     * comes as an OUTSIDE/INSIDE pair and is chosen by this value.
     */
    private static final int OUTSIDE = 10;
    private static final int INSIDE = 20;
    /**
     * Sent as a BusManager CodeEvent before several navigations; what the index selects is up to
     * the receiver.
     */
    private static final int USER_FU_HAO_INDEX = 3;

    public SchemeActionHandler(Context mContext) {
        this.mContext = mContext;
        // Only a MainActivity counts as OUTSIDE. Any other Context, including another activity or
        // the application context, counts as INSIDE.
        this.mActionFrom = mContext instanceof MainActivity ? OUTSIDE : INSIDE;
    }

    /**
     * Returns at once for a null or empty scheme string. The schemeAction itself must not be null,
     * and a first part that matches no case is ignored without any effect.
     */
    public void handleSchemeAction(final SchemeAction schemeAction) {
        if (TextUtils.isEmpty(schemeAction.scheme))
            return;

        // String.split drops trailing empty parts, so "a#b#" gives two parts while "a##b" gives
        // three with an empty middle one. Part 0 is the action, so an action with N arguments
        // arrives as N+1 parts.
        String[] schemes = schemeAction.scheme.split("#");
        if (schemes.length > 0) {
            switch (schemes[0]) {
                case "heduohao://action=GotoActivityPage":
                    switchToMarketActivity();
                    break;
                case "heduohao://action=GotoMyNumberPage":
                    switchToFuhaoActivity();
                    break;
                case "heduohao://action=GotoActivityWebPage":
                    switchToWebActivity(schemes);
                    break;
                case "heduohao://action=GotoLoginPage":
                    switchToLoginActivity(schemes);
                    break;
                case "heduohao://action=QyzxApplyWindow":
                    // This action only posts a tag event: it neither closes the caller nor logs an
                    // analytics code.
                    RxBus.getDefault().post(new TagEvent("SHOW_NO_FUHAO_DIALOG"));
                    break;
                case "heduohao://action=GotoSMRZPage":
                    switchToRealNameActivity(schemes);
                    break;
                case "heduohao://action=GotoApplyPage":
                    switchToApplyFuhaoActivity();
                    break;
                case "heduohao://action=showshareview":
                    doShareAction(schemes, schemeAction.title, schemeAction.link);
                    break;
            }
        }
    }

    /**
     * The CodeEvent switches the tab for every user. Only a logged-in user also gets the
     * start-fragment event; a logged-out user just lands on the tab.
     */
    private void switchToFuhaoActivity() {
        sendCloseActivityEvent();
        sendEvent(OUTSIDE == mActionFrom ? "1443014" : "1443015");
        BusManager.getInstance().postOnMain(new EventMessages.CodeEvent(USER_FU_HAO_INDEX));
        if (Utils.isLogin(mContext)) {
            RxBus.getDefault().post(new TagEvent("START_FU_HAO_FRAGMENT_EVENT"));
        }
    }

    private void switchToMarketActivity() {
        sendCloseActivityEvent();
        sendEvent(OUTSIDE == mActionFrom ? "1443016" : "1443017");
        BusManager.getInstance().postOnMain(new EventMessages.CodeEvent(USER_FU_HAO_INDEX));
        // Starts the marketing page whether or not the user is logged in.
        Intent intent = new Intent(mContext, MarketingActivity.class);
        mContext.startActivity(intent);
    }

    private void switchToWebActivity(String[] schemes) {
        // Needs exactly two non-empty arguments, an id and a share URL. For example,
        // "…GotoActivityWebPage#42#u" opens the marketing page for id 42 with share URL u. Any
        // other shape returns without logging anything.
        if (schemes.length == 3 && !hasEmptyString(schemes)) {
            sendCloseActivityEvent();
            sendEvent(OUTSIDE == mActionFrom ? "1443018" : "1443019");
            BusManager.getInstance().postOnMain(new EventMessages.CodeEvent(USER_FU_HAO_INDEX));
            toMarketFragmentWithId(schemes[1], schemes[2]);
        }
    }

    private void switchToLoginActivity(String[] schemes) {
        // Accepts the bare action or the action plus one id. Three or more parts, or any empty
        // part, abort before the analytics event. A logged-in user with no id gets the event but
        // no navigation.
        if (schemes.length > 2 || hasEmptyString(schemes)) return;
        sendEvent(OUTSIDE == mActionFrom ? "1443010" : "1443011");
        if (Utils.isLogin(mContext)) {
            if (schemes.length == 2) {
                sendCloseActivityEvent();
                toMarketFragmentWithId(schemes[1], "");
            }
        } else {
            sendCloseActivityEvent();
            Intent intent = new Intent(mContext, LoginActivity.class);
            // Without an id the login screen starts with no extra.
            if (schemes.length == 2)
                intent.putExtra("EXTRA_ACTIVITY_ID", schemes[1]);
            mContext.startActivity(intent);
        }
    }

    private void switchToRealNameActivity(String[] schemes) {
        // Needs a number and a type. The number must be exactly 11 characters and the type must be
        // "0" or "1"; anything else returns silently.
        if (schemes.length != 3 || hasEmptyString(schemes)) return;
        String mdn = schemes[1];
        String mdnType = schemes[2];
        if (mdn.length() == 11 && ("1".equals(mdnType) || "0".equals(mdnType))) {
            sendCloseActivityEvent();
            sendEvent(OUTSIDE == mActionFrom ? "1443020" : "1443021");
            // Integer.valueOf cannot fail here because mdnType was already checked to be "0" or
            // "1".
            String url = RSAUtils.getSmrzUrlSign("http://service.example/appRealName", mdn, Integer.valueOf(mdnType));
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("from", "from_other");
            intent.putExtra("url", url);
            intent.putExtra("share", true);
            mContext.startActivity(intent);
        }
    }

    private void switchToApplyFuhaoActivity() {
        sendCloseActivityEvent();
        sendEvent(OUTSIDE == mActionFrom ? "1443012" : "1443013");
        BusManager.getInstance().postOnMain(new EventMessages.CodeEvent(USER_FU_HAO_INDEX));

        // The intent defaults to the number pool. For a logged-out user it is replaced by a login
        // intent carrying EXTRA_GOTO, so exactly one activity is started either way.
        Intent intent = new Intent(mContext, FuhaoPoolActivity.class);
        if (!Utils.isLogin(mContext)) {
            intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("EXTRA_GOTO", "EXTRA_GOTO_FUHAO_POOL");
        }

        mContext.startActivity(intent);
    }

    private void doShareAction(final String[] schemes, final String title, final String webSite) {
        // Five parts share a link and six share an image; any other count is dropped. Part 4 is
        // the URL-encoded channel list, which must decode to exactly five characters before the
        // dialog appears. transformPlatforms later maps it to platforms.
        if (schemes.length < 5 || schemes.length > 6) return;

        try {
            final String shareChannel = URLDecoder.decode(schemes[4], "UTF-8");

            if (TextUtils.isEmpty(shareChannel) || shareChannel.length() != 5)
                return;

            final ProgressDialog dialog = new ProgressDialog(mContext);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("正在分享...");
            dialog.show();

            // The element is built after the dialog is already showing. If the builder returns
            // null, onNext never runs: only onComplete dismisses the dialog, and nothing is shared
            // or logged. An exception thrown inside subscribe, such as from malformed Base64, is
            // routed to onError, which also dismisses the dialog.
            Observable.create(new ObservableOnSubscribe<ShareElement>() {
                @Override
                public void subscribe(ObservableEmitter<ShareElement> e) throws Exception {
                    // five parts describe a link, a sixth part carries a Base64 image
                    ShareElement shareElement;
                    if (schemes.length == 5) {
                        shareElement = newLinkElement(schemes, title, webSite);
                    } else {
                        shareElement = newBitmapElement(schemes);
                    }

                    if (shareElement != null) {
                        e.onNext(shareElement);
                    }
                    e.onComplete();
                }
            })
                    .delay(300, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new EmptySubscriber<ShareElement>() {
                        @Override
                        public void onNext(ShareElement shareElement) {
                            // Each dismiss is guarded because onComplete follows onNext, so more
                            // than one callback can reach the same dialog.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            String event = OUTSIDE == mActionFrom ? "1443022" : "1443023";
                            sendEvent(event);
                            SHARE_PLATFORM[] platforms = SHARE_PLATFORM.transformPlatforms(shareChannel);
                            // The cast requires the handler to have been built with an Activity.
                            // Built with any other Context, this throws ClassCastException at
                            // share time.
                            ShareHelper.sharePlatforms((Activity) mContext, shareElement, platforms);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            super.onError(throwable);
                        }

                        @Override
                        public void onComplete() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            super.onComplete();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the type in part 1 is "0", the URL-decoded site and title in parts 2 and 3 replace the
     * SchemeAction's link and title, but only if they are non-empty. Any other non-empty type
     * keeps the passed values. Returns null, so nothing is shared, when either final value is
     * empty; the title also serves as the content.
     */
    private ShareElement newLinkElement(String[] schemes, String title, String webSite) throws UnsupportedEncodingException {
        if (schemes.length < 5)
            return null;
        String shareType = URLDecoder.decode(schemes[1], "UTF-8");
        if (TextUtils.isEmpty(shareType))
            return null;

        if ("0".equals(shareType)) {
            String decodedWebSite = URLDecoder.decode(schemes[2], "UTF-8");
            String decodedTitle = URLDecoder.decode(schemes[3], "UTF-8");
            if (!TextUtils.isEmpty(decodedWebSite)) {
                webSite = decodedWebSite;
            }
            if (!TextUtils.isEmpty(decodedTitle)) {
                title = decodedTitle;
            }
        }
        if (TextUtils.isEmpty(webSite) || TextUtils.isEmpty(title))
            return null;

        LinkElement linkElement = new LinkElement();
        linkElement.title = title;
        linkElement.content = title;
        linkElement.webSite = webSite;
        return linkElement;
    }

    private ShareElement newBitmapElement(String[] schemes) {
        if (schemes.length < 6 || TextUtils.isEmpty(schemes[5]))
            return null;

        // Part 5 must be Base64 without line wrapping. Bytes that do not decode to a bitmap give
        // null, and for a valid image only the saved file's path is shared.
        byte[] decode = Base64.decode(schemes[5], Base64.NO_WRAP);
        if (decode.length > 0) {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(decode, 0, decode.length);
            if (bitmap != null) {
                File file = saveBitmap(bitmap);

                BitmapElement bitmapElement = new BitmapElement();
                bitmapElement.path = file.getAbsolutePath();

                return bitmapElement;
            }
        }
        return null;
    }

    private File saveBitmap(Bitmap bitmap) {

        // Writes a JPEG at quality 90, named with a fresh IdUtils id, into the public Pictures
        // directory. It then broadcasts a media-scan request for that file.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdir();
        }

        File file = new File(dir, IdUtils.generateId() + ".jpg");

        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            mContext.sendBroadcast(intent);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Records the id with MarketHelper, then chooses the page URL. A logged-in user with a
     * non-empty id gets the URL signed by RSAUtils.getUrlSign; otherwise shareUrl itself is
     * loaded. An empty shareUrl is then replaced by the page URL, so on the login path, which
     * passes "", both extras end up equal.
     */
    private void toMarketFragmentWithId(String id, String shareUrl) {
        MarketHelper.getInstance(mContext).addMarketingId(id);
        String url = shareUrl;
        if (Utils.isLogin(mContext)) {
            if (!TextUtils.isEmpty(id)) {
                url = RSAUtils.getUrlSign(mContext, "http://service.example/hdhLogin", id);
            }
        }
        if (TextUtils.isEmpty(shareUrl))
            shareUrl = url;

        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareType", "current");
        intent.putExtra("title", "活动");
        intent.putExtra("share", true);
        intent.putExtra("from", "marketing");
        mContext.startActivity(intent);
    }

    private void sendEvent(String value) {
        BuriedPoint.getInstance().onEventForAnalyze(mContext, value);
    }

    /**
     * True if any part is null or empty. Because split drops trailing empty parts, this only
     * catches empty parts at the front or in the middle, as in "#a" or "a##b".
     */
    private boolean hasEmptyString(String[] schemes) {
        for (String action : schemes) {
            if (TextUtils.isEmpty(action)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only INSIDE handlers post the close event; when the handler was built from MainActivity, no
     * screen is closed.
     */
    private void sendCloseActivityEvent() {
        if (INSIDE == mActionFrom) {
            RxBus.getDefault().post(new TagEvent("SCHEME_ACTION_CLOSE_ACTIVITY_EVENT"));
        }
    }
}
