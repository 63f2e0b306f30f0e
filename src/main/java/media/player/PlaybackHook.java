/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package media.player;

public interface PlaybackHook {
}
