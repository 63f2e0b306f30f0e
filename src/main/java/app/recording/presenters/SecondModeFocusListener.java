/*
 * On focus gain, stores layout mode 2 on the meter presenter, selects tab 2 and refreshes the
 * holder's tabs. FirstModeFocusListener does the same for mode 1.
 */
package app.recording.presenters;

import android.view.View;

/**
* Switches to the second layout mode when the view gains focus.
*/
public final class SecondModeFocusListener implements View.OnFocusChangeListener {
    public final RecordingMeterPresenter owner;
    public final TabPresenter tabs;
    public final RecordingMeterPresenter.RecordingMeterViewHolder item;

    public SecondModeFocusListener(RecordingMeterPresenter owner, TabPresenter tabs, RecordingMeterPresenter.RecordingMeterViewHolder item) {
        this.owner = owner;
        this.tabs = tabs;
        this.item = item;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        RecordingMeterPresenter meterPresenter = owner;
        TabPresenter tabPresenter = tabs;
        RecordingMeterPresenter.RecordingMeterViewHolder viewHolder = item;
        if(hasFocus) {
            // The mode is stored before updateTabs runs. NextFocusListener later reads this value
            // to send down-focus to the schedule tab.
            meterPresenter.layoutMode = 2;
            tabPresenter.selectTab(2);
            meterPresenter.updateTabs(viewHolder, true);
        }

    }
}
