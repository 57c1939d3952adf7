/*
 * A vertical index bar that draws the letters A to Z and # in equal-height rows, with the focused
 * row in the selected color. dispatchTouchEvent maps the touch's y position to a row. During down
 * or move it updates focusIndex and notifies the listener when the row changes; on any other
 * action it clears focus and reports the row once more. setFocusItem moves the highlight without
 * touch, and onDraw reads focusIndex to pick each row's color.
 */
package com.cmcc.numberportable.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterBar extends View {
  public static final String DEFAULT_LETTER = "A";
  /**
   * Public and non-final. Both drawing and touch mapping use its length, so changing it changes
   * the row count.
   */
  public static String[] LETTERS = {
      "A", "B", "C", "D", "E", "F", "G",
      "H", "I", "J", "K", "L", "M", "N",
      "O", "P", "Q", "R", "S", "T", "U",
      "V", "W", "X", "Y", "Z", "#",
  };
  private Paint paint = new Paint();
  private int normalColor;
  // 选中的颜色
  private int selectedColor;
  // 字号
  private float textSize;

  private boolean touching = false;
  private int focusIndex = -1;

  private LetterChangeListener listener;

  public interface LetterChangeListener {
    void onTouchLetterChange(MotionEvent event, String curLetter);
  }

  public LetterBar(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
    initDefaults(ctx);
  }

  public LetterBar(Context ctx) {
    this(ctx, null);
  }

  private void initDefaults(Context ctx) {
    // The colors and text size are fixed in code; no XML attributes are read.
    normalColor = Color.parseColor("#999999");
    selectedColor = Color.parseColor("#FF00C6AE");
    textSize = spToPx(ctx, 12);
  }

  public static int spToPx(Context context, float sp) {
    final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
    // Rounds to the nearest pixel. For example, 12 sp at scaledDensity 3.0 gives 36.5, which
    // truncates to 36.
    return (int) (sp * fontScale + 0.5f);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // The row is taken from the fraction of the height. For example, with height 540 and 27
    // letters, y 130 gives 130/540*27 = 6.5, which truncates to row 6 (G). Touches above or below
    // the bar give an out-of-range index that the checks below filter out.
    int index = (int) (event.getY() / getHeight() * LETTERS.length);
    int oldFocusIndex = focusIndex;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touching = true;
        // The listener fires only when the row changes and the index is valid. With no listener
        // set, focusIndex is not updated either.
        if (oldFocusIndex != index && listener != null && index >= 0 && index < LETTERS.length) {
          focusIndex = index;
          listener.onTouchLetterChange(event, LETTERS[index]);
          invalidate();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (oldFocusIndex != index && listener != null && index >= 0 && index < LETTERS.length) {
          focusIndex = index;
          listener.onTouchLetterChange(event, LETTERS[index]);
          invalidate();
        }
        break;
      // Up, cancel and any other action clear the focus and report the letter under the finger,
      // even if it equals the last reported one.
      default:
        touching = false;
        focusIndex = -1;
        if (listener != null && index >= 0 && index < LETTERS.length) {
          listener.onTouchLetterChange(event, LETTERS[index]);
        }
        invalidate();
        break;
    }
    // Returns true for every event, so this view claims all touches that reach it, including ones
    // outside the rows.
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = getWidth();
    int height = getHeight();

    // Integer division: height 540 gives itemHeight 20, and any leftover pixels fall below the
    // last row.
    int itemHeight = height / LETTERS.length;
    for (int i = 0; i < LETTERS.length; i++) {
      paint.setColor(normalColor);
      paint.setTypeface(Typeface.DEFAULT_BOLD);
      paint.setAntiAlias(true);
      paint.setTextSize(textSize);

      if (i == focusIndex) {
        paint.setColor(selectedColor);
        int top = itemHeight * focusIndex;
        Paint curPaint = new Paint();
        curPaint.setColor(Color.BLUE);
        curPaint.setAntiAlias(true);
      }

      float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
      // The text baseline sits at the bottom edge of row i.
      float yPos = itemHeight * i + itemHeight;
      canvas.drawText(LETTERS[i], xPos, yPos, paint);
      // reset clears the selected color and the other settings, which the top of the loop applies
      // again for the next row.
      paint.reset();
    }
  }

  public void setOnTouchLetterChangeListenner(LetterChangeListener listener) {
    this.listener = listener;
  }

  public void setFocusItem(String letter) {
    // With nothing focused, the search starts from row 0, and a redraw happens only if the
    // currently focused letter differs from the one requested.
    if (focusIndex == -1) {
      focusIndex = 0;
    }
    if (!LETTERS[focusIndex].equals(letter)) {
      // Focuses the row of the matching letter. A letter not in LETTERS leaves focus on row 0.
      for (int i = 0; i < LETTERS.length; i++) {
        if (LETTERS[i].equals(letter)) {
          focusIndex = i;
          break;
        }

        focusIndex = 0;
      }
      invalidate();
    }
  }
}
