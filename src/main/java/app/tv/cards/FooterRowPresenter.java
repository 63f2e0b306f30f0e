/*
 * Builds the view for a FooterRow: a plain View, with no header and no select effect, that only
 * takes up space.
 */
package app.tv.cards;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.RowPresenter;

/**
 * Shows a FooterRow: an empty, unfocusable view as tall as half the page.
 */
public class FooterRowPresenter extends RowPresenter {

    public FooterRowPresenter() {
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        View footer = new View(parent.getContext());
        // The height is half the screen's height in pixels: a 1080-pixel-tall display gives a
        // 540-pixel footer.
        int height = parent.getResources().getDisplayMetrics().heightPixels / 2;
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Keeps D-pad focus from landing on the blank row.
        footer.setFocusable(false);
        return new RowPresenter.ViewHolder(footer);
    }

    @Override
    public boolean isUsingDefaultSelectEffect() {
        return false;
    }
}
