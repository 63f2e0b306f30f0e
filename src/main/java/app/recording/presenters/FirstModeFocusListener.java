/*
 * On focus gain, stores layout mode 1 on the meter presenter, selects tab 1 and refreshes the
 * holder's tabs. SecondModeFocusListener does the same for mode 2.
 */
package app.recording.presenters;

import android.view.View;

/**
* Switches to the first layout mode when the view gains focus.
*/
public final class FirstModeFocusListener implements View.OnFocusChangeListener {
    public final RecordingMeterPresenter owner;
    public final TabPresenter tabs;
    public final RecordingMeterPresenter.RecordingMeterViewHolder item;

    public FirstModeFocusListener(RecordingMeterPresenter owner, TabPresenter tabs, RecordingMeterPresenter.RecordingMeterViewHolder item) {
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
            // The mode is stored before updateTabs runs. NextFocusListener later reads it to pick
            // the down-focus target, and any value other than 2 gives the record tab.
            meterPresenter.layoutMode = 1;
            tabPresenter.selectTab(1);
            meterPresenter.updateTabs(viewHolder, true);
        }

    }
}
