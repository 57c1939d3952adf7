package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.fragment.TabHost;
import com.cmcc.numberportable.share.BitmapElement;
import com.cmcc.numberportable.share.SHARE_PLATFORM;
import com.cmcc.numberportable.share.ShareHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** FileProvider keeps its roots, made under this test's temp dirs, in a static cache. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** A heduohao:// link in the page goes to SchemeActionHandler, which opens the page it names. */
    @Test
    public void schemeLinkOpensTheLoginPageItNames() {
        WebActivity activity = open("http://127.0.0.1/activity.html");
        WebView webView = activity.findViewById(R.id.web_view);

        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "heduohao://action=GotoLoginPage#1024"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1024", started.getStringExtra("EXTRA_ACTIVITY_ID"));
    }

    /** A page's share link (shareType 1) shares the page's title and link: by SMS through the chooser, and to WeChat. */
    @Test
    public void shareLinkSharesThePagesTitleAndLink() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://127.0.0.1/activity.html").putExtra("title", "活动")
                .putExtra("shareUrl", "http://127.0.0.1/share.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "heduohao://action=showshareview#1###00011");
        SignedInServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("活动  http://127.0.0.1/share.html",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "heduohao://action=showshareview#1###10000");
        SignedInServer.await(() -> "请安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An image shared to two channels opens the image dialog over the page with those two buttons; close dismisses it. */
    @Test
    public void imageShareOpensTheImageDialogWithItsChannels() throws Exception {
        TabHost.clicksEnabled();
        WebActivity activity = open("http://127.0.0.1/activity.html");
        BitmapElement image = new BitmapElement();
        image.resId = R.drawable.icon_share;

        ShareHelper.sharePlatforms(activity, image, new SHARE_PLATFORM[]{SHARE_PLATFORM.WEIXIN, SHARE_PLATFORM.WEIXIN_CIRCLE});
        activity.getSupportFragmentManager().executePendingTransactions();
        Dialog shown = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share_fragment")).getDialog();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_circle).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.tv_qq).getVisibility());

        shown.findViewById(R.id.iv_close).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("share_fragment"));
    }

    /** The page loads; its file input asks for the permissions, then starts the chooser. */
    @Test
    public void pageOpensAndItsFileInputStartsTheChooser() {
        WebActivity activity = open("http://127.0.0.1/realname.html");
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/realname.html", shadowOf(webView).getLastLoadedUrl());
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);

        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        client.onShowFileChooser(webView, value -> { }, null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(activity).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
