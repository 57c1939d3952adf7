package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The oldest generation's main screen (a TabActivity): the user signed in by IMSI, the phone holding a
 * contact who called and texted through vice number 1; each tap on the bottom bar opens its tab.
 * Robolectric's TabHost records the chosen tab but launches no tab activity, so the test starts the
 * activity that the chosen tab's content intent names.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void eachTabOpensItsActivityWithItsList() throws Exception {
        List<String> vices = StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        StartProgram.settle();
        // The main screen opens on the call tab.
        assertEquals("tabCall", main.getTabHost().getCurrentTabTag());

        // The four arrays are read at the same index: the button tapped, the tab index it must
        // select, the activity that tab names, and the texts that activity must show.
        int[] clicks = {R.id.imgMessage_layout, R.id.imgContact_layout, R.id.imgNumberMgr_layout, R.id.imgCall_layout};
        // The last tap goes back to tab 0, so returning to the call tab after leaving it is
        // covered too.
        int[] tabs = {1, 2, 3, 0};
        List<Class<? extends Activity>> screens = Arrays.<Class<? extends Activity>>asList(ActivityMessageList.class,
                ActivityContactList.class, ActivityNumberManager.class, ActivityCallList.class);
        // The number-manager tab must list every vice number the server started with.
        List<List<String>> shown = Arrays.asList(Arrays.asList(StartProgram.SMS_BODY),
                Arrays.asList(StartProgram.CONTACT_NAME), vices, Arrays.asList(StartProgram.CONTACT_NAME));
        for (int i = 0; i < clicks.length; i++) {
            main.findViewById(clicks[i]).performClick();
            StartProgram.settle();
            TabHost host = main.getTabHost();
            assertEquals(tabs[i], host.getCurrentTab());
            Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
            assertEquals(screens.get(i).getName(), content.getComponent().getClassName());
            // The tab's activity is built from its content intent, because the TabHost launches
            // none itself.
            Activity tab = Robolectric.buildActivity(screens.get(i), content).setup().get();
            StartProgram.settle();
            List<String> texts = StartProgram.shownTexts(tab.getWindow().getDecorView());
            assertTrue(tab.getClass().getSimpleName() + " shows " + texts, texts.containsAll(shown.get(i)));
        }
    }
}
