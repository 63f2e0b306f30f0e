package app.search.ui;

/** Moves focus from the search bar down to the result rows once they are laid out. */
public final class ScrollToResultsRunnable implements Runnable {
    public final SearchPanel panel;

    public ScrollToResultsRunnable(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.resultsFrame.requestFocus();
    }
}
