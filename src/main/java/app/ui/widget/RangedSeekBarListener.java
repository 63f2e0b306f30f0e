/*
 * Forwards seek bar events to the RangedSeekBar's own seekListener when one is set, and first
 * updates the bar's progress bounds on each progress change.
 */
package app.ui.widget;

import android.widget.SeekBar;

import com.symerex.client.connect.core.ui.RangedSeekBar;

public class RangedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final RangedSeekBar rangedSeekBar;

    public RangedSeekBarListener(RangedSeekBar rangedSeekBar) {
        this.rangedSeekBar = rangedSeekBar;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        boolean fromUser1 = fromUser;
        rangedSeekBar.updateProgressBounds();
        // A pending accessibility seek is reported once as user-made and its flag is reset, so
        // only the first progress change after it counts as coming from the user.
        if (rangedSeekBar.seekingByAccessibility) {
            rangedSeekBar.seekingByAccessibility = false;
            fromUser1 = true;
        }
        if (rangedSeekBar.seekListener != null) {
            rangedSeekBar.seekListener.onProgressChanged(seekBar, progress, fromUser1);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        if (rangedSeekBar.seekListener != null) {
            rangedSeekBar.seekListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (rangedSeekBar.seekListener != null) {
            rangedSeekBar.seekListener.onStopTrackingTouch(seekBar);
        }
    }
}
