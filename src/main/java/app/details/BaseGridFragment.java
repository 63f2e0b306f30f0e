/*
 * Shows a subclass-given stream of content as rows in a leanback VerticalGridView. onCreate asks
 * the subclass for its data source, and onCreateView builds the grid and an ArrayObjectAdapter
 * whose presenters come from the subclass's selector. onViewCreated subscribes to the stream and
 * adds one ContentRow per emitted item on the main thread. The subscription lives with the view
 * and is cancelled in onDestroyView.
 */
package app.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.VerticalGridView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.recording.seasons.ContentSection;
import app.tv.cards.ContentRow;
import app.tv.fragments.TvBaseFragment;

/**
 * A TV grid of content rows: the subclass gives the data source, the row presenters and the
 * stream of content; each content item the stream emits becomes one row, in the given number of
 * columns.
 */
public abstract class BaseGridFragment extends TvBaseFragment {
    /**
     * Created once per fragment in onCreate, before any view exists, and kept when the view is
     * recreated.
     */
    public ContentSection dataSource;
    /**
     * Subclasses set it before onCreateView; a later change does not reach a grid already built.
     */
    public int columns = 1;
    public VerticalGridView gridView;
    public ArrayObjectAdapter rowsAdapter;
    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null while no view exists.
     */
    public rx.Subscription subscription;

    public abstract ContentSection createDataSource();

    public abstract PresenterSelector createPresenterSelector();

    public abstract rx.Observable<ContentData> createStream();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dataSource = createDataSource();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new VerticalGridView(inflater.getContext());
        gridView.setNumColumns(columns);
        // Each view creation gets a new adapter from a fresh selector, so a recreated view starts
        // with no rows and fills from a new subscription.
        rowsAdapter = new ArrayObjectAdapter(createPresenterSelector());
        gridView.setAdapter(new ItemBridgeAdapter(rowsAdapter));
        return gridView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stream is subscribed on the io scheduler, and items are delivered on the main thread
        // because adding to rowsAdapter updates the grid's views. Rows are appended in emit order;
        // an error is logged and ends the stream, leaving the rows already added.
        subscription = createStream()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(content -> rowsAdapter.add(new ContentRow(content, null)),
                        error -> Logger2.getInstance().log("BaseGridFragment", EventConstants.LogLevel.ERROR,
                                "Loading the grid failed: {}", error));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops delivery into the adapter of a destroyed view; setting null lets a
        // repeat call skip this.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroyView();
    }
}
