package app.guide.ui;

/** Hands out the fragment (or the view part of it) that is shown now; null while there is none. */
public interface FragmentProvider<T> {
    T get();
}
