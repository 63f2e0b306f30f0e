/*
 * Shows device information: the inflated layout is wrapped in a DeviceInfoViewHolder and filled by
 * a DeviceInfoLoader before the view is returned.
 */
package com.symerex.client.connect.mobile.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;

import app.ui.badges.DeviceInfoLoader;
import app.playback.overlay.DeviceInfoViewHolder;
import app.shell.screens.BaseFragment;

public class AboutFragment extends BaseFragment {

  @Override
  public String getScreenName() {
    return "Device Info";
  }

  @Override
  public void onDmaUpdate(final String dma) {
    // we have nothing to update ui
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_about, container, false);
    DeviceInfoLoader loader = new DeviceInfoLoader();
    // Filling happens during onCreateView, with the activity as context, so the fields already
    // hold their text when the view is first shown.
    loader.populate(new DeviceInfoViewHolder(view), this.getActivity());
    return view;
  }
}
