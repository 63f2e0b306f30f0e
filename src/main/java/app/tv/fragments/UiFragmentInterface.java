package app.tv.fragments;

/**
 * What a TV screen is handed to move between screens (its uiFragmentInterface): MainUiController
 * implements it, and the screens cast it to that controller to push, pop, show and hide.
 */
public interface UiFragmentInterface {
}
