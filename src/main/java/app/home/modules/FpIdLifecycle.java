package app.home.modules;

import com.symerex.client.connect.core.datasources.ContentData;

import app.guide.ui.FragmentProvider;
import app.ui.inline.InlineViewModelFactory;

/**
 * The callbacks of a modules screen's rows: its inline panel opening and closing, an item chosen,
 * the selected row to play, and the rows fragment the panel scrolls.
 */
public abstract class FpIdLifecycle implements InlineViewModelFactory, FragmentProvider {

    /** The user chose an item of a row. */
    public abstract void onContentSelected(ContentData item);

    /** Plays what the selected row offers. */
    public abstract void playSelectedRow();
}
