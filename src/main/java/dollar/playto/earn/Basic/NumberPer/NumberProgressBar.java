/*
 * Custom view that draws a progress line with its own percentage riding at the tip of the filled
 * part. setMax and setProgress keep the values in range and request a redraw. onDraw then lays out
 * three pieces left to right along the vertical centre: the reached bar, the percent text, and the
 * grey remainder. Bar length leaves room for the text, so the label never runs past the right
 * edge.
 */
package dollar.playto.earn.Basic.NumberPer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar: the reached part, the percentage, then the rest.
 */
public class NumberProgressBar extends View {

    private int max = 100;
    private int progress = 0;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.parseColor("#FF3D00"));
        unreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        textPaint.setColor(Color.parseColor("#FF3D00"));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        // Zero and negative maxima are ignored, so the divisions by max in getPercentText and
        // onDraw never divide by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Clamped into 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** The percentage drawn, e.g. 2500 of 100000 is "2.5%". */
    private String getPercentText() {
        float percent = progress * 100f / max;
        // Whole percentages drop the decimal: 50 of 100 gives "50%", while 2500 of 100000 gives
        // "2.5%".
        return (percent == (int) percent ? String.valueOf((int) percent) : String.format("%.1f", percent)) + "%";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getPercentText();
        float textWidth = textPaint.measureText(text);
        float gap = 8;
        // Track length for the bar alone: the width minus padding, the text width and the two
        // 8-pixel gaps. Example: width 400, no padding, text 40 wide gives 344.
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float centerY = getHeight() / 2f;
        float barHalf = 3;
        float left = getPaddingLeft();
        // With that 344 track at progress 50 of 100, the reached bar ends at 172. A negative
        // track, when the text is wider than the view, is treated as zero.
        float reachedEnd = left + Math.max(0, usable) * progress / max;
        // At zero progress reachedEnd equals left, so no reached bar is drawn and the text starts
        // one gap in.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHalf, reachedEnd, centerY + barHalf, reachedPaint);
        }
        float textX = reachedEnd + gap;
        // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs
        // vertically on the bar line rather than sitting them on it.
        canvas.drawText(text, textX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float restStart = textX + textWidth + gap;
        float right = getWidth() - getPaddingRight();
        // In the 400-wide example, the grey part runs from 228 to 400. At full progress restStart
        // reaches the right edge, so no grey part is drawn.
        if (restStart < right) {
            canvas.drawRect(restStart, centerY - barHalf, right, centerY + barHalf, unreachedPaint);
        }
    }
}
