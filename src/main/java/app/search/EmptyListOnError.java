/*
 * Ignores its input and returns the shared immutable empty list, so a single stateless instance
 * serves every use.
 */
package app.search;

import java.util.Collections;

import rx.functions.Func1;

public final class EmptyListOnError implements Func1 {
    public static final EmptyListOnError INSTANCE = new EmptyListOnError();

    @Override
    public final Object call(Object obj) {
        return Collections.emptyList();
    }
}
