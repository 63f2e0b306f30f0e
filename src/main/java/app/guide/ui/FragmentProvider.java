package app.guide.ui;

import androidx.fragment.app.Fragment;

/** Hands out the fragment that is shown now (null while there is none). */
public interface FragmentProvider<T extends Fragment> {
    T get();
}
