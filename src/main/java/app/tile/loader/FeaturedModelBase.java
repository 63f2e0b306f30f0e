package app.tile.loader;

import app.core.content.ContentQuery;

import rx.Observable;

/**
 * A source of a screen's modules (its sections), each a ContentQuery. An implementation gives
 * loadTiles or loadModules; the other names lead to it.
 */
public interface FeaturedModelBase {

    /** The modules of the given sections (all the screen's when none is given). */
    default Observable<ContentQuery> loadTiles(String... sections) {
        return loadModules(sections);
    }

    /** The modules of the given keys (all the screen's when none is given). */
    default Observable<ContentQuery> loadModules(String... keys) {
        return loadTiles(keys);
    }

    /** The featured modules for the given selection (e.g. the selected providers). */
    default Observable<ContentQuery> loadFeatured(String... keys) {
        return loadModules(keys);
    }

    /** All the screen's modules. */
    default Observable<ContentQuery> loadSections() {
        return loadModules();
    }
}
