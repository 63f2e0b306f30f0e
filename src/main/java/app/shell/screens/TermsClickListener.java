/*
 * Builds the terms-of-use URL from the deep-link base URL, the EULA path resource and an
 * isDeepLink=false query, which the helper appends to the builder. It then opens the resulting URL
 * through the navigator for this activity.
 */
package app.shell.screens;

import android.view.View;

import com.itv.tv.platform.R;

import app.content.util.AppConstants;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;

import app.text.CollectionUtils;

public final class TermsClickListener implements View.OnClickListener {
    public final AppConstants activity;

    public TermsClickListener(AppConstants activity) {
        this.activity = activity;
    }

    // open terms of use link
    @Override
    public final void onClick(View v) {
        // terms of use
        StringBuilder sb = new StringBuilder();
        sb.append(DeepLinks.getBaseUrl());
        String base = CollectionUtils.appendResourceString(DeepLinks.context, R.string.path_eula, sb, "?", "isDeepLink=false");
        Navigator2.openUrl(activity, base);
    }
}
