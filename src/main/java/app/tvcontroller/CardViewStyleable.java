package app.tvcontroller;

import com.itv.tv.platform.R;

/**
 * The attribute sets the TV cards and menu tabs read from their themes and styles, each in
 * ascending id order as obtainStyledAttributes needs.
 */
public final class CardViewStyleable {
    /**
     * Index 0: the info area's background; index 1: the card's info area flags (leanback's
     * lbImageCardViewType: 1 title, 2 content, 4 badge on the right, 8 on the left).
     */
    public static final int[] CARD_INFO = {androidx.leanback.R.attr.infoAreaBackground, androidx.leanback.R.attr.lbImageCardViewType};
    /** Index 0: the image's background resource; index 1: dimWhenUnselected. */
    public static final int[] CARD_IMAGE = {android.R.attr.background, R.attr.dimWhenUnselected};
    /** Index 0: enableTabAnimation. */
    public static final int[] LinearTabLayout = {R.attr.enableTabAnimation};

    private CardViewStyleable() {
    }
}
