package app.ui.contentinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a content information panel (a series or channel detail header) that
 * {@link ContentInfoBinder} fills: title, general information line, description, crew, artwork.
 */
public interface ContentInfoView {
    TextView getTitle();

    TextView getGeneralInfo();

    TextView getDescription();

    View getDescriptionArea();

    TextView getCrew();

    TextView getSeeMore();

    ImageView getPrimaryImage();

    ImageView getPosterImage();

    ImageView getNetworkLogo();

    default TextView getTitleView() {
        return getTitle();
    }

    /** The general information line: genre, rating, language and upcoming time. */
    default TextView getInfoView() {
        return getGeneralInfo();
    }

    /** The artwork shown when the content has neither a logo nor a placeholder of its own. */
    default ImageView getSecondaryImage() {
        return getNetworkLogo();
    }

    default ImageView getThumbnail() {
        return getPosterImage();
    }
}
