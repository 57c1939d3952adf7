/*
 * A text view whose text and style come from a dictionary factor found by its wtIdentifier. Each
 * constructor captures the view's default look, and every one that takes an identifier then
 * applies the factor's style. applyStyle either applies the factor's text, colors, font, spans and
 * alignment, or restores the captured defaults when no factor exists. When a factor is found at
 * construction, the view registers with the cookie manager. The view also records whether stored
 * conversions exist for its identifier.
 */
package com.calnenix.mobile.analytics;

import com.cmcc.numberportable.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.awt.font.TextAttribute;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WTOptTextView extends TextView implements OptimizableView{

    /**
     * While null, applyStyle returns at once and the view keeps its own style.
     */
    private String wtIdentifier;
    /**
     * A spannable copy of the factor's text, rebuilt on each applyStyle; it exists only when the
     * factor has text, and base and range styles are applied only then.
     */
    private SpannableString styledText;
    /**
     * The default fields hold the look captured at construction and are put back by
     * restoreDefaultStyle when no factor is found.
     */
    private Drawable defaultBackground;
    private int defaultGravity;
    private CharSequence defaultText;
    private int defaultTextColor;
    private Typeface defaultTypeface;
    private float defaultTextSize;
    /**
     * The factor found by the last applyStyle, or null; the constructors register the view only
     * when it is non-null.
     */
    private DictionaryFactor factor;
    /**
     * Set from the database on each applyStyle and reported by isListPresent.
     */
    private boolean conversionsPresent = false;

    /**
     * This constructor sets no identifier, so applyStyle does nothing until one is set.
     */
    public WTOptTextView(Context context) {
        super(context);
        getDefaultStyleAttributes();
    }

    /**
     * Inflation path; the identifier comes from the wtIdentifier XML attribute and may be null, in
     * which case applyStyle does nothing.
     */
    public WTOptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String identifier = typedArray.getString(R.styleable.optimize_wtIdentifier);
        this.setWtIdentifier(identifier);
        // Defaults must be captured before applyStyle, so they hold the XML-defined style
        // and not the factor's.
        getDefaultStyleAttributes();
        applyStyle();
        // The TypedArray is recycled only after the identifier has been read from it.
        typedArray.recycle();

        if (factor != null) {
            // The registration ties the factor key and identifier to this view instance through
            // its hashCode.
            AnalyticsManager.getInstance().getCookieManager().registerView(factor.getKey(), identifier, this.hashCode());
        }
    }

    /**
     * Same sequence as the two-argument constructor, with a default style applied by the
     * superclass.
     */
    public WTOptTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String identifier = typedArray.getString(R.styleable.optimize_wtIdentifier);
        this.setWtIdentifier(identifier);
        getDefaultStyleAttributes();
        applyStyle();
        typedArray.recycle();

        if (factor != null) {
            AnalyticsManager.getInstance().getCookieManager().registerView(factor.getKey(), identifier, this.hashCode());
        }
    }

    /**
     * Programmatic path with an explicit identifier, so no XML attributes are read.
     */
    public WTOptTextView(Context context, String identifier) {
        super(context);
        this.setWtIdentifier(identifier);
        getDefaultStyleAttributes();
        applyStyle();

        if (factor != null) {
            AnalyticsManager.getInstance().getCookieManager().registerView(factor.getKey(), identifier, this.hashCode());
        }
    }

    @Override
    public void applyStyle() {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        if (wtIdentifier == null || manager == null) {
            return;
        }

        List<ConversionEvent> conversionsList = manager.getCookieManager().getDatabase().getConversions(wtIdentifier);
        // A null or empty list counts as no conversions.
        this.conversionsPresent = conversionsList != null && !conversionsList.isEmpty();

        // Cleared so spans from an earlier call do not survive when the new factor has no text.
        styledText = null;
        factor = DictionaryFactor.create(manager.getOptimizeManager().getFactors(wtIdentifier), this);

        if (factor != null) {
            if (factor.getTextValue() != null) {
                String text = factor.getTextValue();
                setText(text);
                styledText = new SpannableString(text);
            }

            if (factor.getBackgroundColor() != 0) {
                setBackgroundColor(factor.getBackgroundColor());
            }

            if (factor.getFontAttributes() != null) {
                Map<TextAttribute, Object> values = factor.getFontAttributes();
                // The size is stored as an Integer and passed to setTextSize(float), which uses
                // scaled-pixel units.
                float fontSize = (Integer) values.get(TextAttribute.SIZE);
                String fontName = (String) values.get(TextAttribute.FONT);
                setTextSize(fontSize);
                setTypeface(DictionaryFactor.loadTypeface(fontName));
            }

            if (factor.getTextColor() != 0) {
                setTextColor(factor.getTextColor());
            }

            // "baseAttributes" styles the whole text and "attributes" is a list of range maps;
            // both need styledText, so they are ignored when the factor has no text.
            if (factor.getStyleAttributes() != null) {

                Set entries = factor.getStyleAttributes().entrySet();
                Iterator entriesIter = entries.iterator();
                while(entriesIter.hasNext()) {
                    Map.Entry entry = (Map.Entry)entriesIter.next();

                    if (entry.getKey().equals("baseAttributes") && styledText != null) {
                        Map<String, Object> attributesMap = (Map<String, Object>)entry.getValue();
                        applyBaseStyle(attributesMap);
                    }

                    if (entry.getKey().equals("attributes") && styledText != null) {
                        List<Map> rangeAttrList = (List<java.util.Map>)entry.getValue();
                        for (int i = 0; i < rangeAttrList.size(); i++) {
                            applyRangeStyle(rangeAttrList.get(i));
                        }
                    }
                }
            }

            String align = factor.getAlignment();
            // Only "left", "center" and "right" are recognized; any other value sets LEFT and logs
            // a warning.
            switch(align) {
                case "left":
                    setGravity(Gravity.LEFT);
                    break;
                case "center":
                    setGravity(Gravity.CENTER);
                    break;
                case "right":
                    setGravity(Gravity.RIGHT);
                    break;
                default:
                    setGravity(Gravity.LEFT);
                    Logger2.warn("The text alignment " + factor.getAlignment() + " is not valid. Defaulting gravity to 'LEFT'.");
                    break;
            }

            if (styledText != null) {
                setText(styledText);
            }

        } else {
            // With no factor, the style captured at construction is put back, undoing any earlier
            // factor styling.
            restoreDefaultStyle();
        }
    }

    /**
     * Collects color, backgroundColor and a nested font map (fontSize, fontName); zero or empty
     * values mean unset. Spans cover the whole text with INCLUSIVE_INCLUSIVE flags, so they also
     * extend over text inserted at either end. The size span uses dip units.
     */
    private void applyBaseStyle(Map<String, Object> attributesMap) {
        int textColor = 0;
        int backgroundColor = 0;
        int fontSize = 0;
        String fontName = null;
        Set entriesSet = attributesMap.entrySet();
        Iterator iterator = entriesSet.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey().equals("color")) {
                // A parsed color of 0 is treated the same as no color.
                textColor = DictionaryFactor.parseColor((String) entry.getValue());
            }

            if (entry.getKey().equals("backgroundColor")) {
                backgroundColor = DictionaryFactor.parseColor((String) entry.getValue());
            }

            if (entry.getKey().equals("font")) {
                Set fontEntriesSet = ((Map) entry.getValue()).entrySet();
                Iterator fontIterator = fontEntriesSet.iterator();

                while(fontIterator.hasNext()) {
                    Map.Entry fontsEntry = (Map.Entry)fontIterator.next();
                    if (((String)fontsEntry.getKey()).equals("fontSize")) {
                        fontSize = (Integer) fontsEntry.getValue();
                    }
                    if (((String)fontsEntry.getKey()).equals("fontName")) {
                        fontName = (String)fontsEntry.getValue();
                    }
                }
            }
        }

        if (textColor != 0 && styledText != null) {
            styledText.setSpan(new ForegroundColorSpan(textColor), 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (backgroundColor != 0 && styledText != null) {
            styledText.setSpan(new BackgroundColorSpan(backgroundColor), 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (fontSize > 0 && styledText != null) {
            styledText.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (fontName != null && fontName.length() > 0 && styledText != null) {
            styledText.setSpan(new TypefaceSpan(fontName), 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * "from" and "to" are inclusive character indices, and -1 means not given. A "from" after the
     * clamped "to" applies nothing. styledText must be non-null, because it is read before the
     * null checks.
     */
    private void applyRangeStyle(Map<String, Object> rangeAttributesMap) {
        int textColor = 0;
        int backgroundColor = 0;
        int fontSize = 0;
        String fontName = null;
        int from = -1;
        int to = -1;

        Set entriesSet = rangeAttributesMap.entrySet();
        Iterator rangeIterator = entriesSet.iterator();

        while (rangeIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)rangeIterator.next();

            if (entry.getKey().equals("color")) {
                textColor = DictionaryFactor.parseColor((String) entry.getValue());
            }

            if (entry.getKey().equals("backgroundColor")) {
                backgroundColor = DictionaryFactor.parseColor((String) entry.getValue());
            }

            if (entry.getKey().equals("from")) {
                from = (Integer)entry.getValue();
            }

            if (entry.getKey().equals("to")) {
                to = (Integer)entry.getValue();
            }

            if (entry.getKey().equals("font")) {
                Set fontEntriesSet = ((Map) entry.getValue()).entrySet();
                Iterator fontIterator = fontEntriesSet.iterator();

                while(fontIterator.hasNext()) {
                    Map.Entry fontsEntry = (Map.Entry)fontIterator.next();
                    if (((String)fontsEntry.getKey()).equals("fontSize")) {
                        fontSize = (Integer) fontsEntry.getValue();
                    }
                    if (((String)fontsEntry.getKey()).equals("fontName")) {
                        fontName = (String)fontsEntry.getValue();
                    }
                }
            }
        }

        // Clamps "to" to the last character; for example, with "Hello" (length 5), to = 10 becomes
        // 4, and from = 2 then styles indices 2 to 4.
        if (to >= styledText.toString().length()) {
            to = styledText.toString().length() - 1;
        }

        if (to >= 0 && from >=0 && from <= to && textColor != 0 && styledText != null && styledText.toString().length() != 0 && to < styledText.toString().length()) {
            // The span end is exclusive, so to + 1 turns the inclusive index into Android's end
            // bound.
            styledText.setSpan(new ForegroundColorSpan(textColor), from, to + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (to >= 0 && from >=0 && from <= to && backgroundColor != 0 && styledText != null && styledText.toString().length() != 0 && to < styledText.toString().length()) {
            styledText.setSpan(new BackgroundColorSpan(backgroundColor), from, to + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (to >= 0 && from >=0 && from <= to && fontSize > 0 && styledText != null && styledText.toString().length() != 0 && to < styledText.toString().length()) {
            styledText.setSpan(new AbsoluteSizeSpan(fontSize, true), from, to + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (to >= 0 && from >=0 && from <= to && fontName != null && fontName.length() > 0 && styledText != null && styledText.toString().length() != 0 && to < styledText.toString().length()) {
            styledText.setSpan(new TypefaceSpan(fontName), from, to + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Snapshots the current look so restoreDefaultStyle can undo factor styling; text size is read
     * in pixels.
     */
    private void getDefaultStyleAttributes() {
        defaultBackground = this.getBackground();
        defaultGravity = this.getGravity();
        defaultText = this.getText();
        defaultTextColor = this.getCurrentTextColor();
        defaultTypeface = this.getTypeface();
        defaultTextSize = this.getTextSize();
    }

    private void restoreDefaultStyle() {
        setBackground(defaultBackground);
        setGravity(defaultGravity);
        setText(defaultText);
        setTextColor(defaultTextColor);
        setTypeface(defaultTypeface);
        // getTextSize() reports pixels
        setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
    }

    @Override
    public String getWtIdentifier() {
        return wtIdentifier;
    }

    @Override
    public void setWtIdentifier(String identifier) {
        // Only stores the identifier; the style changes only when applyStyle is called again.
        this.wtIdentifier = identifier;
    }

    @Override
    public boolean isListPresent() { return this.conversionsPresent; }
}
