package app.detail.child;

import app.detail.child.selector.PresenterSelector;

import shared.util.CollectionUtils;

/**
 * Works only with PresenterBinding items; any other item throws.
 */
public class DefaultPresenterSelector implements PresenterSelector {
    @Override
    public Presenter getPresenter(Object obj, int i) {
        if (obj instanceof PresenterBinding) {
            return ((PresenterBinding) obj).presenter;
        }
        throw new IllegalStateException(CollectionUtils.join("No presenter for object: ", obj));
    }
}
