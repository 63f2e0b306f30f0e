/*
 * Picks a leanback row presenter for each row object by its runtime type. It holds presenters for
 * featured, button, standard list and full-bleed rows, built once from the given context and
 * listener. Featured and standard rows share one header presenter, while button rows and featured
 * rows get the poster margin as horizontal spacing.
 */
package app.home.modules;

import android.content.Context;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowHeaderPresenter;

import com.itv.tv.platform.R;

import app.tv.cards.FeaturedRow;
import app.tv.cards.FullBleedRowPresenter;
import app.tv.cards.HorizontalButtonRow;
import app.tv.cards.InlineListRowPresenter;
import app.ui.badges.ContentActionListener;

public class RowPresenterSelector extends PresenterSelector {
    public final InlineListRowPresenter buttonRowPresenter;
    public final InlineListRowPresenter defaultPresenter;
    public final FullBleedRowPresenter fullBleedPresenter;
    public final InlineListRowPresenter featuredPresenter;
    public final Presenter[] presenters;

    public RowPresenterSelector(Context context, ContentActionListener actionListener) {
        // One header presenter instance is shared by the default and featured row presenters.
        RowHeaderPresenter rowHeaderPresenter = new RowHeaderPresenter(R.layout
                .browse_row_header_layout);
        fullBleedPresenter = new FullBleedRowPresenter(actionListener);
        // Button rows get no header presenter, unlike the default and featured rows.
        buttonRowPresenter = new InlineListRowPresenter(0, false);

        int horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.poster_row_margin);
        buttonRowPresenter.horizontalSpacing = horizontalSpacing;

        defaultPresenter = new InlineListRowPresenter();
        defaultPresenter.setHeaderPresenter(rowHeaderPresenter);

        featuredPresenter = new InlineListRowPresenter();
        featuredPresenter.horizontalSpacing = horizontalSpacing;
        featuredPresenter.setHeaderPresenter(rowHeaderPresenter);

        // The array holds the default, featured and button presenters; fullBleedPresenter is not
        // in it.
        presenters = new Presenter[]{defaultPresenter, featuredPresenter, buttonRowPresenter};
    }

    @Override
    public Presenter getPresenter(Object o) {
        // The checks run from first to last, so an object that matches more than one branch gets
        // the first one. Any object that matches none falls back to defaultPresenter.
        if (o instanceof FeaturedRow) {
            return featuredPresenter;
        } else if (o instanceof HorizontalButtonRow) {
            return buttonRowPresenter;
        } else if (o instanceof ListRow) {
            return defaultPresenter;
        } else if (o instanceof FullBleedRowPresenter.FullBleedRowData) {
            return fullBleedPresenter;
        } else {
            return defaultPresenter;
        }
    }

    @Override
    public Presenter[] getPresenters() {
        return this.presenters;
    }
}
