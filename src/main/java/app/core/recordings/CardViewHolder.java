package app.core.recordings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one record-asset option row (TV options grid and mobile options list), which
 * RecordOptionRow fills and its subclasses describe for accessibility.
 */
public interface CardViewHolder {
    View getRootView();

    RelativeLayout getContentLayout();

    TextView title();

    TextView getSubtitleView();

    ImageView getImageView();

    TextView getQualityView();

    TextView getRatingView();
}
