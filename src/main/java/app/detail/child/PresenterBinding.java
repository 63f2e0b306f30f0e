package app.detail.child;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pairs an item's data with the presenter that renders it; ModuleAdapter binds only the data, and
 * DefaultPresenterSelector reads the presenter.
 */
public class PresenterBinding<DATA, PRESENTER extends Presenter<DATA, ? extends RecyclerView.ViewHolder>> {
    public final DATA data;
    public final PRESENTER presenter;

    public PresenterBinding(DATA data, PRESENTER presenter) {
        this.data = data;
        this.presenter = presenter;
    }
}
