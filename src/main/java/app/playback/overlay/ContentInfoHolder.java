/*
 * Exposes the views of one content info panel to ContentInfoBinder. The binder uses each returned
 * view without a null check, so every getter must return a view.
 */
package app.playback.overlay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public interface ContentInfoHolder {

    TextView getInfoView();

    TextView getEpisodeView();

    TextView getGenreView();

    TextView getDescriptionView();

    TextView getCreditsView();

    TextView getExtraView();

    TextView getCastView();

    ImageView getLogoView();

    LinearLayout getCastContainer();
}
