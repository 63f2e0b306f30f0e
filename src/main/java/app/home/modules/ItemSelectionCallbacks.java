package app.home.modules;

import app.client.connect.android.tv.inline.InlineRowPresenterSelector;

/**
 * The inline-action hooks of a details page whose rows open the chosen item (the TV movie page).
 */
public interface ItemSelectionCallbacks extends InlineRowPresenterSelector {
}
