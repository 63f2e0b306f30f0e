/*
 * Something that can supply a container view and a loading overlay; either one may be missing, and
 * then null is returned.
 */
package e.a.a.a.a.playback

import android.view.ViewGroup

interface LoadingHost {
    fun getContainerView(): ViewGroup?
    fun getOverlayHost(): LoadingOverlay?
}
