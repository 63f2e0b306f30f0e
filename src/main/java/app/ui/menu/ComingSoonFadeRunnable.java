/*
 * Runs when a disabled menu row is tapped. It finds the row's coming-soon label and title, makes
 * the label visible and fades it out over two seconds. A matching two-second fade-in for the title
 * is handed to ComingSoonAnimationListener, which starts it when the fade-out begins.
 */
package app.ui.menu;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.itv.tv.platform.R;

public final class ComingSoonFadeRunnable implements Runnable {
    public final View view;
    public final MenuAdapter adapter;

    public ComingSoonFadeRunnable(MenuAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void run() {
        MenuAdapter menuAdapter = this.adapter;
        View view = this.view;
        TextView comingSoonText = (TextView) view.findViewById(R.id.cell_txt_comingsoon);
        TextView titleText = (TextView) view.findViewById(R.id.cell_edit_screen);
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnimation.setDuration(2000L);
        fadeInAnimation.setDuration(2000L);
        // Fill-after keeps each view at its final alpha, so the label stays transparent and the
        // title stays opaque after the animations end.
        fadeOutAnimation.setFillAfter(true);
        fadeInAnimation.setFillAfter(true);
        comingSoonText.setVisibility(View.VISIBLE);
        comingSoonText.startAnimation(fadeOutAnimation);
        ComingSoonAnimationListener animationListener = new ComingSoonAnimationListener(menuAdapter, comingSoonText, titleText, fadeInAnimation);
        fadeOutAnimation.setAnimationListener(animationListener);
    }
}
