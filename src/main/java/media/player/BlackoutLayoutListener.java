package media.player;

import android.graphics.Canvas;
import android.view.Surface;
import android.view.View;

/**
 * With no video view to hold it, a blackout view is drawn onto the player's surface once it has
 * been laid out.
 */
public final class BlackoutLayoutListener implements View.OnLayoutChangeListener {
    public final BasePlayer owner;
    public final Surface surface;

    public BlackoutLayoutListener(BasePlayer owner, Surface surface) {
        this.owner = owner;
        this.surface = surface;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.removeOnLayoutChangeListener(this);
        // A view replaced or cleared meanwhile is not drawn.
        if (owner.blackoutView != view || !surface.isValid()) {
            return;
        }
        Canvas canvas = surface.lockCanvas(null);
        view.draw(canvas);
        surface.unlockCanvasAndPost(canvas);
    }
}
