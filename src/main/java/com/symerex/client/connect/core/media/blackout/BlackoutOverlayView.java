package com.symerex.client.connect.core.media.blackout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * What a blackout shows over the player: a text (TEXT) or an image (IMAGE), with its content (the
 * text, or the image's URL). The view holds the one child its type needs.
 */
public class BlackoutOverlayView extends FrameLayout {
    public final Blackout.Type type;
    public final String content;
    public final TextView textView;
    public final SimpleDraweeView imageView;

    public BlackoutOverlayView(Blackout.Type type, String content, Context context) {
        super(context);
        this.type = type;
        this.content = content != null ? content : "";
        this.textView = type == Blackout.Type.TEXT ? new TextView(context) : null;
        this.imageView = type == Blackout.Type.IMAGE ? new SimpleDraweeView(context) : null;
        if (textView != null) {
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (imageView != null) {
            addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
