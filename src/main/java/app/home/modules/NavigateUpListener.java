package app.home.modules;

/** Up from the inline panel: the grid scrolls again and the card the panel belongs to takes focus. */
public final class NavigateUpListener implements Runnable {
    public final InlineInfoModule module;

    public NavigateUpListener(InlineInfoModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        module.enableGridScroll();
        module.requestFocus();
    }
}
