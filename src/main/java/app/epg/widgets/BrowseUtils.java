/*
 * Static helpers shared by the browse screens. They find content in a row, map layout names to the
 * numeric grid codes that BrowseBaseFragment switches on, turn off presenter shadows, drive the
 * clock, and show or hide tagged titles.
 */
package app.epg.widgets;

import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;

import app.guide.ui.ContentErrorHelper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

/**
 * Helpers for browse rows, presenters and the EPG clock
 */
public class BrowseUtils extends ContentErrorHelper {

    public static final String TAG = "m";

    public static int indexOfContent(ContentData content, ListRow currentRow) {
        // Returns -1 for a missing row, and also when the content is not in the row.
        if (currentRow == null) {
            return -1;
        }

        // Assumes the row's adapter is an ArrayObjectAdapter.
        ArrayObjectAdapter adapter = (ArrayObjectAdapter) currentRow.getAdapter();
        return adapter.indexOf(content);
    }

    public static int toLayoutType(String layoutType) {
        int translatedLayout;

        // Several names share a code, for example "poster_grid" and "poster_brief" both give 2. A
        // switch on a null String throws NullPointerException, so callers must pass a name.
        switch (layoutType) {
            case "card_horizontal":
                translatedLayout = 7;
                break;

            case "landscape_horizontal_snap":
            case "landscape_horizontal":
            case "landscape_brief":
            case "landscape_grid":
                translatedLayout = 1;
                break;

            case "poster_horizontal":
            case "poster_brief":
            case "poster_grid":
                translatedLayout = 2;
                break;

            case "small_landscape_list":
                translatedLayout = 3;
                break;

            case "logo_horizontal":
            case "logo_brief":
            case "logo_grid":
                translatedLayout = 5;
                break;

            case "full_bleed":
                translatedLayout = 8;
                break;

            default:
                // Unknown names give 0.
                translatedLayout = 0;
                break;
        }

        return translatedLayout;
    }

    /**
     * Applies disableAnimation to each presenter of the selector and returns the same selector;
     * null passes through.
     */
    public static PresenterSelector disableRowAnimations(PresenterSelector rowPresenter) {
        if (null != rowPresenter) {
            Presenter[] presenterList = rowPresenter.getPresenters();
            for (Presenter presenter : presenterList) {
                disableAnimation(presenter);
            }
        }
        return rowPresenter;
    }

    /**
     * Only shadows are switched off, and only for ListRowPresenter and VerticalGridPresenter. The
     * same instance is returned, so callers can wrap a presenter inline.
     */
    public static Presenter disableAnimation(Presenter presenter) {
        if (presenter instanceof ListRowPresenter) {
            ListRowPresenter holder = (ListRowPresenter) presenter;
            holder.setShadowEnabled(false);
        } else if (presenter instanceof VerticalGridPresenter) {
            VerticalGridPresenter holder = (VerticalGridPresenter) presenter;
            holder.setShadowEnabled(false);
        }
        return presenter;
    }

    public static Subscription startClock(TextView clockView) {
        // The first tick fires at once, then one every 10 seconds on the main thread. The caller
        // owns the returned Subscription and must unsubscribe to stop the clock.
        return Observable.interval(0, 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClockTextUpdater(clockView),
                        ClockErrorLogger.INSTANCE);
    }

    /**
     * Shows a title on the view (hidden when there is none), tagged with the content id it
     * belongs to.
     */
    public static void showTitlePlusTextView(TextView view, String title, String contentId) {
        view.setText(title);
        view.setTag(contentId);
        view.setVisibility(title == null || title.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
