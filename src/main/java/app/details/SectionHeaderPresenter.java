package app.details;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.RowHeaderPresenter;

/**
 * The header of a section of rows on a TV screen, drawn with the given layout.
 */
public class SectionHeaderPresenter extends RowHeaderPresenter {
    public final Fragment host;

    public SectionHeaderPresenter(Fragment host, int layoutId, boolean animateSelect) {
        super(layoutId, animateSelect);
        this.host = host;
    }
}
