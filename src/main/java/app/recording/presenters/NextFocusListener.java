/*
 * Recomputes the down-focus target on every focus change, whether gained or lost.
 */
package app.recording.presenters;

import android.view.View;

/**
* Points the next focus down target at the tab of the current layout mode.
*/
public final class NextFocusListener implements View.OnFocusChangeListener {
    public final RecordingMeterPresenter owner;
    public final RecordingMeterPresenter.RecordingMeterViewHolder item;

    public NextFocusListener(RecordingMeterPresenter owner, RecordingMeterPresenter.RecordingMeterViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        RecordingMeterPresenter meterPresenter = owner;
        RecordingMeterPresenter.RecordingMeterViewHolder viewHolder = item;
        // Mode 2 targets the schedule tab and any other mode, such as 1, targets the record tab.
        // Example: after SecondModeFocusListener sets mode 2, pressing down moves to the schedule
        // tab.
        view.setNextFocusDownId((meterPresenter.layoutMode == 2?viewHolder.scheduleTab:viewHolder.recordTab).getId());
    }
}
