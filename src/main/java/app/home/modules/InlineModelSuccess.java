package app.home.modules;

import app.ui.inline.InlineViewUpdate;
import rx.functions.Action1;

/** The inline panel's content is loaded: it goes into the module's panel. */
public final class InlineModelSuccess implements Action1<InlineViewUpdate> {
    public final InlineInfoModule module;

    public InlineModelSuccess(InlineInfoModule module) {
        this.module = module;
    }

    @Override
    public void call(InlineViewUpdate model) {
        InlineInfoModule.injectInlineView(module, model);
    }
}
