/*
 * Click handler for two buttons on the live TV transition overlay. Kind 0 opens the app named by
 * the client config key external_local_channels_app_package_name_tv using
 * Navigator2.openPackageOrStore. It passes the activity of the overlay's UI fragment interface.
 * Kind 1 starts the left-slide animation on the filter layout and then shows the filters.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import app.content.util.ServiceLocator;
import app.deeplink.Navigator2;
import app.tvcontroller.MainUiController;
import app.tv.fragments.UiFragmentInterface;

import com.itv.tv.platform.R;
import com.symerex.client.connect.tv.live.TransitionOverlayLayout;

public final class FiltersClickListener implements View.OnClickListener {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            TransitionOverlayLayout layout = (TransitionOverlayLayout) this.target;
            LinearLayout filtersOverlay = layout.findViewById(R.id.filter_layout);
            // findViewById returns null when the overlay has no filter_layout view, which is
            // reported as the uninitialized-property error.
            if (filtersOverlay == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("filtersOverlay");
                throw null;
            }
            filtersOverlay.startAnimation(AnimationUtils.loadAnimation(layout.getContext(), R.anim.tv_filter_slide_left));
            ((TransitionOverlayLayout) this.target).showFilters();
            return;
        }
        UiFragmentInterface uiFragmentInterface = ((TransitionOverlayLayout) this.target).uiFragmentInterface;
        if (uiFragmentInterface == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("uiFragmentInterface");
            throw null;
        }
        // The fragment interface must be a MainUiController at run time for this cast to succeed.
        Navigator2.openPackageOrStore(((MainUiController) uiFragmentInterface).activity,
                ServiceLocator.getClientConfig().getString("external_local_channels_app_package_name_tv"));
    }

    public FiltersClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
