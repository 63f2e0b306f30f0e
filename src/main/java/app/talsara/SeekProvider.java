package app.talsara;

/**
 * Provides the seeks of the media sessions.
 */
public interface SeekProvider {
    /** Listens to one seek. */
    interface Listener {
    }
}
