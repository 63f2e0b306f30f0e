package app.content.datasource

import app.di.AppComponent2
import com.symerex.client.connect.core.AppManager

// The regions are accepted but only the ids are kept.
class ContentIds(@JvmField val ids: String, regions: String) {
    /**
     * The secondary constructor reads the user's sorted region from the profile manager, though
     * only ids are kept.
     */
    constructor(ids: String) : this(
        ids,
        (AppManager.dependencies as AppComponent2.ApiComponent).getProfileManager().getDynamicSortedUserRegion()
    )
}
