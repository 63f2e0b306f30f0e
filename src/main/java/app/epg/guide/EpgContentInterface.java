/*
 * Contract for guide views: attach to a host and config, build layout, refresh, move to a time.
 */
package app.epg.guide;

import android.view.LayoutInflater;

public interface EpgContentInterface {
    public void attach(EpgFragmentHost epgFragment, EpgConfig config);

    public void initLayout(LayoutInflater inflater);

    public void refresh();

    public void setTime(long focusTime);

}
