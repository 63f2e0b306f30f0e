/*
 * Immutable set of three resource ids for a menu row. The shorter constructor sets badgeRes to -1,
 * and neither constructor uses the marker argument.
 */
package app.ui.menu;

public class MenuRowStyle {
    public final int iconRes;
    public final int titleRes;
    public final int badgeRes;

    public MenuRowStyle(int iconRes, int titleRes, int badgeRes, MenuParamMarker dummy) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.badgeRes = badgeRes;
    }

    public MenuRowStyle(int iconRes, int titleRes, MenuParamMarker dummy) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.badgeRes = -1;
    }
}
