package e.a.a.a.a.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.inline.SimpleInlineContainer;

import app.ui.inline.LoadConfiguration;
import app.ui.inline.InlineViewUpdate;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tv.cards.InlineListRowPresenter;
import app.tv.inlineinfo.InfoActionListener;
import app.tv.fragments.TvBaseFragment;
import app.home.modules.InlineInfoModule;
import app.client.connect.android.tv.inline.InlineRowPresenterSelector;
import app.recording.presenters.RecordingPresenterFactory;
import app.epg.widgets.BrowseUtils;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowPresenter;

/**
 * Displays row based details for a specific content.
 */
public abstract class BaseDetailsFragment2 extends TvBaseFragment
        implements androidx.leanback.widget.BaseOnItemViewSelectedListener, androidx.leanback.widget.BaseOnItemViewClickedListener {

    /**
     * Filled from the argument bundle in onCreate; they stay null when no arguments were given.
     */
    public String refId, sharedId, refType, network;
    public ContentData.Type contentType;
    public ListRow selectedRow;
    public ContentData content;
    /** The item that last took the focus. */
    public ContentData selectedContent;

    public RowsGridFragment rowsFragment;
    public ObjectAdapter rowsAdapter;

    public InfoActionListener rowListener;
    public RecordingPresenterFactory presenter;

    public InlineInfoModule actionHelper;

    /**
     * Back releases the presenter and still falls through to default handling. Record is consumed
     * only when content is loaded.
     */
    @Override public boolean handleKeyUp(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Release the presenter on back press
            ((TvControllerFragment) channelInterface).hideSpinner();
            if (presenter != null) {
                presenter.release();
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (content != null) {
                showContentActions(content, null);
                return true;
            }
        }
        return super.handleKeyUp(event);
    }

    /**
     * Provides row-specific presenter options for content data in the list.
     */
    public abstract PresenterSelector createPresenterSelector();

    /**
     * Provides row-specific configuration for inline loading.
     */
    public abstract InlineRowPresenterSelector createDataLoader();

    /**
     * Convert a content item to another. Normally this returns the same input item but sometimes
     * it converts from one object to another during a page lifecycle.
     */
    public abstract ContentData toDisplayData(ContentData content);

    /**
     * Called when a card in a row gains focus.
     */
    @Override public void onItemSelected(Presenter.ViewHolder row, Object item, RowPresenter.ViewHolder rowHolder, Object rowItem) {
        // The focused item comes from the card, else from an inline update row item. Anything else
        // hides the action helper.
        ContentData c = null;
        if (item instanceof ContentData) {
            c = (ContentData) item;
        } else if (rowItem instanceof InlineViewUpdate) {
            c = ((InlineViewUpdate) rowItem).getContent();
        }

        if (c != null) {
            selectedContent = c;
            if (rowHolder instanceof InlineListRowPresenter.ViewHolder) {
                // Re-enable the row after focus has been achieved.
                row.view.setClickable(true);
                actionHelper.onFocusChanged();
            }

            // Calls onItemClicked below, which turns clicks off again for ContentData items.
            if (actionHelper.matchesContent(c)) {
                // Only update and populate for actionable rows.
                onItemClicked(row, c, rowHolder, rowItem);
            }
        } else {
            actionHelper.hide();
        }
    }

    /**
     * Row animations are disabled on the selector before the adapter is built, so every row it
     * presents is affected.
     */
    public ObjectAdapter createRowsAdapter() {
        PresenterSelector selector = createPresenterSelector();
        BrowseUtils.disableRowAnimations(selector);
        return new androidx.leanback.widget.ArrayObjectAdapter(selector);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            refId = args.getString("refid");
            refType = args.getString("reftype");
            sharedId = args.getString("sharedid");
            // contenttype is an ordinal into ContentData.Type. A missing key reads as 0, the first
            // constant, and an out-of-range value throws ArrayIndexOutOfBoundsException.
            contentType = ContentData.Type.values()[args.getInt("contenttype")];
            network = args.getString("network");
        }
        // These are made on every create, with or without arguments. They take uiFragmentInterface
        // and channelInterface as they are at this point.
        rowListener = new RowActionListener(this);
        presenter = new RecordingPresenterFactory(uiFragmentInterface, channelInterface);
        actionHelper = StringUtils.createActionHelper(uiFragmentInterface, channelInterface, createDataLoader());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain vod_details_fragment_container, which receives the rows
        // fragment.
        return inflater.inflate(R.layout.tv_simple_details_fragment, container, false);
    }

    @Override public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder row, Object rowItem) {
        if (item instanceof ContentData) {
            ContentData c = (ContentData) item;
            // Disable clicks until the row has focus.
            viewHolder.view.setClickable(false);
            // The selected row is remembered only when the row item is a ListRow.
            if (rowItem instanceof ListRow) {
                selectedRow = (ListRow) rowItem;
            }
            if (row instanceof InlineListRowPresenter.InlineRowViewHolder) {
                SimpleInlineContainer container = ((InlineListRowPresenter.InlineRowViewHolder) row).inlineContainer;
                // Actions go into the row's inline container, with the network argument as
                // context.
                actionHelper.showForItem(container, c, viewHolder.view, new LoadConfiguration(network));
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Back press may already have released the presenter, so release can run twice.
        if (presenter != null) {
            presenter.release();
        }
    }

    @SuppressLint("CommitTransaction")
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        androidx.fragment.app.FragmentManager manager = getChildFragmentManager();
        // The tag check keeps a restored rows fragment from being added twice. In that case
        // the restored fragment is reused and given the adapter and listeners; the adapter is
        // built once per fragment instance.
        rowsFragment = (RowsGridFragment) manager.findFragmentByTag("DetailsRowFragment");
        boolean restored = rowsFragment != null;
        if (!restored) {
            rowsFragment = new RowsGridFragment();
        }
        if (rowsAdapter == null) {
            rowsAdapter = createRowsAdapter();
        }
        rowsFragment.setAdapter(rowsAdapter);
        rowsFragment.setOnItemViewClickedListener(this);
        rowsFragment.setOnItemViewSelectedListener(this);
        if (!restored) {
            // Add the rows fragment to the page.
            FragmentManager fm = manager;
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.vod_details_fragment_container, rowsFragment, "DetailsRowFragment");
            transaction.commitNow();
        }
    }
}
