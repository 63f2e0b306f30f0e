package app.details.movie;

import app.recording.seasons.MovieLoader;

/**
 * Drives the mobile movie details screen: the loader of the movie shown, and the screen (view)
 * that the load, related-row and error actions report back to.
 */
public class MovieDetailsPresenter {
    public static final String TAG = "MovieDetails";

    public MovieDetailsCallbacks view;
    public MovieLoader loader;
}
