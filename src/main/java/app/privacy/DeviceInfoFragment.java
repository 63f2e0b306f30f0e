/*
 * Shows the device information screen. It inflates the about layout and wraps it in a view holder.
 * It then moves focus to the holder's list and has a loader fill the holder using the hosting
 * activity.
 */
package app.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;

import app.ui.badges.DeviceInfoLoader;
import app.playback.overlay.DeviceInfoViewHolder;
import app.tv.fragments.TvBaseFragment;

public class DeviceInfoFragment extends TvBaseFragment {
    @Override
    public String getTitle() {
        return "Device Info";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view to the container itself.
        View view = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
        DeviceInfoLoader loader = new DeviceInfoLoader();
        DeviceInfoViewHolder viewHolder = new DeviceInfoViewHolder(view);
        viewHolder.getRecyclerView().requestFocus();
        loader.populate(viewHolder, this.getActivity());
        return view;
    }
}
