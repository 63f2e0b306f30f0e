/*
 * Static helpers for the helper overlay. hasOverlay looks up a fragment tagged
 * "HelperOverlayFragment". removeOverlay uses that check as a guard, removes whatever fragment
 * occupies the overlay frame and logs its name, or logs an IllegalStateException if the
 * transaction fails.
 */
package app.timeline.overlay;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Helper class to check for and remove the helper overlay fragment
 */
public final class HelperOverlayHelper {
  public static final String TAG = "b";

  public static boolean hasOverlay(FragmentManager fragmentManager) {
    return fragmentManager.findFragmentByTag("HelperOverlayFragment") != null;
  }

  public static void removeOverlay(FragmentManager fragmentManager) {
    // With no tagged fragment attached, nothing is removed or logged, so the cast and getName call
    // below run only on a found fragment.
    if (!hasOverlay(fragmentManager)) {
      return;
    }
    HelperOverlayFragment overlayFragment =
            (HelperOverlayFragment) fragmentManager.findFragmentByTag("HelperOverlayFragment");

    try {
      FragmentTransaction ft = fragmentManager.beginTransaction();
      // The removal targets the fragment in the overlay frame by id, not the tagged fragment
      // fetched above.
      ft.remove(fragmentManager.findFragmentById(R.id.ui_helper_overlay_frame));
      ft.commit();
      Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Removed HelperOverlayFragment fragment {}.", overlayFragment.getName());
    } catch (IllegalStateException ex) {
      Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Failed to remove HelperOverlayFragment with exception {}", ex.getMessage());
    }
  }
}
