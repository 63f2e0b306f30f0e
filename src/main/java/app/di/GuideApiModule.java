package app.di;

import android.content.Context;

import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;

/**
 * Module of the guide APIs.
 */
public final class GuideApiModule {

    /**
     * The guide API served through the given connector.
     */
    public GuideAPI provideGuideApi(Context context, MobiRestConnector connector) {
        return connector.getNewService(context, GuideAPI.class);
    }
}
