/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

/** Keeps the first-party id and tells its observers when it changes. */
public interface FpIdProvider {
    void addObserver(FpIdChangeListener observer);
}
