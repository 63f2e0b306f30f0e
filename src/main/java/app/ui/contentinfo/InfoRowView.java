package app.ui.contentinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of a details info row (title, metadata, description, crew, logo and artwork) that
 * InfoRowHelper fills. The mobile and TV rows name some views differently: each pair below is one
 * view, and a row gives it under either name. Views a row lacks are null.
 */
public interface InfoRowView {

    default ImageView getLogo() {
        return getNetworkLogo();
    }

    default ImageView getNetworkLogo() {
        return getLogo();
    }

    default TextView getTitle() {
        return getTitleText();
    }

    default TextView getTitleText() {
        return getTitle();
    }

    default TextView getMetadata() {
        return getMetadataText();
    }

    default TextView getMetadataText() {
        return getMetadata();
    }

    default TextView getDescription() {
        return getDescriptionText();
    }

    default TextView getDescriptionText() {
        return getDescription();
    }

    default TextView getCrew() {
        return getCrewText();
    }

    default TextView getCrewText() {
        return getCrew();
    }

    default ImageView getPrimaryImage() {
        return getLandscapeImage();
    }

    default ImageView getLandscapeImage() {
        return getPrimaryImage();
    }

    default ViewGroup getContainer() {
        return getContainerView();
    }

    default ViewGroup getContainerView() {
        return getContainer();
    }

    View getDescriptionArea();

    ImageView getPosterImage();

    ProgressBar getProgressBar();

    default TextView getSeeMore() {
        return null;
    }

    default TextView getExtraText() {
        return null;
    }

    default ViewGroup getInlinePlayer() {
        return null;
    }

    /** The view that hosts overlays over the row (the TV row's focus helper). */
    default Object getOverlayHost() {
        return null;
    }
}
