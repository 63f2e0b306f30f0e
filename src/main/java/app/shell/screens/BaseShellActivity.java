package app.shell.screens;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.CoreActivityDelegate;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.mobile.menu.MenuLayout;

import app.alert2.BaseAlert;
import app.alert2.ErrorAlert;
import app.content.util.AppConstants;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Base of the mobile screens: the toolbar (every layout holds @id/toolbar), the search action,
 * the side menu, the refresh broadcasts and alerts, and the profile changes that refresh the
 * screen.
 */
public abstract class BaseShellActivity extends AppConstants {
    /** Intent flags a screen opened from the shell starts with (none by default). */
    public static final int DEFAULT_FLAGS = 0;

    public Toolbar toolbar;
    public boolean searchEnabled = true;
    public boolean isDeepLink;
    public boolean drawerEnabled;
    public DrawerLayout drawerLayout;
    public MenuLayout menuLayout;
    public ActionBarDrawerToggle drawerToggle;
    public CoreActivityDelegate delegate;
    public Subscription profileSubscription;
    /** The network the opening deep link asks to prefer (its "preferredNetwork" query), or null. */
    public String preferredNetwork;
    /** Runs the screens' work on the main thread. */
    public final android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * The layout the screen is built from; 0 when the screen sets its own content view.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Redraws what depends on the account, profile or dictionary; the tag names what changed
     * (null when anything may have).
     */
    public void refreshUI(String tag) {
    }

    /**
     * What handles a dismissed error dialog on this screen; null where nothing needs to.
     */
    public ErrorAlert.DismissCallback getOnErrorListener() {
        return null;
    }

    /** The colour the toolbar's search icon is tinted with. */
    public int getSearchIconColor() {
        return R.color.white;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new CoreActivityDelegate(this);
        Intent intent = getIntent();
        isDeepLink = intent != null && intent.getData() != null
                && !"false".equals(intent.getData().getQueryParameter("isDeepLink"));
        preferredNetwork = intent != null && intent.getData() != null
                ? intent.getData().getQueryParameter("preferredNetwork") : null;
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * Makes the layout's @id/toolbar the action bar.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /** The layout's toolbar, once setupToolbar found it. */
    public Toolbar getMToolbar() {
        return toolbar;
    }

    /** Sets the toolbar up once. */
    public void initToolbar() {
        if (toolbar == null) {
            setupToolbar();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (searchEnabled) {
            getMenuInflater().inflate(R.menu.menu_search, menu);
            MenuItem search = menu.findItem(R.id.action_search);
            // Here the item is a button that opens the search screen, whose box is the SearchView.
            search.setActionView((View) null);
            Drawable icon = search != null ? search.getIcon() : null;
            if (icon != null) {
                icon.mutate().setTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(this, getSearchIconColor())));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_search) {
            Navigator2.openUrlWithFlags(this, DeepLinks.getSearchUrl(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    /**
     * Marks this screen's row in the side menu: the row whose description names the screen.
     */
    public void selectMenuRowForScreen() {
        if (menuLayout != null) {
            String screen = getScreenName();
            for (int i = 0; i < menuLayout.menuItems.size(); i++) {
                if (screen != null && screen.equals(menuLayout.menuItems.get(i).contentDescription)) {
                    menuLayout.setSelectedRow(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.registerRefreshReceiver();
        delegate.subscribeToEvents();
        selectMenuRowForScreen();
    }

    @Override
    public void onPause() {
        delegate.unregisterRefreshReceiver();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlert(BaseAlert alert) {
        // A fragment shown may handle the alert itself (the splash does).
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isVisible()
                    && ((BaseFragment) fragment).handleAction(alert)) {
                return;
            }
        }
        if (alert instanceof ErrorAlert) {
            ((ErrorAlert) alert).showError(this, getOnErrorListener());
        } else {
            alert.show(this);
        }
    }

    @Override
    public void onRefreshAction(String action) {
        refreshUI(action);
    }

    /**
     * Refreshes the screen each time the active profile changes, until unsubscribed.
     */
    public void subscribeProfileSelection() {
        unsubscribeProfileSelection();
        profileSubscription = ProfileManager.getInstance().getProfileChangedObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> refreshUI(null), error -> { });
    }

    public void unsubscribeProfileSelection() {
        if (profileSubscription != null) {
            profileSubscription.unsubscribe();
            profileSubscription = null;
        }
    }
}
