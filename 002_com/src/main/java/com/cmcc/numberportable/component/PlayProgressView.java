/*
 * A circular playback indicator. It draws a full ring in the background color, an arc in the
 * progress color that grows clockwise from the top, and a centered image that depends on the play
 * state. startAnimation runs a linear ValueAnimator from 0 to 100 over duration ms, writing
 * progress and invalidating on each frame; stopAnimation resets the state and cancels the
 * animator. onDraw computes the ring bounds from the padded size and decodes the state's image on
 * each draw, recycling the previous bitmap first.
 */
package com.cmcc.numberportable.component;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cmcc.numberportable.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PlayProgressView extends View {
  private static final int STATE_NORMAL = 0;
  private static final int STATE_PLAYING = 1;
  /**
   * Percent from 0 to 100, written by the animator and read by onDraw.
   */
  int progress;
  private Paint paint;
  private int backgroundColor;
  private int progressColor;
  private int normalImageRes;
  private int playingImageRes;
  /**
   * Half the shorter padded side, recomputed on every draw before the image is placed.
   */
  private int center;
  private int width;
  private int height;
  private int playState;
  private ValueAnimator animator;
  private int duration;
  private float strokeWidth;
  /**
   * The bitmap decoded during the last draw. It is recycled before the next decode and on stop.
   */
  private Bitmap bitmap;

  public PlayProgressView(Context context) {
    this(context, null);
  }

  public PlayProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayProgressView);
    // Attribute indices 0 to 4 are background color, progress color, normal image, playing image
    // and stroke width (default 3 dp). A missing image gives resource id 0.
    backgroundColor = typedArray.getColor(0, 0xFF888888);
    progressColor = typedArray.getColor(1, 0xFF00FF00);
    normalImageRes = typedArray.getResourceId(2, 0);
    playingImageRes = typedArray.getResourceId(3, 0);
    strokeWidth = typedArray.getDimension(4, dpToPx(context, 3));
    typedArray.recycle();
    // The 40 dp default size that onMeasure applies to wrap_content dimensions.
    width = dpToPx(context, 40);
    height = dpToPx(context, 40);

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStrokeWidth(strokeWidth);
    // Stroke style makes drawArc draw rings instead of filled wedges, and round caps round the
    // ends of the progress arc.
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(backgroundColor);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);

    int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

    //两者都是wrap_content
    if (widthMeasureMode == MeasureSpec.AT_MOST && heightMeasureMode == MeasureSpec.AT_MOST) {
      // An AT_MOST dimension takes the 40 dp default. When neither dimension is AT_MOST, the size
      // from super.onMeasure stands.
      setMeasuredDimension(width, height);
      //宽度是wrap_content
    } else if (widthMeasureMode == MeasureSpec.AT_MOST) {
      setMeasuredDimension(width, heightMeasureSize);
      //高度是wrap_content
    } else if (heightMeasureMode == MeasureSpec.AT_MOST) {
      setMeasuredDimension(widthMeasureSize, height);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int left = getPaddingLeft();
    int rg = getPaddingRight();
    int top = getPaddingTop();
    int bm = getPaddingBottom();
    int widthNoPadding = getWidth() - left - rg;
    int heightNoPadding = getHeight() - top - bm;

    RectF oval;
    // The oval is inset by half the stroke so the stroke stays inside the view. For example, with
    // no padding, 120 px wide and stroke 9 gives 4.5 to 115.5.
    oval = new RectF(strokeWidth / 2, strokeWidth / 2, widthNoPadding - strokeWidth / 2, heightNoPadding - strokeWidth / 2);
    paint.setColor(backgroundColor);
    canvas.drawArc(oval, 0, 360, false, paint);

    // Integer arithmetic runs before conversion to float: progress 33 gives 11880/100 = 118
    // degrees, and 100 gives 360.
    float sweep = progress * 360 / 100;
    paint.setColor(progressColor);
    // -90 starts the arc at the top, and a positive sweep runs clockwise.
    canvas.drawArc(oval, -90, sweep, false, paint);

    center = Math.min(widthNoPadding, heightNoPadding) / 2;
    drawCenterImage(canvas);
  }

  private void drawCenterImage(Canvas canvas) {
    if (bitmap != null) {
      bitmap.recycle();
    }
    // The resource is chosen by playState and decoded through an instrumented BitmapFactory
    // wrapper. The bitmap's middle is placed at (center, center).
    bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), playState == STATE_PLAYING ? playingImageRes : normalImageRes);
    if (bitmap != null) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      canvas.drawBitmap(bitmap, center - width / 2, center - height / 2, paint);
    }
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  /**
   * setDuration must be called first, because the value is read here. A later setDuration call
   * does not change an animation already running.
   */
  @TargetApi(11)
  public void startAnimation() {
    playState = STATE_PLAYING;
    progress = 0;
    animator = ValueAnimator.ofFloat(0.0f, 100f);
    animator.setDuration(this.duration);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(animation -> {
      // The animated float is truncated, so 99.9 shows as 99 until the final frame reports 100.
      progress = (int) ((Float) animation.getAnimatedValue()).floatValue();
      invalidate();
    });
    animator.start();
  }

  @TargetApi(11)
  public void stopAnimation() {
    // Only the state changes here; progress keeps its last value, and nothing is invalidated, so
    // the view shows the change on its next redraw.
    playState = STATE_NORMAL;
    if (animator != null) {
      animator.cancel();
    }
    if (bitmap != null) {
      bitmap.recycle();
    }
  }

  private int dpToPx(Context context, float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel. For example, 3 dp at density 2.0 gives 6.5, which truncates to
    // 6.
    return (int) (dp * scale + 0.5f);
  }
}
