/*
 * A leanback row presenter that turns a MenuItemsRow into a horizontal LinearTabLayout of tabs.
 * Binding inflates one tab per menu item whose id nameOf maps to a string, titled from
 * StringDictionary. Each tab's click and focus listeners share the layout's tab state. The layout
 * reports the chosen tab back to onTabSelected, which casts the UI interface to MainUiController
 * to push, show or pop the matching screen.
 */
package app.tv.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.leanback.widget.RowPresenter;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.menu.MenuItem;
import com.symerex.client.connect.core.menu.MenuItem.Companion.MenuId;
import com.symerex.client.connect.tv.menu.tabs.LinearTabLayout;

import app.dictionary.StringDictionary;
import app.recording.presenters.ManageRecordingsFragment2;
import app.tvcontroller.MainUiController;
import app.ui.tabs.focus.TabClickListener;
import app.ui.tabs.focus.TabFocusListener;
import app.ui.tabs.focus.TabItem;

/**
 * Presents the main navigation's menu row: one tab per menu item. Choosing a tab opens its screen:
 * home, guide, shows, movies, recordings, search, settings, or the sign-in prompt.
 */
public class ChannelResolver extends RowPresenter implements LinearTabLayout.TabListener {
    /**
     * Must be a MainUiController, since onTabSelected casts it.
     */
    public final UiFragmentInterface uiFragmentInterface;
    public final LoginController loginController;

    public ChannelResolver(UiFragmentInterface uiFragmentInterface, LoginController loginController) {
        this.uiFragmentInterface = uiFragmentInterface;
        this.loginController = loginController;
        // With no header presenter and no select effect, the row draws no title and is not dimmed
        // when unfocused.
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        LinearTabLayout tabs = new LinearTabLayout(parent.getContext());
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabs.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The presenter listens to its own layout, so tab choices arrive at onTabSelected.
        tabs.setTabListener(this);
        return new RowPresenter.ViewHolder(tabs);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
        super.onBindRowViewHolder(vh, item);
        LinearTabLayout tabs = (LinearTabLayout) vh.view;
        // A recycled holder keeps its earlier tabs, so they are cleared before the new items are
        // added.
        tabs.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(tabs.getContext());
        // The bound item must be a MenuItemsRow, or the cast fails.
        for (MenuItem menuItem : ((MenuItemsRow) item).items) {
            int nameId = nameOf(menuItem.getId());
            // Items with an id that has no name get no tab at all, so they cannot be chosen.
            if (nameId == 0) {
                continue;
            }
            View tabView = inflater.inflate(R.layout.tv_menu_tab, tabs, false);
            LinearTabLayout.TabViewHolder tabHolder = new LinearTabLayout.TabViewHolder(tabView);
            String name = StringDictionary.getInstance().getText(nameId);
            tabHolder.getTitle().setText(name);
            // The same dictionary text serves as the visible title and as the accessibility
            // description.
            tabView.setContentDescription(name);
            // Each tab view gets its own generated id.
            tabView.setId(View.generateViewId());
            TabItem tab = new TabItem(menuItem, R.layout.tv_menu_tab, 0, nameId, nameId);
            // Click and focus listeners share the layout's tab state, so both act on the same
            // record of the current tab.
            tabView.setOnClickListener(new TabClickListener(tabs.getTabState(), tab));
            tabView.setOnFocusChangeListener(new TabFocusListener(tabs.getTabState(), tabHolder, tab));
            tabs.addView(tabView);
        }
    }

    /** The menu's name string of a menu item id; 0 for an id the TV menu has no screen for. */
    public static int nameOf(String id) {
        // Switching on a String throws NullPointerException for a null id.
        switch (id) {
            case MenuId.HOME:
                return R.string.home_menu;
            case MenuId.GUIDE:
                return R.string.guide_menu;
            case MenuId.SHOWS:
                return R.string.shows_menu;
            case MenuId.MOVIES:
                return R.string.movies_menu;
            case MenuId.DVR:
                return R.string.dvr_menu;
            case MenuId.SEARCH:
                return R.string.searchbar_default_copy;
            case MenuId.SETTINGS:
                return R.string.settings_text;
            case MenuId.SIGNIN:
                return R.string.menu_sign_in;
            default:
                return 0;
        }
    }

    @Override
    public void onTabSelected(TabItem tabItem) {
        // A null tab is ignored.
        if (tabItem == null) {
            return;
        }
        MainUiController controller = (MainUiController) uiFragmentInterface;
        switch (tabItem.getMenuItem().getId()) {
            case MenuId.SEARCH:
                // Search is opened as the flow fragment with no argument rather than pushed like
                // the other screens.
                controller.showFlowFragment(null);
                break;
            case MenuId.SIGNIN:
                // Sign-in starts the interactive login rather than pushing a screen.
                loginController.forceInteractiveLogin(null);
                break;
            case MenuId.DVR:
                controller.pushFragment(new ManageRecordingsFragment2(), true);
                break;
            case MenuId.GUIDE:
                // Guide, shows, movies and settings are all TvBaseFragment screens chosen by
                // category key; the true argument is passed the same way for each.
                controller.pushFragment(TvBaseFragment.createForCategory("live"), true);
                break;
            case MenuId.SHOWS:
                controller.pushFragment(TvBaseFragment.createForCategory("tv_all"), true);
                break;
            case MenuId.MOVIES:
                controller.pushFragment(TvBaseFragment.createForCategory("movies_all"), true);
                break;
            case MenuId.SETTINGS:
                controller.pushFragment(TvBaseFragment.createForCategory("settings"), true);
                break;
            // Of the tabs this presenter builds, only HOME reaches this branch, because every
            // other named id has its own case.
            default:
                // home: the menu is the home screen
                controller.popToHomeAndShow();
                break;
        }
    }

    @Override
    public void onTabDeselected(TabItem tabItem) {
    }
}
