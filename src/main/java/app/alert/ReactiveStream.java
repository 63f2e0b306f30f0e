package app.alert;

import com.symerex.client.connect.core.datasources.ContentData;

import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.UiActionHandler;

/**
 * The force tune's state: whether an emergency channel was tuned, what played before it, and the
 * TV shell that plays.
 */
public class ReactiveStream {
    public final UiFragmentInterface uiFragmentInterface;
    public final UiActionHandler channelInterface;
    public boolean active;
    public ContentData previousContent;

    public ReactiveStream(final UiFragmentInterface uiFragmentInterface, final UiActionHandler channelInterface) {
        this.uiFragmentInterface = uiFragmentInterface;
        this.channelInterface = channelInterface;
    }
}
