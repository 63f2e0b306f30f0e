/*
 * A concrete web fragment that takes its configuration straight from its own fragment arguments,
 * reports the screen name "Settings/Web Screen" and does nothing on UI refresh.
 */
package com.symerex.client.connect.mobile.webview;

import android.os.Bundle;

public class WebFragment extends BaseWebFragment {
    public static final String TAG = WebFragment.class.getSimpleName();
    @Override
    public Bundle getWebArguments() {
        return this.getArguments();
    }

    @Override
    public void refreshUI(String tag) {

    }

    @Override
    public String getScreenName() {
        return "Settings/Web Screen";
    }

}
