package app.tv.client.core.screens.presenter.featured;

import app.core.content.ContentQuery;
import app.detail.child.Presenter;
import app.detail.child.PresenterBinding;

/** One section of the featured page with the module presenter that draws it. */
public class FeaturedPresenterBinding extends PresenterBinding {
    @SuppressWarnings("unchecked")
    public FeaturedPresenterBinding(ContentQuery section, Presenter presenter) {
        super(section, presenter);
    }
}
