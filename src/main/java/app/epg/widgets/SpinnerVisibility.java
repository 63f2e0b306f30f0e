package app.epg.widgets;

/**
 * A screen that shows a loading spinner while its content loads.
 */
public interface SpinnerVisibility {
    void showSpinner();

    void hideSpinner();
}
