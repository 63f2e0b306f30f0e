/*
 * Shows the terms of service text, read from the shared store under the key terms_of_service_text.
 */
package com.symerex.client.connect.mobile.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;

import app.di.AppComponent2;
import app.shell.screens.BaseFragment;

public class TermsFragment extends BaseFragment {

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_terms, container, false);
    return view;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    TextView body = view.findViewById(R.id.terms_of_service_body);
    // AppManager.dependencies must be an ApiComponent, or this cast throws ClassCastException.
    AppComponent2.ApiComponent component = (AppComponent2.ApiComponent) AppManager.dependencies;
    // The text is set in onViewCreated, so each newly created view reads it from the store again.
    body.setText(component.getSharedStore().getString("terms_of_service_text"));
  }

  @Override
  public String getScreenName() {
    return "Terms of Service";
  }

  @Override
  public void onDmaUpdate(final String dma) {
    // we have nothing to update ui
  }
}
