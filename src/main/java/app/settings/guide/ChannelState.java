package app.settings.guide;

/**
 * The guide's channel state, one per graph.
 */
public class ChannelState {
}
