package app.tv.fragments;

/**
 * What a TV screen is handed to move between screens: MainUiController implements it, and the
 * screens cast it to that controller for the rest.
 */
public interface UiFragmentInterface {
    void pushFragment(TvBaseFragment fragment, boolean animate);
}
