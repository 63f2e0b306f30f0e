/*
 * Sorts OfferStatus entries by ascending offer display_position.
 */
package app.guide.ui;

import java.util.Comparator;

import app.vending.OfferStatus;

public final class DisplayPositionComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        long position = ((OfferStatus) first).offer.details.display_position;
        long otherPosition = ((OfferStatus) second).offer.details.display_position;
        // Compares the values instead of subtracting them, since narrowing a long difference to
        // int could flip its sign.
        if (position < otherPosition) {
            return -1;
        }
        return position == otherPosition ? 0 : 1;
    }
}
