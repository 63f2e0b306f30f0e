package app.detail.child;

import app.detail.child.selector.PresenterSelector;

/**
 * Returns the same presenter for every item and position, which gives the adapter a single view
 * type.
 */
public class SinglePresenterSelector implements PresenterSelector {

    public Presenter presenter;

    public SinglePresenterSelector(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Presenter getPresenter(Object obj, int i) {
        return this.presenter;
    }
}
