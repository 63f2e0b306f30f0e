/*
 * Turns a failed remote fetch into a null result so addRecents goes on to the post step.
 */
package app.recents;

import rx.functions.Func1;

/**recents fetch error handler */
public final class RecentsErrorHandler implements Func1 {

    public static final RecentsErrorHandler INSTANCE = new RecentsErrorHandler();

    @Override
    public final Object call(Object throwable) {
        return null;
    }
}
