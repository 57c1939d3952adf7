package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import com.cmcc.numberportable.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WTOptTextViewTest {

    @Test
    public void viewTakesTheStyleFactorOfItsWtIdentifier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.initialize(app);
        String response = "{\"params\":{\"guid\":\"g1\",\"r_runID\":7,\"r_testID\":3,\"r_experimentID\":5},"
                + "\"body\":{\"factors\":[{\"name\":\"f1\",\"operation\":0,\"value\":"
                + "\"[{\\\"headline\\\":{\\\"text\\\":\\\"新标题\\\",\\\"textColor\\\":\\\"#FF0000\\\",\\\"alignment\\\":\\\"center\\\"}}]\"}],"
                + "\"conversionEvents\":{\"c1\":{\"wtIdentifier\":\"headline\"}}}}";
        WTOptProject.fromResponse(response.getBytes("UTF-8"), "1")
                .saveToDatabase(AnalyticsManager.getInstance().getOptimizeManager().getDatabase());

        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.wtIdentifier, "headline").build();
        WTOptTextView view = new WTOptTextView(app, attrs);

        assertEquals("headline", view.getWtIdentifier());
        assertEquals("新标题", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertEquals(Gravity.CENTER, view.getGravity());
        assertTrue(view.isListPresent());
    }

    @Test
    public void baseAttributesFontNameIsShownThroughATypefaceSpan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.initialize(app);
        StyleFactors.save("headline", "{\\\"text\\\":\\\"Hello\\\",\\\"baseAttributes\\\":{\\\"font\\\":{\\\"fontName\\\":\\\"serif\\\"}}}");

        WTOptTextView view = new WTOptTextView(app, "headline");

        Spanned text = (Spanned) view.getText();
        TypefaceSpan[] spans = text.getSpans(0, text.length(), TypefaceSpan.class);
        assertEquals(1, spans.length);
        assertEquals("serif", spans[0].getFamily());
    }

    @Test
    public void rangeStartingPastTheTextAddsNoSpan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.initialize(app);
        StyleFactors.save("headline", "{\\\"text\\\":\\\"Hello\\\",\\\"attributes\\\":[{\\\"from\\\":7,\\\"to\\\":9,\\\"color\\\":\\\"#FF0000\\\"}]}");

        WTOptTextView view = new WTOptTextView(app, "headline");

        Spanned text = (Spanned) view.getText();
        assertEquals("Hello", text.toString());
        assertEquals(0, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }
}
