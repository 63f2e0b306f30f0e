package app.client.shared.common.ui.module.binding;

import app.core.content.ContentSection;
import app.detail.child.Presenter;
import app.detail.child.PresenterBinding;

/** A module row: its content section with the presenter that draws the section. */
public class ContentBinding extends PresenterBinding {
    @SuppressWarnings("unchecked")
    public ContentBinding(ContentSection section, Presenter presenter) {
        super(section, presenter);
    }
}
