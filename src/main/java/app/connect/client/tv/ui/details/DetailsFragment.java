package app.connect.client.tv.ui.details;

import android.os.Bundle;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.PresenterSelector;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;

import java.util.List;

import app.connect.client.tv.ui.cards.OptionRow;
import app.core.logging.Logger2;
import app.recording.seasons.ContentSection;
import app.tv.cards.ContentRow;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.UiActionHandler;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A TV details screen as leanback rows: one row for each item its section loads, the first under
 * the content's header. Subclasses give the section (getPresenter), the row presenters
 * (createAdapter) and, when it differs from the section's loader, the items (getContentObservable).
 */
public abstract class DetailsFragment extends RowsSupportFragment {
    public static final String TAG = "DetailsFragment";

    /** The screens' host the rows act through. */
    public UiFragmentInterface rowContext;
    public UiActionHandler rowListener;
    public ContentData contentData;
    /** The section whose items the rows show. */
    public ContentSection contentProvider;
    public ArrayObjectAdapter rows;
    public Subscription subscription;

    public abstract ContentSection getPresenter();

    public abstract PresenterSelector createAdapter();

    public Observable<ContentData> getContentObservable() {
        return contentProvider.createLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentProvider = getPresenter();
        rows = new ArrayObjectAdapter(createAdapter());
        setAdapter(rows);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = getContentObservable()
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRows, error -> Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "details rows failed to load: {}", error));
    }

    /**
     * A row for each loaded item; with a content, the first item's row is its header row (the
     * content's title over that item), so the content is not shown as a row of its own as well.
     */
    public void showRows(List<ContentData> items) {
        rows.clear();
        for (ContentData item : items) {
            rows.add(contentData != null && rows.size() == 0
                    ? new ContentRow(item, new HeaderItem(contentData.title)) : new OptionRow(item));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
