/*
 * Stand-in for a helper of the Nielsen App SDK that the SDK copy in app/request calls and that no
 * registry serves; called members only.
 */
package app.common;

/** String helpers of the SDK's log messages. */
public class AndroidAdTracker {
    /** A builder holding the three parts, to which the caller appends the rest. */
    public static StringBuilder startBuilder(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }
}
