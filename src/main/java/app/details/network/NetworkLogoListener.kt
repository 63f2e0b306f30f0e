/*
 * Swaps the network name for its logo once the logo image has loaded, keeping the name's text as
 * the logo's content description.
 */
package app.details.network

import android.graphics.drawable.Animatable
import android.view.View
import app.guide.ui.ImageLoadListener
import com.symerex.client.connect.mobile.details.NetworkDetailsActivity

class NetworkLogoListener(val activity: NetworkDetailsActivity) : ImageLoadListener() {

    override fun onFinalImageSet(id: String, imageInfo: Any?, animatable: Animatable?) {
        activity.networkIcon.contentDescription = activity.networkName.text
        // The text is copied to the icon first so screen readers still announce the network after
        // the name is hidden.
        activity.networkName.visibility = View.GONE
    }

    override fun onSubmit(id: String, callerContext: Any?) {

    }
}
