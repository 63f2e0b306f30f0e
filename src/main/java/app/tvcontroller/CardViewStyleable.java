package app.tvcontroller;

import com.itv.tv.platform.R;

/**
 * The attribute sets the TV cards and menu tabs read from their themes and styles, each in
 * ascending id order as obtainStyledAttributes needs.
 */
public final class CardViewStyleable {
    /** Index 1: leanback's lbImageCardViewType, the card's info area flags (Title 1, Content 2, IconOnRight 4, IconOnLeft 8). */
    public static final int[] CARD_INFO = {android.R.attr.background, androidx.leanback.R.attr.lbImageCardViewType};
    /** Index 0: the image's background resource; index 1: dimWhenUnselected. */
    public static final int[] CARD_IMAGE = {android.R.attr.background, R.attr.dimWhenUnselected};
    /** Index 0: enableTabAnimation. */
    public static final int[] LinearTabLayout = {R.attr.enableTabAnimation};

    private CardViewStyleable() {
    }
}
