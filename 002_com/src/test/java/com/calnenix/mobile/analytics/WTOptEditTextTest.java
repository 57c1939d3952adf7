package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;

import com.cmcc.numberportable.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WTOptEditTextTest {

    @Test
    public void rangeFontNameIsShownThroughATypefaceSpanOverTheRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.initialize(app);
        StyleFactors.save("field", "{\\\"text\\\":\\\"Hello\\\",\\\"attributes\\\":[{\\\"from\\\":1,\\\"to\\\":3,\\\"font\\\":{\\\"fontName\\\":\\\"serif\\\"}}]}");

        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.wtIdentifier, "field").build();
        WTOptEditText view = new WTOptEditText(app, attrs);

        Spanned text = view.getText();
        TypefaceSpan[] spans = text.getSpans(0, text.length(), TypefaceSpan.class);
        assertEquals(1, spans.length);
        assertEquals("serif", spans[0].getFamily());
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
    }

    @Test
    public void rangeStartingPastTheTextAddsNoSpan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.initialize(app);
        StyleFactors.save("field", "{\\\"text\\\":\\\"Hello\\\",\\\"attributes\\\":[{\\\"from\\\":7,\\\"to\\\":9,\\\"color\\\":\\\"#FF0000\\\"}]}");

        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.wtIdentifier, "field").build();
        WTOptEditText view = new WTOptEditText(app, attrs);

        Spanned text = view.getText();
        assertEquals("Hello", text.toString());
        assertEquals(0, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void factorWithoutBackgroundColourKeepsTheLayoutBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.initialize(app);
        StyleFactors.save("field", "{\\\"text\\\":\\\"Hello\\\"}");

        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.wtIdentifier, "field").build();
        WTOptEditText view = new WTOptEditText(app, attrs);

        assertEquals("Hello", view.getText().toString());
        assertNotNull(view.getBackground());
    }
}
