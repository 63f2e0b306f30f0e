/*
 * Fixed set of the layout names a tile list may request; TileMetadataReader keeps a template only
 * when its name is in this set, else it falls back to landscape_brief.
 */
package app.core.content;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TileLayouts {
    public static final Set<String> LAYOUT_NAMES;

    static {
        Set<String> hashSet = new HashSet<>();
        hashSet.addAll(Arrays.asList(new String[]{"full_bleed", "poster_grid", "landscape_grid", "poster_brief", "landscape_brief", "poster_horizontal", "landscape_horizontal", "landscape_horizontal_snap", "small_landscape_list", "logo_grid", "logo_brief", "logo_horizontal", "card_horizontal", "button_horizontal"}));
        LAYOUT_NAMES = hashSet;
    }
}
