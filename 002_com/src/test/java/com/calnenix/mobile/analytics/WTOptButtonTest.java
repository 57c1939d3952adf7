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

    @Test
    public void styleWithoutBackgroundColourGivesBackTheLayoutBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.initialize(app);
        StyleFactors.save("go", "{\\\"backgroundColor\\\":\\\"#FF0000\\\"}");
        WTOptButton view = new WTOptButton(app, "go");

        StyleFactors.save("go", "{\\\"titles\\\":{\\\"normal\\\":\\\"Go\\\"}}");
        view.applyStyle();

        assertEquals("Go", view.getText().toString());
        assertEquals(new Button(app).getBackground().getClass(), view.getBackground().getClass());
    }

    @Test
    public void laterStyleWithoutTheStateImageDropsTheEarlierImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.initialize(app);
        StyleFactors.save("go", "{\\\"backgroundImages\\\":{\\\"normal\\\":{\\\"name\\\":\\\"arrow_down\\\"}}}");
        WTOptButton view = new WTOptButton(app, "go");

        StyleFactors.save("go", "{\\\"backgroundImages\\\":{\\\"highlighted\\\":{\\\"name\\\":\\\"arrow_up\\\"}}}");
        view.applyStyle();

        assertEquals(new Button(app).getBackground().getClass(), view.getBackground().getClass());
    }
}
