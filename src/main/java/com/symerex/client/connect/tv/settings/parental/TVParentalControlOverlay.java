package com.symerex.client.connect.tv.settings.parental;

/**
 * The parental control overlay of the TV player; the channel keys pressed behind it zap in a
 * direction.
 */
public final class TVParentalControlOverlay {

    /** The direction of a channel change: up the lineup or down. */
    public enum ChannelChangeDirection {
        DIRECTION_UP,
        DIRECTION_DOWN
    }

    private TVParentalControlOverlay() {
    }
}
