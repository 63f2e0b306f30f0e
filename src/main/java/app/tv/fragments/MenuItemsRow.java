package app.tv.fragments;

import androidx.leanback.widget.Row;

import com.symerex.client.connect.core.menu.MenuItem;

import java.util.List;

/** The main navigation's menu row: the menu items the main view model publishes, in order. */
public class MenuItemsRow extends Row {
    public final List<MenuItem> items;

    public MenuItemsRow(List<MenuItem> items) {
        this.items = items;
    }
}
