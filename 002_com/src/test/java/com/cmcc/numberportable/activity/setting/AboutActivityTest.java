package com.cmcc.numberportable.activity.setting;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Handler;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.server.AppServer;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.fragment.TabHost;
import com.cmcc.numberportable.util.VersionCheck;
import com.dorvonor.issac_globaldht_ndk.bean.RespVersion;
import com.dorvonor.issac_globaldht_ndk.bean.UpdateInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** About shows the installed version; "检查更新" asks the server and offers its newer version. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HttpsUtil.SERVER_PROPERTY);
    }

    @Test
    public void showsTheVersionAndOffersTheServersNewerOne() throws Exception {
        TabHost.clicksEnabled();
        AppServer server = AppServer.shared();
        System.setProperty(HttpsUtil.SERVER_PROPERTY, server.url());
        server.state().latestVersion = "9.0.0";
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V4.7.3", activity.mTvVersionCode.getText().toString());

        activity.findViewById(R.id.tv_check_version).performClick();

        SignedInServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textViewTitle) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("一卡多号9.0.0版本",
                ((TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void aForcedUpdateWithoutALatestEntryOffersTheForcedVersion() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RespVersion reply = new RespVersion();
        reply.force = new UpdateInfo();
        reply.force.version = "9.0.0";
        Handler shown = ReflectionHelpers.getField(new VersionCheck(activity, null), "showWindowHandler");

        shown.obtainMessage(0, reply).sendToTarget();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("一卡多号9.0.0版本",
                ((TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString());
    }
}
