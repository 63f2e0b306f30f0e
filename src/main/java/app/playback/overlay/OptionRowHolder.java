/*
 * Supplies the views of one playback option row to PlaybackOptionRow. bindOption writes text,
 * visibility, a click listener and progress to these views without null checks, so each getter
 * must return a view.
 */
package app.playback.overlay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public interface OptionRowHolder {

    ImageView getImageView();

    TextView getSubtitleView();

    ProgressBar getProgressBar();

    TextView title();

    TextView getRatingView();

    TextView getHdTagView();

    TextView getQualityView();

    View getRootView();

    Button getActionButton();

    TextView getCatchupView();

}
