package app.connect.client.tv.ui.player;

/**
 * The TV player's mode: whether what it starts now is the main navigation's channel preview
 * (played behind the menu while a channel card keeps the focus) rather than a channel the user
 * chose to watch.
 */
public final class PlayerState {
    private PlayerState() {
    }

    /** True from the moment the menu starts a preview until the preview is cancelled. */
    public static boolean previewMode;
}
