/*
 * Opens the external local-channels app, or its store page, when the button is tapped.
 */
package e.a.a.a.d.guide;

import android.view.View;

import app.content.util.ServiceLocator;
import app.deeplink.Navigator2;

public final class ExternalAppClickListener implements View.OnClickListener {
    public final LocalChannelsButtonAdapter presenter;

    public ExternalAppClickListener(LocalChannelsButtonAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        LocalChannelsButtonAdapter localChannelsButtonAdapter = this.presenter;
        // The package name is read from client config on each tap rather than cached.
        Navigator2.openPackageOrStore(localChannelsButtonAdapter.activity, ServiceLocator.getClientConfig().getString("external_local_channels_app_package_name_mobile"));
    }
}
