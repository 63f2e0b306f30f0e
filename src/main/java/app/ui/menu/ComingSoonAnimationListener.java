/*
 * Drives the second half of the coming-soon effect. When the label's fade-out starts, it sets the
 * label text and starts the title's fade-in; when the fade-out ends, it hides the label. Below API
 * level 23, the title gets a hardware layer for the duration, and the layer is removed at the end.
 */
package app.ui.menu;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.itv.tv.platform.R;

import app.dictionary.StringDictionary;

public class ComingSoonAnimationListener implements Animation.AnimationListener{
    public final TextView comingSoonText;
    public final TextView titleText;
    public final AlphaAnimation fadeInAnimation;
    public ComingSoonAnimationListener(final MenuAdapter adapter, final TextView comingSoonText, final TextView titleText, final AlphaAnimation fadeInAnimation) {
        this.comingSoonText = comingSoonText;
        this.titleText = titleText;
        this.fadeInAnimation = fadeInAnimation;
    }
    @Override
    public void onAnimationEnd(final Animation anim) {
        if (titleText != null && Build.VERSION.SDK_INT < 23) {
            titleText.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        comingSoonText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation anim) {
    }

    @Override
    public void onAnimationStart(final Animation anim) {
        // The text is set at each start, so the label shows the dictionary's current wording every
        // time.
        comingSoonText.setText(StringDictionary.getInstance().getText(R.string.coming_soon));
        if (titleText != null && Build.VERSION.SDK_INT < 23) {
            titleText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        titleText.startAnimation(fadeInAnimation);
    }
}
