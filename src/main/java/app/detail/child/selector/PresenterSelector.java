package app.detail.child.selector;

import app.detail.child.Presenter;

/**
 * Picks the presenter that shows an item at a position of a list.
 */
public interface PresenterSelector {
    Presenter getPresenter(Object item, int position);
}
