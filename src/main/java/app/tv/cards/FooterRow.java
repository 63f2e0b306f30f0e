package app.tv.cards;

import androidx.leanback.widget.Row;

/**
 * The last row of a details page: blank space below the rows, so the last real row can scroll up
 * to the top of the page.
 */
public class FooterRow extends Row {
}
