package app.ui.tiles;

import android.widget.TextView;

/** A tile's text views that ContentUtils.bindTextFields fills; a view the tile lacks is null. */
public interface ContentTile {
    TextView getTitleView();

    TextView getTitleOverlayView();

    TextView getSubtitleView();

    TextView getMetadataView();

    TextView getFooterView();
}
