/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

/** Whether the app is in the foreground: -1 unknown, 0 background, 1 foreground. */
public class ForegroundState {
    public static int state = -1;
}
