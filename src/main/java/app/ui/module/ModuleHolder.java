package app.ui.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerex.client.connect.core.presenters.BadgeView;

/**
 * The views of a module row or tile that the tile binders fill. A holder whose layout lacks a view
 * answers null for it.
 */
public interface ModuleHolder {
    ImageView getBackgroundImage();

    View getCoverView();

    TextView getDescription();

    TextView getHeadingText();

    TextView getPrimaryMetadata();

    ImageView getPlayIcon();

    View getRootView();

    TextView getSecondaryMetadata();

    TextView getSubheadingText();

    TextView getTertiaryMetadata();

    boolean isHighlighted();

    BadgeView getBadgeView();

    void setPosition(int position);

    int getBoundPosition();

    ImageView getThumbnail();
}
