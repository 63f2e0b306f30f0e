/*
 * Holds the tab list behind a pager and builds each tab's fragment on demand by reflection. The
 * constructor fills parallel lists and maps from the TabInfo list, so list position i is the tab
 * index everywhere. getFragment creates a fragment once per index and caches it, and
 * TabPagerAdapter also writes the pages it instantiates into the same cache.
 */
package app.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.dictionary.StringDictionary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import androidx.collection.ArrayMap;

public class FragmentTabs<F extends Fragment> {

    /**
     * Describes one tab; tag and attached are not set by the constructor and keep their defaults
     * of null and false.
     */
    public static class TabInfo {
        public String tag;
        public boolean attached = false;

        public int id;
        public String title;
        public String className;
        public String argsKey;
        public String tabTag;
        public String label;
        public int iconRes;

        /** The dictionary key of the tab's title: className, as FragmentTabs' constructor reads it. */
        public String getTitleKey() {
            return className;
        }

        /** The dictionary key of the tab's spoken description: its label. */
        public String getContentDescriptionKey() {
            return label;
        }

        /** A tab with an icon shows the icon in place of its title. */
        public boolean getShowIcon() {
            return iconRes > 0;
        }

        public TabInfo(int id, String title, String className, String argsKey, String tabTag, String label, int iconRes) {
            this.id = id;
            this.title = title;
            this.className = className;
            this.argsKey = argsKey;
            this.tabTag = tabTag;
            this.label = label;
            this.iconRes = iconRes;
        }
    }

    public final Context context;
    /**
     * Fragments by tab index, filled lazily by getFragment and by TabPagerAdapter.instantiateItem.
     */
    public final Map<Integer, F> fragmentCache;
    public final Map<String, Integer> tabIndexById;
    public final Map<String, Integer> tabIndexByTitle;
    public final List<String> tagList;
    public final List<String> titleList;
    public final List<TabInfo> tabInfos;

    public FragmentTabs(Context context, List<TabInfo> tabInfos) {
        this.context = context;
        this.tabInfos = tabInfos;

        fragmentCache = new ArrayMap<>();
        tabIndexById = new ArrayMap<>();
        tabIndexByTitle = new ArrayMap<>();
        tagList = new ArrayList<>();
        titleList = new ArrayList<>();

        for (int i = 0; i < tabInfos.size(); ++i) {
            TabInfo tabInfo = tabInfos.get(i);
            // tagList receives the title, which getFragment later passes to Class.forName, so each
            // title must be a fully qualified Fragment class name.
            tagList.add(tabInfo.title);
            // With duplicate tabTag or label values, the later tab wins the map entry.
            tabIndexById.put(tabInfo.tabTag, i);
            tabIndexByTitle.put(tabInfo.label, i);

            String title = StringDictionary.getInstance().getString(tabInfo.className);
            titleList.add(title);
        }
    }

    public Collection<F> getFragments() {
        return fragmentCache.values();
    }

    public F getFragment(int index) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        F f = fragmentCache.get(index);
        if (f == null) {
            //noinspection unchecked
            f = (F) Class.forName(tagList.get(index)).newInstance();
            fragmentCache.put(index, f);
        }
        return f;
    }

    public int indexOfTag(String tag) {
        Integer index = tabIndexById.get(tag);
        if (index != null) {
            return index;
        }

        // Falls back to the label map; when the tag matches neither map, unboxing the null result
        // throws NullPointerException.
        return tabIndexByTitle.get(tag);
    }

    public int size() {
        return tagList.size();
    }

    public TabInfo getTabInfo(int position) {
        return tabInfos.get(position);
    }

}
