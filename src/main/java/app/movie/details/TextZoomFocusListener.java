/*
 * Enlarges the discontinuity text while the watched view is focused and restores it when focus
 * leaves. Each size is read from a dimension resource, stored in the fragment's zoomLevel and
 * applied in pixels. A focus gain while the text is visible also makes it important for
 * accessibility and posts a ResetTextZoomRunnable 5000 ms later.
 */
package app.movie.details;

import android.util.TypedValue;
import android.view.View;

import com.itv.tv.platform.R;

public final class TextZoomFocusListener implements View.OnFocusChangeListener {
    public final RecordingDetailsFragment fragment;

    public TextZoomFocusListener(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The decision reads view.hasFocus() at the time of the call, not the hasFocus argument.
        if (view.hasFocus()) {
            if (fragment.discontinuityText.getVisibility() == View.VISIBLE) {
                fragment.zoomLevel = fragment.getResources().getDimension(R.dimen.movie_recording_details_discontinuity_text_zoom_state_font_size);
                // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX
                // to avoid a second scaling.
                fragment.discontinuityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.zoomLevel);
                fragment.discontinuityText.setImportantForAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                // Each qualifying focus gain posts another runnable, so several can be waiting at
                // once.
                view.postDelayed(new ResetTextZoomRunnable(fragment), 5000L);
            }
        } else {
            // On focus loss the normal size is set even if the text is hidden, and the
            // accessibility importance set above is left as it is.
            fragment.zoomLevel = fragment.getResources().getDimension(R.dimen
                    .movie_recording_details_discontinuity_text_normal_state_font_size);
            fragment.discontinuityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.zoomLevel);
        }
    }
}
