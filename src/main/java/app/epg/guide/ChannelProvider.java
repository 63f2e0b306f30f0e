package app.epg.guide;

import java.util.List;

/**
 * Provides channels.
 */
public interface ChannelProvider {

    /**
     * Marker type only; it declares no callbacks, so implementations decide what a listener
     * receives.
     */
    interface ChannelListener {
    }

    /**
     * Loads the channels.
     * @return The list of {@link ChannelItem}s.
     */
    rx.Observable<List<ChannelItem>> loadChannels();

    /**
     * Add the listener to the class to get the
     * callbacks.
     * @param listener notifier.
     */
    void addListener(ChannelListener listener);

    /**
     * Trigger a program update based on the given viewport information.
     *
     * @param info View port information.
     */
    void onProgramUpdate(ViewportInfo info);

    /**
     * Clear data cached for the program data.
     */
    void clear2();
}
