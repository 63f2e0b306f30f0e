package app.detail.child;

import app.detail.child.selector.PresenterSelector;

import app.text.CollectionUtils;

/**
 * Picks the presenter stored in each PresenterBinding item; any other item, including null, throws
 * IllegalStateException naming the item.
 */
public class DefaultPresenterSelector implements PresenterSelector {
    @Override
    public Presenter getPresenter(Object obj, int i) {
        if (obj instanceof PresenterBinding) {
            return ((PresenterBinding) obj).presenter;
        }
        throw new IllegalStateException(CollectionUtils.stringPlusObject("No presenter for object: ", obj));
    }
}
