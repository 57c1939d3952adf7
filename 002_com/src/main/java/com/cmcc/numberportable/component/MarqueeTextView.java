/*
 * A text view that scrolls its text horizontally with a Scroller when, in single-line mode, the
 * text is wider than the view. onTextChanged posts a width check that either starts the scroll
 * through resetScroll or stops it. startMarquee launches one linear scroll pass. computeScroll,
 * which runs while the view draws, detects a finished pass and then either stops (SCROLL_ONCE) or
 * restarts from beyond the right edge (SCROLL_LOOP). atStart means no pass is running, and it
 * gates startMarquee.
 */
package com.cmcc.numberportable.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.cmcc.numberportable.R;

@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {

  public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  public MarqueeTextView(Context context) {
    this(context, null);
  }

  public MarqueeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init(Context context, AttributeSet attrs, int defStyle) {
    // Attribute index 1 is the scroll mode, defaulting to SCROLL_LOOP, and index 0 is the
    // single-line flag, defaulting to false.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
    scrollMode = typedArray.getInt(1, SCROLL_LOOP);
    singleLineMode = typedArray.getBoolean(0, false);
    typedArray.recycle();

    if (singleLineMode) setSingleLine();
    // Ellipsizing is turned off so the full text is laid out and can be scrolled into view.
    setEllipsize(null);
  }

  Scroller scroller;
  int scrollOffset = 0;
  boolean atStart = true;
  private int scrollMode;
  private boolean singleLineMode = false;
  public static final int SCROLL_LOOP = 100;
  public static final int SCROLL_ONCE = 101;

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    if (singleLineMode) {
      // Posted so it runs after layout, when the bounds and getLayout reflect the new text.
      // Outside single-line mode no scroll is started.
      post(() -> {
        // Scroll only when the text is wider than the visible area
        int availableWidth = getRight() - getLeft() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (availableWidth > 0 && getLayout().getLineWidth(0) > availableWidth) {
          resetScroll();
        } else if (scroller != null && !scroller.isFinished()) {
          stopScroll();
        }
      });
    }
  }

  public void resetScroll() {
    scrollOffset = 0;
    atStart = true;
    startMarquee();
  }

  public void startMarquee() {
    if (atStart) {
      setHorizontallyScrolling(true);
      if (scroller == null) {
        scroller = new Scroller(getContext(), new LinearInterpolator());
        setScroller(scroller);
      }
      int length = measureTextWidth();
      // The distance is the text width minus scrollOffset, at 10 ms per pixel. A 300 px text from
      // offset 0 scrolls 300 px over 3000 ms; restarting from offset -200 scrolls 500 px over 5000
      // ms.
      int distance = length - scrollOffset;
      int duration = distance * 10;
      // atStart becomes false only when the pass actually begins, so computeScroll ignores the
      // idle scroller until then.
      post(() -> {
        scroller.startScroll(scrollOffset, 0, distance, 0, duration);
        invalidate();
        atStart = false;
      });
    }
  }

  final void stopScroll() {
    if (scroller != null) {
      atStart = true;
      // A zero-length, zero-duration scroll replaces the running one and returns to x 0. Setting
      // atStart keeps computeScroll from restarting it.
      scroller.startScroll(0, 0, 0, 0, 0);
    }
  }

  private int measureTextWidth() {
    TextPaint paint = getPaint();
    Rect rect = new Rect();
    String str = getText().toString();
    paint.getTextBounds(str, 0, str.length(), rect);
    // Returns the tight glyph bounds of the whole text in the current paint, not the advance
    // width.
    return rect.width();
  }

  @Override
  public void computeScroll() {
    super.computeScroll();

    if (scroller != null && scroller.isFinished() && !atStart) {
      if (scrollMode == SCROLL_ONCE) {
        stopScroll();
      } else {
        atStart = true;
        // A negative offset equal to the content width starts the next pass with the text just off
        // the right edge. For example, width 400 with 20 px padding on each side gives offset
        // -360.
        scrollOffset = (getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight()) * -1;
        startMarquee();
      }
    }
  }

  public void setScrollMode(int scrollMode) {
    this.scrollMode = scrollMode;
  }

  public int getScrollMode() {
    return scrollMode;
  }

  public boolean isAtStart() {
    return atStart;
  }
}
