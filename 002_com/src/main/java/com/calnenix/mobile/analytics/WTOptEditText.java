/*
 * Restyles an EditText from Optimize test factors looked up by its identifier, and puts back the
 * look it had at construction when no factor applies. Each constructor first takes a snapshot of
 * the default background, gravity, text, colour, typeface and size. The constructors that read
 * attributes then take the identifier from the layout, call applyStyle and register the factor's
 * tags under this view's hash code. applyStyle builds a DictionaryFactor and sets the plain
 * properties directly. It also builds styledText, which applyBaseAttributes and
 * applyRangeAttributes add spans to before it replaces the text. The single-argument constructor
 * leaves the identifier null, so nothing is applied until one is set and applyStyle is called.
 */
package com.calnenix.mobile.analytics;

import com.cmcc.numberportable.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import java.awt.font.TextAttribute;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * An EditText that applies Optimize test factors to its text and style.
 */
public class WTOptEditText extends EditText implements OptimizableView
{
  /**
   * Key for the conversion and factor lookups; while it is null, applyStyle leaves the view
   * unchanged.
   */
  private String wtIdentifier;
  /**
   * True when the database holds at least one conversion for the identifier; set by each
   * applyStyle that has an identifier and a manager, and read by isListPresent.
   */
  private boolean hasRules=false;
  /**
   * Spannable copy of the factor's text, rebuilt on each applyStyle; it stays null when the factor
   * has no text value, and then no span rules are applied.
   */
  private SpannableString styledText;
  /**
   * Created only for a nonzero factor background colour; otherwise defaultBackground is set.
   */
  private GradientDrawable background;
  /**
   * Result of the latest applyStyle; null makes applyStyle call restoreDefaults and makes the
   * constructors skip tag registration.
   */
  private DictionaryFactor factorStyle;
  /**
   * Snapshot fields filled by getDefaultStyleAttributes and written back by restoreDefaults; the
   * size is kept in pixels.
   */
  private Drawable defaultBackground;
  private int defaultGravity;
  private CharSequence defaultText;
  private int defaultTextColor;
  private Typeface defaultTypeface;
  private float defaultTextSize;

  /**
   * Captures defaults but applies no style, since no identifier is known yet.
   */
  public WTOptEditText(Context context)
  {
    super(context);
    getDefaultStyleAttributes();
  }

  public WTOptEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Reads the identifier from the optimize styleable; the TypedArray is recycled only after
    // applyStyle has run.
    TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.optimize);
    setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));
    // Defaults are captured before applyStyle so that restoreDefaults can later return the view
    // to its layout-declared look.
    getDefaultStyleAttributes();
    applyStyle();
    a.recycle();
    // Registration happens only when a factor was found, and passes this view's hash code along
    // with the identifier.
    if (factorStyle != null)
    {
      AnalyticsManager.getInstance().getOptimizeManager().registerFactorTags(factorStyle.getFactorTags(), wtIdentifier, hashCode());
    }
  }

  public WTOptEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.optimize);
    setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));
    // Defaults are captured before applyStyle so that restoreDefaults can later return the view
    // to its layout-declared look.
    getDefaultStyleAttributes();
    applyStyle();
    a.recycle();
    if (factorStyle != null)
    {
      AnalyticsManager.getInstance().getOptimizeManager().registerFactorTags(factorStyle.getFactorTags(), wtIdentifier, hashCode());
    }
  }

  @Override
  public void applyStyle()
  {
    AnalyticsManager manager=AnalyticsManager.getInstance();
    // Without an identifier or a manager instance, neither the view nor hasRules changes.
    if ((this.wtIdentifier != null) && (manager != null))
    {
      List<?> rules=manager.getOptimizeManager().getDatabase().getConversions(this.wtIdentifier);
      this.hasRules=((rules != null) && (!rules.isEmpty()));

      // Cleared so a text from an earlier call is not applied again when the current factor has no
      // text.
      styledText=null;

      // A null result sends control to restoreDefaults below.
      factorStyle=DictionaryFactor.create(manager.getOptimizeManager().getFactors(this.wtIdentifier), this);

      if (factorStyle != null)
      {
        String textVersion;
        // The plain text is set at once and later replaced by its spanned copy near the end of
        // this block.
        if (factorStyle.getTextValue() != null)
        {
          textVersion=factorStyle.getTextValue();
          this.setText(textVersion);
          styledText=new SpannableString(textVersion);
        }

        // A colour of 0 counts as unset, so fully transparent black cannot be chosen here or for
        // the text colour below.
        if (factorStyle.getBackgroundColor() != 0)
        {
          int newColor=factorStyle.getBackgroundColor();
          background=new GradientDrawable();
          background.setColor(newColor);
        }

        if ((factorStyle.getFontAttributes() != null) && (factorStyle.getFontAttributes().size() > 0))
        {
          Map<TextAttribute, Object> map=factorStyle.getFontAttributes();
          // SIZE must be a present Integer and FONT a String, as they are cast and unboxed
          // directly; setTextSize with one argument takes scaled pixels (sp).
          setTextSize(((Integer)map.get(TextAttribute.SIZE)).intValue());
          setTypeface(DictionaryFactor.loadTypeface((String)map.get(TextAttribute.FONT)));
        }

        if (factorStyle.getTextColor() != 0)
        {
          setTextColor(factorStyle.getTextColor());
        }

        if (factorStyle.getStyleAttributes() != null)
        {
          Set<Entry<String, Object>> set=factorStyle.getStyleAttributes().entrySet();

          // Entries are handled in map order; "baseAttributes" styles the whole text, "attributes"
          // holds a list of range maps, and both are ignored when styledText is null.
          for (Iterator<Entry<String, Object>> i=set.iterator(); i.hasNext();)
          {
            Entry<String, Object> element=i.next();
            if ((element.getKey().equals("baseAttributes")) && (styledText != null))
            {
              applyBaseAttributes((Map<String, Object>)element.getValue());
            }
            if ((element.getKey().equals("attributes")) && (styledText != null))
            {
              List<Map<String, Object>> list=(List<Map<String, Object>>)element.getValue();
              for (int j=0; j < list.size(); j++)
              {
                applyRangeAttributes(list.get(j));
              }
            }
          }
        }

        String alignString=factorStyle.getAlignment();
        int alignIndex;

        // getAlignment must not return null, since a switch on a null String throws
        // NullPointerException; "left", "center" and "right" map to 0, 1 and 2, and anything else
        // maps to -1.
        switch(alignString)
        {
          case "center":
            alignIndex=1;
            break;
          case "left":
            alignIndex=0;
            break;
          case "right":
            alignIndex=2;
            break;
          default:
            alignIndex=-1;
        }

        switch(alignIndex)
        {
          case 0:
            this.setGravity(Gravity.LEFT);
            break;
          case 1:
            this.setGravity(Gravity.CENTER);
            break;
          case 2:
            this.setGravity(Gravity.RIGHT);
            break;
          // Any other value, for example "justify", centres the text and logs a warning.
          default:
            this.setGravity(Gravity.CENTER); // default center aligned
            Logger2.warn("The text alignment "+factorStyle.getAlignment()+" is not valid. Defaulting default gravity to 'CENTER'.");
        }

        // Done after every span is set, so the shown text carries them all.
        if (styledText != null)
        {
          setText(styledText);
        }

        // The hint changes only when the factor has one; otherwise a hint set by an earlier call
        // stays.
        if (factorStyle.getHint() != null)
        {
          this.setHint(factorStyle.getHint());
        }

        // Without a background colour in this style, the background captured at construction is
        // shown.
        this.setBackground((factorStyle.getBackgroundColor() != 0) ? background : defaultBackground);
      }
      else
      {
        // With no factor, the snapshot taken at construction is written back.
        restoreDefaults();
      }
    }
  }

  /**
   * Applies colour, background colour, font size and font name to the whole of styledText.
   * Inclusive-inclusive spans grow to cover text typed at either end, so new input keeps the
   * style. A key that is absent leaves its value at 0 or null, and its span is not set.
   */
  private void applyBaseAttributes(Map<String, Object> map)
  {
    Iterator<Entry<String, Object>> i;
    // iterate over the map and grab target attributes
    Set<Entry<String, Object>> attributeValues=map.entrySet();
    int colorHex=0;
    int bgColorHex=0;
    int fontSize=0;
    String fontName=null;

    for (i=attributeValues.iterator(); i.hasNext();)
    {
      Entry<String, Object> element=i.next();
      // extract color
      if (element.getKey().equals("color"))
      {
        colorHex=DictionaryFactor.parseColor((String)element.getValue());
      }

      if (element.getKey().equals("backgroundColor"))
      {
        bgColorHex=DictionaryFactor.parseColor((String)element.getValue());
      }

      if (element.getKey().equals("font"))
      {
        // The "font" value is a nested map with a "fontSize" (an Integer) and a "fontName" entry.
        Set<Entry<String,Object>> fontElement=((Map)element.getValue()).entrySet();
        Iterator<Entry<String,Object>> iterator=fontElement.iterator();

        while (iterator.hasNext())
        {
          Entry<String,Object> fontAttributes=iterator.next();

          if (fontAttributes.getKey().equals("fontSize"))
          {
            fontSize=(Integer)fontAttributes.getValue();
          }

          if (fontAttributes.getKey().equals("fontName"))
          {
            fontName=(String)fontAttributes.getValue();
          }
        }
      }
    }

    if ((colorHex != 0) && (styledText != null))
    {
      styledText.setSpan(new ForegroundColorSpan(colorHex), 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    if ((bgColorHex!=0) && (styledText != null))
    {
      styledText.setSpan(new BackgroundColorSpan(bgColorHex), 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    // With dip set to true, fontSize is read as density-independent pixels.
    if ((fontSize > 0) && (styledText != null))
    {
      styledText.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    if ((fontName != null) && (fontName.length() > 0) && (styledText != null))
    {
      styledText.setSpan(new TypefaceSpan(fontName), 0, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }


  }

  /**
   * Styles one range where "from" and "to" are inclusive character indices. A missing index stays
   * -1, and then nothing is applied, as when "from" lies after the clamped "to". styledText must
   * be non-null, because the clamp below reads it before any null check.
   */
  private void applyRangeAttributes(Map<String, Object> map)
  {
    Iterator<Entry<String, Object>> i;
    // iterate over the map and grab target attributes
    int colorHex=0;
    int bgColorHex=0;
    int fromIndex=-1;
    int toIndex=-1;
    int fontSize=0;
    String fontName=null;
    Set<Entry<String, Object>> attributeValues=map.entrySet();
    for (i=attributeValues.iterator(); i.hasNext();)
    {
      Entry<String, Object> element=i.next();
      if (element.getKey().equals("color"))
      {
        colorHex=DictionaryFactor.parseColor((String)element.getValue());
      }

      if (element.getKey().equals("backgroundColor"))
      {
        bgColorHex=DictionaryFactor.parseColor((String)element.getValue());
      }

      if (element.getKey().equals("from"))
      {
        fromIndex=(Integer)element.getValue();
      }

      if (element.getKey().equals("to"))
      {
        toIndex=(Integer)element.getValue();
      }

      if (element.getKey().equals("font"))
      {
        Set<Entry<String,Object>> fontElement=((Map)element.getValue()).entrySet();
        Iterator<Entry<String,Object>> iterator=fontElement.iterator();

        while (iterator.hasNext())
        {
          Entry<String,Object> fontAttributes=iterator.next();

          if (fontAttributes.getKey().equals("fontSize"))
          {
            fontSize=(Integer)fontAttributes.getValue();
          }

          if (fontAttributes.getKey().equals("fontName"))
          {
            fontName=(String)fontAttributes.getValue();
          }
        }
      }
    }

    // Clamps a "to" beyond the end: with the text "Hello" (length 5) and "to" 9, "to" becomes 4,
    // so "from" 2 styles "llo". For an empty text "to" becomes -1 and every span below is skipped.
    if (toIndex >= styledText.toString().length())
    {
      toIndex=styledText.toString().length()-1;
    }

    // apply spans to the given inclusive range
    if ((toIndex >= 0) && (fromIndex >= 0) && (fromIndex <= toIndex) && (colorHex != 0) && (styledText != null) && (styledText.toString().length() != 0) && (toIndex < styledText.toString().length()))
    {
      // setSpan ends are exclusive, hence toIndex+1; the exclusive flags keep text typed at the
      // range edges unstyled. For example, "from" 0 and "to" 0 style only the first character.
      styledText.setSpan(new ForegroundColorSpan(colorHex), fromIndex, toIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if ((toIndex >= 0) && (fromIndex >= 0) && (fromIndex <= toIndex) && (bgColorHex != 0) && (styledText != null) && (styledText.toString().length() != 0) && (toIndex < styledText.toString().length()))
    {
      styledText.setSpan(new BackgroundColorSpan(bgColorHex), fromIndex, toIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if ((toIndex >= 0) && (fromIndex >= 0) && (fromIndex <= toIndex) && (fontSize > 0) && (styledText != null) && (styledText.toString().length() != 0) && (toIndex < styledText.toString().length()))
    {
      styledText.setSpan(new AbsoluteSizeSpan(fontSize, true), fromIndex, toIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if ((toIndex >= 0) && (fromIndex >= 0) && (fromIndex <= toIndex) && (fontName != null) && (fontName.length() > 0) && (styledText != null) && (styledText.toString().length() != 0) && (toIndex < styledText.toString().length()))
    {
      styledText.setSpan(new TypefaceSpan(fontName), fromIndex, toIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  /**
   * Called in each constructor before any style is applied; getTextSize reports pixels, which
   * restoreDefaults relies on.
   */
  private  void getDefaultStyleAttributes()
  {
    defaultBackground=this.getBackground();
    defaultGravity=this.getGravity();
    defaultText=this.getText();
    defaultTextColor=this.getCurrentTextColor();
    defaultTypeface=this.getTypeface();
    defaultTextSize = this.getTextSize();
  }

  /**
   * Puts back the snapshot taken at construction; the hint is not part of it.
   */
  private void restoreDefaults()
  {
    setBackground(defaultBackground);
    setGravity(defaultGravity);
    setText(defaultText);
    setTextColor(defaultTextColor);
    setTypeface(defaultTypeface);
    // getTextSize() returns pixels
    setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
  }


  @Override
  public String getWtIdentifier()
  {
    return(this.wtIdentifier);
  }

  @Override
  public void setWtIdentifier(String wtIdentifier)
  {
    this.wtIdentifier=wtIdentifier;
  }

  /**
   * Reflects only the latest applyStyle that had an identifier and a manager.
   */
  @Override
  public boolean isListPresent()
  {
    return(this.hasRules);
  }
}
