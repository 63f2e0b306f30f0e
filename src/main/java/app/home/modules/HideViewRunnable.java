package app.home.modules;

import android.view.View;

import app.ui.inline.InlineView;

/** Takes the inline panel down: its content is dropped and it leaves the layout. */
public final class HideViewRunnable implements Runnable {
    public final InlineInfoModule module;
    public final InlineView view;

    public HideViewRunnable(InlineInfoModule module, InlineView view) {
        this.module = module;
        this.view = view;
    }

    @Override
    public void run() {
        view.getView().animate().cancel();
        view.clearInlineViews();
        view.getView().setVisibility(View.GONE);
        module.enableGridScroll();
    }
}
