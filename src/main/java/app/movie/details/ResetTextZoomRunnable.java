/*
 * Puts the details screen's discontinuity text back to its normal font size and keeps that size as
 * the fragment's zoom level.
 */
package app.movie.details;

import android.util.TypedValue;
import android.view.View;

import com.itv.tv.platform.R;

/**
 * Ends the zoom of the discontinuity notice: back to its normal text size.
 */
public final class ResetTextZoomRunnable implements Runnable {
    public final RecordingDetailsFragment fragment;

    public ResetTextZoomRunnable(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Returns early when the view is gone or the notice is not shown, so a late run leaves
        // hidden text alone.
        if (fragment.getView() == null || fragment.discontinuityText.getVisibility() != View.VISIBLE) {
            return;
        }
        fragment.zoomLevel = fragment.getResources().getDimension(
                R.dimen.movie_recording_details_discontinuity_text_normal_state_font_size);
        fragment.discontinuityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.zoomLevel);
    }
}
