package app.home.modules;

import app.ui.inline.InlineView;

/** Fades the inline panel in once it is laid out under its card. */
public final class ShowViewRunnable implements Runnable {
    public static final long FADE_MS = 200L;

    public final InlineInfoModule module;
    public final InlineView view;

    public ShowViewRunnable(InlineInfoModule module, InlineView view) {
        this.module = module;
        this.view = view;
    }

    @Override
    public void run() {
        // A later hide or another panel may have replaced this one meanwhile.
        if (module.infoView != view) {
            return;
        }
        view.getView().setAlpha(0f);
        view.getView().animate().alpha(1f).setDuration(FADE_MS).start();
    }
}
