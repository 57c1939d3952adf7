package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WTOptButtonTest {

    private static void saveStyle(String style) throws Exception {
        String response = "{\"params\":{\"guid\":\"g1\",\"r_runID\":7,\"r_testID\":3,\"r_experimentID\":5},"
                + "\"body\":{\"factors\":[{\"name\":\"f1\",\"operation\":0,\"value\":"
                + "\"[{\\\"go\\\":" + style + "}]\"}]}}";
        WTOptProject.fromResponse(response.getBytes("UTF-8"), "1")
                .saveToDatabase(AnalyticsManager.getInstance().getOptimizeManager().getDatabase());
    }

    @Test
    public void styleWithoutBackgroundColourGivesBackTheLayoutBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.initialize(app);
        saveStyle("{\\\"backgroundColor\\\":\\\"#FF0000\\\"}");
        WTOptButton view = new WTOptButton(app, "go");

        saveStyle("{\\\"titles\\\":{\\\"normal\\\":\\\"Go\\\"}}");
        view.applyStyle();

        assertEquals("Go", view.getText().toString());
        assertEquals(new Button(app).getBackground().getClass(), view.getBackground().getClass());
    }

    @Test
    public void laterStyleWithoutTheStateImageDropsTheEarlierImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.initialize(app);
        saveStyle("{\\\"backgroundImages\\\":{\\\"normal\\\":{\\\"name\\\":\\\"arrow_down\\\"}}}");
        WTOptButton view = new WTOptButton(app, "go");

        saveStyle("{\\\"backgroundImages\\\":{\\\"highlighted\\\":{\\\"name\\\":\\\"arrow_up\\\"}}}");
        view.applyStyle();

        assertEquals(new Button(app).getBackground().getClass(), view.getBackground().getClass());
    }
}
