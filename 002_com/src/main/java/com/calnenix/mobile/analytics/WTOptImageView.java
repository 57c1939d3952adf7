/*
 * Replaces an ImageView's picture with a bitmap loaded from the URL of the last image factor found
 * for its identifier. The constructors that have an identifier keep the drawable's bitmap as
 * originalBitmap before calling applyStyle, which falls back to it when no factors exist. When a
 * factor is found and Optimize is enabled, sendImageFactor registers a tag map describing the
 * factor's test under this view's hash code.
 */
package com.calnenix.mobile.analytics;

import com.cmcc.numberportable.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ImageView that applies Optimize test factors to its image.
 */
public class WTOptImageView extends ImageView implements OptimizableView
{
  private String wtIdentifier;
  private boolean hasRules=false;
  private ImageFactor factor;
  /**
   * Stays null when the starting drawable is not a BitmapDrawable, and then a fallback clears the
   * image.
   */
  private Bitmap originalBitmap;

  /**
   * Neither captures originalBitmap nor applies a style; the identifier stays null.
   */
  public WTOptImageView(Context context)
  {
    super(context);
  }

  public WTOptImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.optimize);
    setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));
    // Captured before applyStyle so it can be restored when no factor applies. It is null when
    // the drawable is not a BitmapDrawable.
    originalBitmap=(getDrawable() instanceof BitmapDrawable) ? ((BitmapDrawable)getDrawable()).getBitmap() : null;
    applyStyle();
    a.recycle();
    if (factor != null)
    {
      if (AnalyticsManager.getInstance().isOptimizeEnabled())
      {
        sendImageFactor();
      }
    }
  }

  public WTOptImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // Must be captured before applyStyle, as in the other constructors.
    originalBitmap=(getDrawable() instanceof BitmapDrawable) ? ((BitmapDrawable)getDrawable()).getBitmap() : null;
    TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.optimize);
    setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));
    applyStyle();
    a.recycle();
    if (factor != null)
    {
      if (AnalyticsManager.getInstance().isOptimizeEnabled())
      {
        sendImageFactor();
      }
    }
  }

  /**
   * For views made in code: the identifier is given directly instead of being read from XML
   * attributes.
   */
  public WTOptImageView(Context context,String wtIdentifier)
  {
    super(context);
    setWtIdentifier(wtIdentifier);
    originalBitmap=(getDrawable() instanceof BitmapDrawable) ? ((BitmapDrawable)getDrawable()).getBitmap() : null;
    applyStyle();
    if (factor != null)
    {
      if (AnalyticsManager.getInstance().isOptimizeEnabled())
      {
        sendImageFactor();
      }
    }
  }

  /**
   * Builds one entry keyed by the factor identifier, holding the test's result type, project, run
   * and experiment ids and the property "image". The identifier passed to registration is this
   * view's field, while the entry holds the factor's.
   */
  private void sendImageFactor(){

    Map<String,Object> factorITs=new HashMap<String,Object>();
    factorITs.put("projectTypeID",factor.test.resultType);
    factorITs.put("factorID",factor.factorIdentifier);
    factorITs.put("wtIdentifier",factor.wtIdentifier);
    factorITs.put("property","image");

    factorITs.put("projectID",factor.test.testId);
    factorITs.put("testID",factor.test.runId);
    factorITs.put("experimentID",factor.test.experimentId);

    Map<String,Map<String,Object>> idTagValues=new HashMap<String,Map<String,Object>>();
    idTagValues.put(factor.factorIdentifier,factorITs);

    AnalyticsManager.getInstance().getOptimizeManager().registerFactorTags(idTagValues,wtIdentifier,this.hashCode());
  }

  @Override
  public void applyStyle()
  {
    AnalyticsManager manager=AnalyticsManager.getInstance();
    if ((this.wtIdentifier != null) && (manager != null))
    {
      List<?> rules=manager.getOptimizeManager().getDatabase().getConversions(this.wtIdentifier);
      this.hasRules=((rules != null) && (!rules.isEmpty()));

      ArrayList<WTOptFactor> factors=manager.getOptimizeManager().getFactors(this.wtIdentifier);

      // With no factors, the captured bitmap is shown again, which can be null.
      if (factors == null)
      {
        this.setImageBitmap(originalBitmap);
      }
      else
      {
        // Only the last factor is used; the list must be non-empty and hold ImageFactor instances,
        // as it is indexed and cast directly.
        factor=(ImageFactor)factors.get(factors.size() - 1);
        if (factor == null)
        {
          this.setImageBitmap(originalBitmap);
        }
        else
        {
          URL url=factor.getImageUrl();
          if ((url != null) && (url.toString() != null))
          {
            Bitmap bitmap=ImageLoader.loadBitmap(factor.getImageUrl());
            // If loading fails, the current image is kept rather than originalBitmap.
            if (bitmap != null)
            {
              this.setImageBitmap(bitmap);
            }
          }
        }
      }
    }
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

  @Override
  public boolean isListPresent(){
    return(this.hasRules);
  }
}
