package app.base;

/**
 * Base for holders that receive their callback in the constructor.
 */

public abstract class BaseHolder {
    /**
     * Set once in the constructor and never reassigned.
     */
    public final Marker callback;

    public BaseHolder(Marker callback) {
        this.callback = callback;
    }
}
