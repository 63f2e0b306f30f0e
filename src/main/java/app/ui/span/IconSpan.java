package app.ui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

/**
 * An icon drawn in a line of text on its baseline, moved down by verticalOffset pixels (up when
 * negative).
 */
public class IconSpan extends ImageSpan {
    public final int verticalOffset;

    public IconSpan(Context context, int drawableRes, int verticalOffset) {
        super(context, drawableRes, ImageSpan.ALIGN_BASELINE);
        this.verticalOffset = verticalOffset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        canvas.save();
        canvas.translate(0, verticalOffset);
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        canvas.restore();
    }
}
