package app.tvcontroller;

/**
 * What a TV screen is handed to act on the TV controller (its channelInterface): TvControllerFragment
 * implements it.
 */
public interface UiActionHandler {
}
