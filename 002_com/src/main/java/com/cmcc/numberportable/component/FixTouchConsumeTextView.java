/*
 * A text view whose touch handling reports an event as consumed only when a clickable link span
 * was hit, so touches elsewhere can pass on to parent views. MovementMethodHolder is a shared
 * LinkMovementMethod: it resolves the touch point to a text offset, runs or highlights the span
 * there, and sets touchConsumed on the view. onTouchEvent resets that flag before delegating to
 * the superclass and returns it while consumeTouchEvents is set. The flag only changes if
 * MovementMethodHolder is installed as the view's movement method, and this class does not install
 * it itself.
 */
package com.cmcc.numberportable.component;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class FixTouchConsumeTextView extends AppCompatTextView {

  public FixTouchConsumeTextView(Context context) {
    super(context);
  }

  public FixTouchConsumeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FixTouchConsumeTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  boolean touchConsumed;
  boolean consumeTouchEvents = true;

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The flag is reset before the super call because the movement method sets it during
    // super.onTouchEvent, and it must reflect this event alone.
    touchConsumed = false;
    boolean eventConsumed = super.onTouchEvent(event);
    // With consumeTouchEvents true, which is the default, any touch that missed a link returns
    // false even if the superclass handled it.
    return this.consumeTouchEvents ? touchConsumed : eventConsumed;
  }

  public void setTextViewHTML(String html) {
    // Html.fromHtml turns anchors into URLSpan, a ClickableSpan subclass, which the movement
    // method below recognizes as a link.
    Spanned sequence = Html.fromHtml(html);
    SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
    setText(strBuilder);
  }

  public static class MovementMethodHolder extends LinkMovementMethod {
    /**
     * Created lazily on first request and shared by all callers, with no synchronization, so it is
     * meant to be used from the UI thread.
     */
    static MovementMethodHolder instance;

    public static MovementMethodHolder getInstance() {
      if (instance == null) {
        instance = new MovementMethodHolder();
      }
      return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
      int action = event.getAction();
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts touch coordinates into layout coordinates by removing padding and adding
        // scroll. For example, touch x 50 with left padding 10 and scrollX 0 gives layout x 40.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // The zero-width range off..off returns the spans covering that character, and only the
        // first one is used.
        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

        if (link.length != 0) {
          // ACTION_UP runs the link's onClick, while ACTION_DOWN only selects the link's text
          // range as a pressed highlight.
          if (action == MotionEvent.ACTION_UP) {
            link[0].onClick(widget);
          } else if (action == MotionEvent.ACTION_DOWN) {
            Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
          }
          if (widget instanceof FixTouchConsumeTextView) {
            ((FixTouchConsumeTextView) widget).touchConsumed = true;
          }
          return true;
        } else {
          // On a miss it clears any highlight and lets Touch handle scrolling, but returns false
          // so the event is not claimed.
          Selection.removeSelection(buffer);
          Touch.onTouchEvent(widget, buffer, event);
          return false;
        }
      }
      // Other actions, such as move, go straight to Touch without any link lookup.
      return Touch.onTouchEvent(widget, buffer, event);
    }

  }
}
