package app.details.source;

import app.core.content.ContentQuery;
import app.tile.loader.FeaturedModelBase;

import rx.Observable;

/**
 * What a modules screen shows: its modules, loaded in order, its title and its page name.
 */
public interface ContentSource extends FeaturedModelBase {

    /** The screen's modules, one by one. */
    default Observable<ContentQuery> load() {
        return loadSections();
    }

    /** The screen's title: the service's title, else the section's. */
    default Object getTitle() {
        String serviceTitle = getServiceTitle();
        return serviceTitle != null && !serviceTitle.isEmpty() ? serviceTitle : getSectionTitle();
    }

    /** The page name the screen is tracked under. */
    String getPageName();

    default String getServiceTitle() {
        return "";
    }

    default String getSectionTitle() {
        return "";
    }
}
