/*
 * Plain holder for one menu row. MenuAdapter treats enabled and selected as true only when they
 * equal 1, and treats an empty title as a header image row.
 */
package app.ui.menu;

public class MenuItem2 {
    public int iconRes;
    public String title;
    public String contentDescription;
    public int enabled;
    public int sortOrder;
    public int selected;

    public MenuItem2(int iconId, String title, int enabled, int sortOrder, int selected, String contentDescription) {
        this.iconRes = iconId;
        this.title = title;
        this.enabled = enabled;
        this.sortOrder = sortOrder;
        this.selected = selected;
        this.contentDescription = contentDescription;
    }
}
