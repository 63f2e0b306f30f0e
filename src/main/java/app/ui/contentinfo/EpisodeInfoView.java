package app.ui.contentinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of an episode information panel that {@link EpisodeInfoHelper} fills; a layout
 * without one of them gives null for it.
 */
public interface EpisodeInfoView {
    ImageView getLogo();

    TextView getTitle();

    TextView getEpisodeTitle();

    TextView getMetadata();

    TextView getCrew();

    View getDescriptionArea();

    TextView getDescription();

    ImageView getPrimaryImage();

    TextView getSeeMore();

    ProgressBar getProgressBar();

    ViewGroup getContainer();
}
