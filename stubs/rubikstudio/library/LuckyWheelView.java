/*
 * Stand-in for the lucky wheel library (rubikstudio.library), which no registry serves: a small
 * working wheel with only the members this app calls.
 */
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

/**
 * Draws one slice per item, in its colour with its text and icon; slice 0 starts centred under
 * the pointer at the top and the others follow clockwise. A spin turns the wheel the set number
 * of full rounds and stops with the target slice under the pointer.
 */
public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private static final long MILLIS_PER_ROUND = 1000;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<LuckyItem> items = new ArrayList<>();
    private int rounds = 1;
    private float angle;
    private boolean spinning;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#212121"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        pointerPaint.setColor(Color.parseColor("#C62828"));
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int rounds) {
        this.rounds = rounds;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The wheel's turn in degrees, clockwise. */
    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    public void startLuckyWheelWithTargetIndex(final int index) {
        if (spinning || items.isEmpty()) {
            return;
        }
        spinning = true;
        float sweep = 360f / items.size();
        float start = angle % 360;
        float end = rounds * 360 + (360 - index * sweep) % 360;
        setAngle(start);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "angle", start, end);
        animator.setDuration(Math.max(1, rounds) * MILLIS_PER_ROUND);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                spinning = false;
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2f - 4;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        int iconSize = (int) (radius / 5);
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            // Canvas angles start at three o'clock; slice i is centred at i * sweep from the top.
            float middle = -90 + i * sweep + angle;
            slicePaint.setColor(item.color);
            canvas.drawArc(bounds, middle - sweep / 2, sweep, true, slicePaint);
            double rad = Math.toRadians(middle);
            float tx = cx + (float) Math.cos(rad) * radius * 0.75f;
            float ty = cy + (float) Math.sin(rad) * radius * 0.75f;
            if (item.text != null) {
                canvas.drawText(item.text, tx, ty, textPaint);
            }
            if (item.icon != 0) {
                Drawable icon = getResources().getDrawable(item.icon, null);
                float ix = cx + (float) Math.cos(rad) * radius * 0.5f;
                float iy = cy + (float) Math.sin(rad) * radius * 0.5f;
                icon.setBounds((int) ix - iconSize / 2, (int) iy - iconSize / 2,
                        (int) ix + iconSize / 2, (int) iy + iconSize / 2);
                icon.draw(canvas);
            }
        }
        Path pointer = new Path();
        pointer.moveTo(cx - iconSize / 2f, cy - radius - 4);
        pointer.lineTo(cx + iconSize / 2f, cy - radius - 4);
        pointer.lineTo(cx, cy - radius + iconSize);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }
}
