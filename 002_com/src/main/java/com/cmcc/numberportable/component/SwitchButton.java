package com.cmcc.numberportable.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch of the settings rows: a rounded track with a round thumb, toggled by a click.
 * Listeners hear only real changes, as with any CompoundButton.
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = 0xFF00AB99;
    private static final int COLOR_OFF = 0xFFD8D8D8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 48 × 28 dp unless the parent demands a size; at density 2.0 that is 96 × 56 px.
        // resolveSize lets an EXACTLY spec win and caps the size under AT_MOST.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        // Corner radius of half the height makes both ends of the track full semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The thumb is 2 px smaller than the track's half height, leaving a 2 px ring of track
        // colour; for h = 56 the radius is 26.
        float r = h / 2 - 2;
        // The centre sits h/2 from the left or right end, so the thumb fills that rounded end
        // exactly. Only isChecked decides the side; nothing animates between the two.
        canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
