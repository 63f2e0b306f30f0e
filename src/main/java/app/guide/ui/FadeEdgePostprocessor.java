/*
 * Fades one edge of a bitmap to transparency in place. edge picks the side: 0 is left, 1 is top, 2
 * is right and any other value is bottom, while size is the band width in pixels. process builds a
 * linear gradient across that band and paints a band-sized rectangle with DST_IN, which keeps the
 * bitmap's colours but scales their alpha by the gradient's alpha.
 */
package app.guide.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.facebook.imagepipeline.request.BasePostprocessor;

public class FadeEdgePostprocessor extends BasePostprocessor {
    public int edge;
    public int size;

    public FadeEdgePostprocessor(int edge, int size) {
        this.edge = edge;
        this.size = size;
    }

    @Override
    public String getName() {
        return FadeEdgePostprocessor.class.getSimpleName();
    }

    @Override
    public void process(Bitmap bitmap) {
        int size = this.size;
        Canvas canvas = new Canvas(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Paint paint = new Paint();
        int gradientEdge = this.edge;
        // As ARGB ints, -1 is opaque white and 16777215 is white with zero alpha, so each gradient
        // runs from zero alpha at the outer edge to full alpha inward; for example, edge 2, size
        // 40 and width 200 fade x from 160 to 200.
        paint.setShader(gradientEdge != 0 ? gradientEdge != 1 ? gradientEdge != 2 ? new LinearGradient(0.0f, height - size, 0.0f, height, -1, 16777215, Shader.TileMode.CLAMP) : new LinearGradient(width - size, 0.0f, width, 0.0f, -1, 16777215, Shader.TileMode.CLAMP) : new LinearGradient(0.0f, 0.0f, 0.0f, size, 16777215, -1, Shader.TileMode.CLAMP) : new LinearGradient(15.0f, 0.0f, size, 0.0f, 16777215, -1, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Only the band rectangle is drawn, so pixels outside it keep their alpha.
        int rectEdge = this.edge;
        if (rectEdge == 0) {
            canvas.drawRect(0.0f, 0.0f, size, height, paint);
        } else if (rectEdge == 1) {
            canvas.drawRect(0.0f, 0.0f, width, size, paint);
        } else if (rectEdge == 2) {
            canvas.drawRect(width - size, 0.0f, width, height, paint);
        } else {
            canvas.drawRect(0.0f, height - size, width, height, paint);
        }
    }
}
