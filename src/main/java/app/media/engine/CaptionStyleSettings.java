/*
 * Pairs a platform CaptioningManager caption style with a text scale, reusing the scale field from
 * CaptionBase, in the form PlayerControl.enableCaptions accepts.
 */
package app.media.engine;

import android.view.accessibility.CaptioningManager;

public class CaptionStyleSettings extends CaptionBase {
    public CaptioningManager.CaptionStyle captionStyle;

    public CaptionStyleSettings(CaptioningManager.CaptionStyle captionStyle, float textScale) {
        this.textScale = textScale;
        this.captionStyle = captionStyle;
    }
}
