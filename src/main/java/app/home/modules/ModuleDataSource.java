package app.home.modules;

import app.client.connect.android.tv.inline.InlineRowPresenterSelector;

/**
 * The inline-action hooks of a details page made of module rows that refresh when focused (the TV
 * series page).
 */
public interface ModuleDataSource extends InlineRowPresenterSelector {
}
