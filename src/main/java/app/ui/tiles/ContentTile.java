package app.ui.tiles;

import android.widget.TextView;

/**
 * A tile view holder with the text lines of a content item; a line the tile lacks is null.
 */
public interface ContentTile {
    TextView getTitleView();

    TextView getTitleOverlayView();

    TextView getSubtitleView();

    TextView getMetadataView();

    TextView getFooterView();
}
