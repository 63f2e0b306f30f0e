package app.guide.ui;

/** Supplies, when asked, the fragment or view that shows a screen's results; null when none is there yet. */
public interface ResultsSupplier {
    Object get();
}
