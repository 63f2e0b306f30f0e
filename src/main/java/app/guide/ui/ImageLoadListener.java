package app.guide.ui;

import com.facebook.drawee.controller.BaseControllerListener;

/**
 * A Fresco controller listener for image views: subclasses react to the image being requested
 * (onSubmit) and set (onFinalImageSet); every other event is ignored.
 */
public abstract class ImageLoadListener extends BaseControllerListener<Object> {
}
