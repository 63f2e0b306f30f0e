/*
 * When the holder's view gains focus, refreshes the meter presenter's tabs with false as the
 * second argument. It leaves the layout mode and tab selection untouched, unlike the first and
 * second mode listeners, which change both and pass true.
 */
package app.recording.presenters;

import android.view.View;

public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final RecordingMeterPresenter owner;
    public final RecordingMeterPresenter.RecordingMeterViewHolder item;

    public ItemFocusListener(RecordingMeterPresenter owner, RecordingMeterPresenter.RecordingMeterViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        RecordingMeterPresenter meterPresenter = owner;
        RecordingMeterPresenter.RecordingMeterViewHolder viewHolder = item;
        if(hasFocus) {
            meterPresenter.updateTabs(viewHolder, false);
        }

    }
}
