package app.shared.client.lib.mobile;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.symerex.client.connect.mobile.MainActivity;

/**
 * The toolbar's side-menu button of the main screen: opening the drawer refreshes the menu's
 * rows and profiles; closing it folds the profile list back into the menu.
 */
public final class ShellDrawerToggle extends ActionBarDrawerToggle {
    public final MainActivity mainActivity;

    public ShellDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout,
                             int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (mainActivity.menuLayout != null) {
            mainActivity.menuLayout.buildMenuItems();
            mainActivity.menuLayout.updateSignInButton();
        }
        mainActivity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (mainActivity.menuLayout != null) {
            mainActivity.menuLayout.hideProfileList();
        }
        mainActivity.invalidateOptionsMenu();
    }
}
