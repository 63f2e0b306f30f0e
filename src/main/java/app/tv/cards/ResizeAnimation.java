/*
 * Keeps the target size, takes the image's current size as the start when the animation is set up,
 * then sets the card's image size on every frame.
 */
package app.tv.cards;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.symerex.client.connect.tv.presenters.DraweeCardView;

/**
 * Grows or shrinks a card's image from its size when the animation starts to the given size.
 */
public class ResizeAnimation extends Animation {
    public final DraweeCardView cardView;
    public final int targetWidth;
    public final int targetHeight;
    public int startWidth;
    public int startHeight;

    public ResizeAnimation(DraweeCardView cardView, int targetWidth, int targetHeight) {
        this.cardView = cardView;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        setDuration(cardView.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // Reading the start size here, and not in the constructor, uses the size the image has
        // when the animation begins.
        super.initialize(width, height, parentWidth, parentHeight);
        View image = cardView.getMainImageView();
        startWidth = image.getWidth();
        startHeight = image.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // This interpolates linearly. With start width 200, target 300 and interpolatedTime 0.5,
        // the result is 200 + 100 × 0.5 = 250; the cast drops any fraction.
        int width = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
        int height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        cardView.setImageSize(width, height);
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that the animation changes the view's bounds.
        return true;
    }
}
