/*
 * A Button whose look is driven by the Optimize configuration found for its identifier. applyStyle
 * fetches the factors for the identifier, builds a DictionaryFactor and applies the
 * state-independent parts: background color, font, text color and alignment. When no config
 * exists, it restores the look captured at construction instead. refreshDrawableState then picks
 * disabled, highlighted, selected or normal and applies the titles, span styles, text colors and
 * images for that state. Image drawables are cached per state until the next applyStyle.
 * Constructors given an identifier style the view at once and register its list items with the
 * cookie manager.
 */
package com.calnenix.mobile.analytics;

import com.cmcc.numberportable.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.awt.font.TextAttribute;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class WTOptButton extends Button implements OptimizableView {

    /**
     * While null, applyStyle does nothing.
     */
    private String wtIdentifier;
    private Drawable defaultBackground;
    private int defaultGravity;
    private int initialTextColor;
    private CharSequence defaultText;
    /**
     * Config from the last applyStyle. Null means no Optimize style applies, and
     * refreshDrawableState then only runs the framework update.
     */
    private DictionaryFactor styleConfig;
    private Typeface defaultTypeface;
    /**
     * Span text built by applySpanStyle for the present state. It is reset to null at each
     * applyStyle.
     */
    private SpannableString styledText;
    private float defaultTextSize;
    /**
     * Fallback for state text colors. It is captured at the start of applyStyle and replaced by
     * the resolved config color when text colors exist.
     */
    private int currentTextColor;
    /**
     * Solid-color background layer, kept only while the config gives a non-zero background color.
     */
    private GradientDrawable backgroundGradient;
    /**
     * Reset on each applyBackgroundDrawables pass, then raised once for the gradient and once per
     * image location tried. Images are tried only on cache misses, for both background and
     * content. This count is compared with the background layer count to decide on a redraw.
     */
    private int drawableLayerCount = 0;
    // Drawable caches keyed by state, so they are not rebuilt every time
    private HashMap<String, InsetDrawable> backgroundDrawableCache;
    private HashMap<String, InsetDrawable> contentDrawableCache;
    /**
     * Whether the last applyStyle found conversion entries for the identifier. Read through
     * isListPresent.
     */
    private boolean hasListEntries = false;
    //Constructor set
    public WTOptButton(Context context) {
        // This constructor sets no identifier, so applyStyle returns early until setWtIdentifier
        // is called.
        super(context);
        // initializing background drawable caching structures
        backgroundDrawableCache = new HashMap<String, InsetDrawable>();
        contentDrawableCache = new HashMap<String, InsetDrawable>();
        getDefaultStyleAttributes();
    }

    /**
     * Inflation path, where the identifier comes from the optimize wtIdentifier XML attribute.
     * Defaults are captured before applyStyle, so restoreDefaultStyle returns to the unstyled
     * look. List items are registered under the identifier and this object's hash code only when a
     * config was found.
     */
    public WTOptButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.optimize);

        String wtIdentifier = array.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(wtIdentifier);

        // The caches must exist before applyStyle runs, because it clears them.
        backgroundDrawableCache = new HashMap<String, InsetDrawable>();
        contentDrawableCache = new HashMap<String, InsetDrawable>();

        getDefaultStyleAttributes();
        applyStyle();

        // add list item to opt cookie
        if (styleConfig != null) {
            AnalyticsManager.getInstance().getCookieManager().addListItem(styleConfig.getListItems(), getWtIdentifier(), this.hashCode());
        }

        // recycle the typed array
        array.recycle();
    }

    /**
     * Same sequence as the two-argument constructor, with a default style attribute passed to the
     * superclass.
     */
    public WTOptButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.optimize);

        String wtIdentifier = array.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(wtIdentifier);

        backgroundDrawableCache = new HashMap<String, InsetDrawable>();
        contentDrawableCache = new HashMap<String, InsetDrawable>();

        getDefaultStyleAttributes();
        applyStyle();

        // add list item to opt cookie
        if (this.styleConfig != null) {
            AnalyticsManager.getInstance().getCookieManager().addListItem(styleConfig.getListItems(), getWtIdentifier(), this.hashCode());
        }

        // recycle the typed array
        array.recycle();
    }

    /**
     * Programmatic path, where the identifier is supplied directly and the list items are
     * registered under it.
     */
    public WTOptButton(Context context, String wtIdentifier) {
        super(context);

        backgroundDrawableCache = new HashMap<String, InsetDrawable>();
        contentDrawableCache = new HashMap<String, InsetDrawable>();

        getDefaultStyleAttributes();

        setWtIdentifier(wtIdentifier);

        applyStyle();

        // add list item to opt cookie
        if (this.styleConfig != null) {
            AnalyticsManager.getInstance().getCookieManager().addListItem(styleConfig.getListItems(), wtIdentifier, this.hashCode());
        }

    }

    /**
     * Applies style given the internal configuration and Optimize ID.
     */
    @Override
    public void applyStyle() {
        AnalyticsManager am = AnalyticsManager.getInstance();

        if (wtIdentifier == null || am == null) {
            return;
        }

        styledText = null;
        // Images cached for an earlier style are not reused for this one.
        backgroundDrawableCache.clear();
        contentDrawableCache.clear();

        // Save the current text color for later use
        currentTextColor = this.getCurrentTextColor();

        // The list flag comes from stored conversions, not from the config, so it is set even when
        // no config is found below.
        List<ConversionEvent> entries = am.getCookieManager().getDatabase().getConversions(wtIdentifier);
        hasListEntries = !(entries == null || entries.isEmpty());


        this.styleConfig = DictionaryFactor.create(am.getOptimizeManager().getFactors(wtIdentifier), this);

        // A null config restores the captured defaults and returns, skipping every styled part and
        // the state-dependent pass.
        if (this.styleConfig == null) {
            restoreDefaultStyle();
            return;
        }

        // Background Color
        if (styleConfig.getBackgroundColor() != 0) {
            // A color of 0 is treated as unset. The gradient is reused as the bottom background
            // layer while a style gives a color, and dropped when it gives none.
            int color = styleConfig.getBackgroundColor();
            setBackgroundColor(color);

            if (backgroundGradient == null) {
                backgroundGradient = new GradientDrawable();
            }
            backgroundGradient.setColor(color);
        } else {
            backgroundGradient = null;
        }
        // Font Attributes
        if (null != styleConfig.getFontAttributes()) {
            Map<TextAttribute, java.lang.Object> attributes = styleConfig.getFontAttributes();
            // The size must be an Integer. The one-argument setTextSize reads it in scaled pixel
            // units.
            int size = (int) attributes.get(TextAttribute.SIZE);
            this.setTextSize(size);

            Typeface tf = DictionaryFactor.loadTypeface((String) attributes.get(TextAttribute.FONT));
            setTypeface(tf);
        }
        // Text Color
        if (null != styleConfig.getTextColors() && !styleConfig.getTextColors().isEmpty()) {
            // The color for the present state wins, falling back to the saved current color. It
            // then becomes the fallback for later state changes.
            this.setTextColor(resolveTextColor(styleConfig.getTextColors()));
            currentTextColor = this.resolveTextColor(styleConfig.getTextColors());
        }
        // Text Alignment
        switch (styleConfig.getAlignment()) {
            case "left":
                setGravity(Gravity.LEFT);
                break;
            case "right":
                setGravity(Gravity.RIGHT);
                break;
            // Any value other than left or right, including center itself, centers the text and
            // logs a warning.
            default:
                setGravity(Gravity.CENTER);
                Logger2.warn("The text alignment " + styleConfig.getAlignment() + " is not valid. Defaulting gravity to 'CENTER'.");
                break;
        }
        // if we managed to parse span styles, set text to the span
        if (styledText != null) {
            setText(styledText);
        }


        styleConfig.attachDrawable(backgroundGradient);

        // apply the rest of the config
        refreshDrawableState();
    }

    /**
     * Applies the state dependent parts of the style configuration to this view.
     */
    @Override
    public void refreshDrawableState() {
        // Text - Will default to original text if undefined
        if (this.styleConfig != null) {
            // Titles are chosen by state: disabled first, then pressed-but-not-selected as
            // highlighted, selected-but-not-pressed as selected, else normal. A view that is both
            // pressed and selected uses the normal title. A missing title keeps the current text.
            if (this.styleConfig.getTitles() != null) {
                String text = null;
                if (!this.isEnabled()) {
                    text = (String) this.styleConfig.getTitles().get("disabled");
                } else if (this.isPressed() && !this.isSelected()) {
                    text = (String) this.styleConfig.getTitles().get("highlighted");
                } else if (this.isSelected() && !this.isPressed()) {
                    text = (String) this.styleConfig.getTitles().get("selected");
                } else {
                    text = (String) this.styleConfig.getTitles().get("normal");
                }

                this.setText((text != null) ? text : getText());
            }
            if (styleConfig.getTitleSpans() != null) {
                // Unlike the title choice, highlighted only needs pressed and selected only needs
                // selected. So a view that is pressed and selected runs both entries, in map
                // order, on the same styledText.
                for (Map.Entry<String, Object> entry : styleConfig.getTitleSpans().entrySet()) {
                    if (entry.getKey().equals("normal") && this.isEnabled() && !this.isPressed() && !this.isSelected()) {
                        this.applySpanStyle((Map<Object, Object>) entry.getValue(), entry.getKey());
                    }
                    if (entry.getKey().equals("disabled") && !this.isEnabled()) {
                        this.applySpanStyle((Map<Object, Object>) entry.getValue(), entry.getKey());
                    }
                    if (entry.getKey().equals("highlighted") && this.isPressed()) {
                        this.applySpanStyle((Map<Object, Object>) entry.getValue(), entry.getKey());
                    }
                    if (entry.getKey().equals("selected") && this.isSelected()) {
                        this.applySpanStyle((Map<Object, Object>) entry.getValue(), entry.getKey());
                    }
                }
                if (styledText != null) {
                    this.setText(styledText);
                }
            }
            // Text Color
            if (this.styleConfig.getTextColors() != null && this.styleConfig.getTextColors().size() != 0) {
                this.setWtTextColorList(this.styleConfig.getTextColors());
            }
            // Background and content images are rebuilt for the present state on every refresh,
            // using the per-state caches.
            applyBackgroundDrawables();
        }
        // Runs even without a config, so the framework's own drawable state update always happens.
        super.refreshDrawableState();
    }

    /**
     * If the text is styled with a span, apply the style
     */
    private void applySpanStyle(Map spanStyle, String key) {
        // The map holds the text under the same state key. The color and font spans below apply
        // only once some span text exists, and each covers the whole text.
        if (spanStyle.get(key) != null && spanStyle.size() > 0) {
            styledText = new SpannableString((String) spanStyle.get(key));
        }
        // Text Color
        if (spanStyle.get(TextAttribute.FOREGROUND) != null && styledText != null) {
            // Colors must be Integers for these casts.
            int color = (int) spanStyle.get(TextAttribute.FOREGROUND);
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(color);
            styledText.setSpan(textColorSpan, 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Background Color
        if (spanStyle.get(TextAttribute.BACKGROUND) != null && styledText != null) {
            int color = (int) spanStyle.get(TextAttribute.BACKGROUND);
            BackgroundColorSpan bkgColorSpan = new BackgroundColorSpan(color);
            styledText.setSpan(bkgColorSpan, 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Font Style/Color
        if (spanStyle.get("font") != null && styledText != null) {
            Map fontStyle = (Map)spanStyle.get("font");
            // get the font
            if (fontStyle.get(TextAttribute.FONT) != null) {
                styledText.setSpan(new TypefaceSpan((String) fontStyle.get(TextAttribute.FONT)), 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // Get the font size
            if (fontStyle.get(TextAttribute.SIZE) != null) {
                // Passing true makes AbsoluteSizeSpan read the size in density-independent pixels.
                styledText.setSpan(new AbsoluteSizeSpan((int) fontStyle.get(TextAttribute.SIZE), true), 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Uses the same state choice as resolveTextColor. A state with no entry falls back to
     * currentTextColor, not to normal: a pressed view whose map holds only normal gets
     * currentTextColor. A stored color of 0 counts as missing too.
     */
    private void setWtTextColorList(Map<String, Integer> textColor) {
        String key = null;
        if (!this.isEnabled()) {
            key = "disabled";
        } else if (this.isPressed() && !this.isSelected()) {
            key = "highlighted";
        } else if (this.isSelected() && !this.isPressed()) {
            key = "selected";
        }
        int color = 0;
        if (key != null && textColor.size() > 0) {
            if (textColor.containsKey(key)) {
                color = textColor.get(key);
            }
        } else if (key == null && textColor.size() > 0) {
            if (textColor.containsKey("normal")) {
                color = textColor.get("normal");
            }
        }
        if (color != 0) {
            this.setTextColor(color);
        } else {
            this.setTextColor(currentTextColor);
        }
    }

    /**
     * Returns the state's color without applying it. It is used to set the text color in
     * applyStyle and to tint the content image.
     */
    private int resolveTextColor(Map<String, Integer> textColor) {
        String key = null;
        if (!this.isEnabled()) {
            key = "disabled";
        } else if (this.isPressed() && !this.isSelected()) {
            key = "highlighted";
        } else if (this.isSelected() && !this.isPressed()) {
            key = "selected";
        }
        int color = 0;
        if (key != null && textColor.size() > 0) {
            if (textColor.containsKey(key)) {
                color = textColor.get(key);
            }
        } else if (key == null && textColor.size() > 0) {
            if (textColor.containsKey("normal")) {
                color = textColor.get("normal");
            }
        }
        return (color != 0) ? color : this.currentTextColor;
    }

    /**
     * Results are cached per state key, separately for background and content, until the next
     * applyStyle. A missing or failed image caches nothing, so it is tried again on the next
     * refresh. Inset values must be Integers.
     */
    private Drawable resolveDrawable(Map<String, Object> elements, String key, boolean background) {
        Drawable inset = null;
        HashMap<String, InsetDrawable> cacheReference;
        if (background) {
            cacheReference = backgroundDrawableCache;
        } else {
            cacheReference = contentDrawableCache;
        }
        // Only a cache miss for a key present in the map loads anything. The value must be a
        // HashMap with an image location under name, or under normal if name is absent, plus
        // optional insetLeft, insetTop, insetRight and insetBottom.
        if (elements.containsKey(key) && !cacheReference.containsKey(key)) {
            Bitmap bitmap = null;
            int left = 0;
            int top = 0;
            int bottom = 0;
            int right = 0;
            Object obj = elements.get(key);
            if (obj instanceof HashMap) {
                HashMap map = (HashMap)obj;
                if (map.containsKey("name")) {
                    bitmap = loadBitmapFromMap(map, "name");
                } else if (map.containsKey("normal")) {
                    bitmap = loadBitmapFromMap(map, "normal");
                }
                if (map.containsKey("insetLeft")) {
                    left = (int) map.get("insetLeft");
                }
                if (map.containsKey("insetTop")) {
                    top = (int) map.get("insetTop");
                }
                if (map.containsKey("insetBottom")) {
                    bottom = (int) map.get("insetBottom");
                }
                if (map.containsKey("insetRight")) {
                    right = (int) map.get("insetRight");
                }
                Drawable drawable = null;
                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                }
                if (drawable != null) {
                    inset = new InsetDrawable(drawable, left, top, right, bottom);
                }
                if (inset != null) {
                    cacheReference.put(key, (InsetDrawable) inset);
                    return inset;
                }
            }
            return null;
        } else if (cacheReference.containsKey(key)) {
            return cacheReference.get(key);
        }
        return null;
    }

    private Bitmap loadBitmapFromMap(HashMap<String, Object> map, String key) {
        Bitmap bitmap = null;
        String urlSource = (String) map.get(key);
        if (urlSource != null && urlSource.length() != 0) {
            bitmap = loadBitmap(urlSource);
            // Counted whenever a non-empty location is tried, whether or not a bitmap comes back.
            drawableLayerCount++;
        }
        return bitmap;
    }

    /**
     * Function for applying supplied drawables. Build layers for content and background
     * drawables, respectively.
     */
    private void applyBackgroundDrawables() {
        // Get the current state identifier
        String currentState = null;
        if (!this.isEnabled()) {
            currentState = "disabled";
        } else if (this.isPressed() && !this.isSelected()) {
            currentState = "highlighted";
        } else if (this.isSelected() && !this.isPressed()) {
            currentState = "selected";
        } else if (this.isEnabled()) {
            currentState = "normal";
        }
        drawableLayerCount = 0;
        // Create an arraylist to hold eligible background and content layers
        ArrayList<Drawable> backgroundLayers = new ArrayList<Drawable>();
        ArrayList<Drawable> contentLayers = new ArrayList<Drawable>();

        // If a background color/gradient is available, add it as the bottom most layer
        if(backgroundGradient != null){
            backgroundLayers.add(backgroundGradient);
            drawableLayerCount++;
        }
        if (this.styleConfig.getBackgroundImages() != null && this.styleConfig.getBackgroundImages().size() != 0) {
            // The second call returns the InsetDrawable the first one cached, so the image is
            // loaded only once.
            if (resolveDrawable(this.styleConfig.getBackgroundImages(), currentState, true) != null) {
                backgroundLayers.add(resolveDrawable(this.styleConfig.getBackgroundImages(), currentState, true));
            }
        }
        // Layer 0 is drawn lowest, so the gradient sits beneath any background image. With neither,
        // the background captured at construction is shown.
        this.setBackground(backgroundLayers.isEmpty() ? defaultBackground : buildLayerDrawable(backgroundLayers));

        if (this.styleConfig.getImages() != null && this.styleConfig.getImages().size() != 0) {
            if (resolveDrawable(this.styleConfig.getImages(), currentState, false) != null) {
                contentLayers.add(resolveDrawable(this.styleConfig.getImages(), currentState, false));
            }
        }
        // An empty list still yields an empty LayerDrawable. mutate keeps the tint below from
        // affecting other drawables that share the same state.
        Drawable content = buildLayerDrawable(contentLayers).mutate();
        if (this.styleConfig.getTextColors() != null && this.styleConfig.getTextColors().size() != 0) {
            // Multiply tinting scales the image's colors by the state's text color, so the content
            // image follows the text color.
            content.setColorFilter(this.resolveTextColor(this.styleConfig.getTextColors()), PorterDuff.Mode.MULTIPLY);
        }
        // The content image sits to the left of the text.
        this.setCompoundDrawablesWithIntrinsicBounds(content,
                null, null, null);

        // The count covers the gradient and every image tried this pass, content images included.
        // So a gradient plus a freshly loaded content image counts 2 against 1 background layer,
        // which forces a redraw.
        if (drawableLayerCount != backgroundLayers.size()) {
            invalidate();
        }
    }

    /**
     * Convenience function to take in an arraylist of drawables and return a layer drawable with the supplied
     * drawables set as layers.
     */
    private LayerDrawable buildLayerDrawable(ArrayList<Drawable> layers) {
        Drawable drawableLayers[] = new Drawable[layers.size()];

        for (Drawable layer : layers) {
            drawableLayers[layers.indexOf(layer)] = layer;
        }

        return new LayerDrawable(drawableLayers);
    }

    /**
     * Loads a bitmap drawn from a resource URL. This is a synchronous operation.
     *
     * @param url the remote resource location. Optionally can reference a local resource.
     */
    private Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL imgUrl = null;
            // A string without a URL scheme throws MalformedURLException. It is then looked up as
            // a drawable resource name in this package, such as a plain name like ic_star.
            imgUrl = new URL(url);
            bitmap = ImageLoader.loadBitmap(imgUrl);
        } catch (MalformedURLException e) {
            Logger2.debug("Exception: " + e.getMessage());
            // If the provided location is not a URL, check to see if it
            // references a local resource
            int localResourceId = getResources().getIdentifier(url, "drawable", getContext().getPackageName());
            if (localResourceId != 0) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), localResourceId);
            } else {
                Logger2.debug("Exception: Local resource not found: " + url);
            }
        }
        return bitmap;
    }

    /**
     * Stores default layout params before applying style
     */
    private void getDefaultStyleAttributes() {
        // Must run before applyStyle so these hold the unstyled values.
        defaultBackground = this.getBackground();
        defaultGravity = this.getGravity();
        defaultText = this.getText();
        initialTextColor = this.getCurrentTextColor();
        defaultTypeface = this.getTypeface();
        defaultTextSize = this.getTextSize();
    }

    /**
     * Sets layout params to default
     */
    private void restoreDefaultStyle() {
        this.setBackground(defaultBackground);
        this.setGravity(defaultGravity);
        this.setText(defaultText);
        this.setTextColor(initialTextColor);
        this.setTypeface(defaultTypeface);
        // getTextSize reports pixels, so the size is restored in pixel units rather than the
        // scaled units of setTextSize(float).
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
    }

    @Override
    public String getWtIdentifier() {
        return wtIdentifier;
    }

    @Override
    public void setWtIdentifier(String wtIdentifier) {
        // Does not restyle the view. applyStyle must be called afterwards, as the constructors and
        // WTApplication's refresh do.
        this.wtIdentifier = wtIdentifier;
    }

    /**
     * Exposes whether this {@link OptimizableView} has list entries
     *
     * @return Whether this {@link OptimizableView} has list entries
     */
    @Override
    public boolean isListPresent() {
        // Reflects the last applyStyle and is false before any. WTApplication reads it to decide
        // whether to wrap the click listener.
        return hasListEntries;
    }

}
