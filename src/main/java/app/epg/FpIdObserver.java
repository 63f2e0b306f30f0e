package app.epg;

import com.symerex.client.connect.core.datasources.ContentData;

import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.UiActionHandler;

/**
 * What the guide does with the content the user picks: open its screen, or play it, through the
 * TV controller.
 */
public abstract class FpIdObserver {
    public final UiFragmentInterface uiFragmentInterface;
    public final UiActionHandler actionHandler;

    public FpIdObserver(UiFragmentInterface uiFragmentInterface, UiActionHandler actionHandler) {
        this.uiFragmentInterface = uiFragmentInterface;
        this.actionHandler = actionHandler;
    }

    /** The user opened the content. */
    public abstract void onContentChanged(ContentData content);

    /** The user asked to play the content. */
    public abstract void onContentPlay(ContentData content);
}
