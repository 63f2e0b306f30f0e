/*
 * Handles related-item results for MovieDetailsFragment. Status ordinal 0 builds a new
 * layout-type-2 CardPresenter with a RecordingPresenterFactory and puts a card row of the items at
 * row key 1. Ordinal 2 prints the error's stack trace and changes no rows, and any other status is
 * ignored.
 */
package app.movie.details;

import androidx.lifecycle.Observer;

import app.recording.presenters.RecordingPresenterFactory;
import app.tv.cards.CardPresenter;
import app.tv.cards.CardPresenterConfig;
import app.tvcontroller.StringUtils;
import app.tvcontroller.details.viewmodel.MovieDetailsViewModel;

import java.util.List;

/**
 * LiveData Observer for the related movies row data
 */
public final class RelatedRowHandler implements Observer<MovieDetailsViewModel.RelatedResult> {
    public final MovieDetailsFragment fragment;

    public RelatedRowHandler(MovieDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(MovieDetailsViewModel.RelatedResult result) {
        if (result == null) {
            return;
        }
        switch (result.status.ordinal()) {
            case 0:
                // Raw list cast, with no check on the element type.
                List items = (List) result.data;
                CardPresenterConfig config = new CardPresenterConfig(2);
                config.setPresenterFactory(new RecordingPresenterFactory(fragment.uiFragmentInterface,
                        fragment.channelInterface));
                // A new presenter is built for each result instead of being reused.
                CardPresenter presenter = new CardPresenter(config);
                // Key 1 places the related row after the details row at key 0, and a later result
                // replaces it.
                fragment.rowAdapter.set(1, StringUtils.createCardRow(items, presenter));
                break;
            case 2:
                Throwable error = result.error;
                if (error != null) {
                    error.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
