package app.tile.loader;

import rx.Single;

/**
 * Loads one value.
 */
public interface Loader<T> {
    Single<T> load();
}
