/*
 * Common base for details screens. The content reference (type and id) comes from the last two
 * path segments of the intent URI, read in onCreate and again on each new intent, and
 * contentChanged tracks whether the id differs from the last one. Each resume subscribes a
 * StartupCallback that calls the subclass's onStartupComplete once startup is done and the content
 * has changed. The screen keeps a spinner for progress, an action held back until login ends, and
 * an in-home status subscription opened in onCreate and released in onDestroy.
 */
package app.details.network;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;

import app.core.recordings.ActionPresenter;
import app.di.AppComponent2;
import app.core.logging.Logger2;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.alert2.ErrorAlert;
import app.shell.screens.BaseShellActivity;
import app.recording.RecordingPresenterFactory;
import app.tvcontroller.StringUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import java.util.List;

/**
 * This class handles details that are common for all types of detail views.
 */
public abstract class DetailsBaseActivity
        extends BaseShellActivity implements ActionPresenter {

    /**
     * Zero, assigned in the static block below.
     */
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    public String refType;
    public String refId;
    public RecyclerView recyclerView;
    public RecordingPresenterFactory contentAdapter;
    public ProgressBar spinner;
    /**
     * Set to true by StartupCallback once onStartupComplete has run; nothing here resets it, so
     * later startup notifications do not load the content again.
     */
    public boolean startupHandled = false;

    /**
     * Whether the content id from the last parsed intent differs from the previous one.
     */
    public boolean contentChanged;
    /**
     * Opened in onCreate and released in onDestroy; null when there is no subscription.
     */
    public Subscription inHomeSubscription;
    /** The action waiting for a login to end (see runWhenLoggedIn). */
    public Action0 dictionarySubscription;

    public DetailsBaseActivity() {
        super();
    }

    /**
     * Needs bindViews to have run first, because spinner stays null until then.
     */
    public void setSpinnerVisible(final boolean visible) {
        spinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs the action right away when logged in and no profile selection is needed, otherwise
     * starts the login flow first.
     * @param action Action to run.
     */
    @Override
    public void runWhenLoggedIn(final Action0 action) {
        final LoginController loginController =
                ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();

        // Keep the action until it can be run
        this.dictionarySubscription = action;

        final boolean loggedIn = loginController.getLoginStatus() == LoginStatus.LoggedIn;
        final ProfileManager profileManager =
                ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager();

        if (!loggedIn || profileManager.isProfileSelectionNeeded()) {
            // The login flow gets this activity and the profile manager; until it is run, the
            // action stays in dictionarySubscription.
            loginController.tryToLogin(new ProfileLoginCallback(this, profileManager));
        } else {
            // Else skip profile selection step and jump directly to the callback
            this.dictionarySubscription.call();
            // Cleared after the call so the same action is not run a second time.
            this.dictionarySubscription = null;
        }
    }

    @Override
    public void showProgress() {
        setSpinnerVisible(true);
    }

    @Override
    public void hideProgress() {
        setSpinnerVisible(false);
    }

    @Override
    public void hideBlockingProgress() {
        // Undoes the window flag set in showBlockingProgress so the window can take focus again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setSpinnerVisible(false);
    }

    @Override
    public ErrorAlert.DismissCallback getOnErrorListener() {
        return new ErrorDismissHandler(this);
    }

    @Override
    public void showBlockingProgress() {
        // FLAG_NOT_FOCUSABLE keeps the window from taking key focus while the blocking spinner is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setSpinnerVisible(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parsed first, so refId, refType and contentChanged are set before subclasses go on with
        // their own onCreate.
        parseIntentUri(getIntent());

        searchEnabled = false;
        contentAdapter = new RecordingPresenterFactory(this, this);

        subscribeProfileSelection();

        // Drops any earlier subscription so that only one in-home listener stays active.
        if (inHomeSubscription != null) {
            inHomeSubscription.unsubscribe();
            inHomeSubscription = null;
        }
        // Events are delivered on the main thread because the listener refreshes views.
        inHomeSubscription = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager()
                .getInHomeStatusChangedPublisher()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InHomeStatusListener(this));
    }

    @Override
    public void onDestroy() {
        if (contentAdapter != null) {
            // Release comes before the subscriptions are torn down and before super.onDestroy.
            contentAdapter.release();
        }

        unsubscribeProfileSelection();

        if (inHomeSubscription != null) {
            inHomeSubscription.unsubscribe();
            inHomeSubscription = null;
        }

        super.onDestroy();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this intent and not the one the activity
        // started with.
        setIntent(intent);
        parseIntentUri(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.action_search) {
            Navigator2.openUrlWithFlags(this, DeepLinks.getSearchUrl(),
                    new int[] {Intent.FLAG_ACTIVITY_CLEAR_TOP});
            return true;
        } else if (itemId == android.R.id.home) {
            Navigator2.openUrlWithFlags(this, DeepLinks.getHomeUrl(),
                    new int[] {Intent.FLAG_ACTIVITY_CLEAR_TOP});
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new callback is subscribed on every resume; the callback itself checks startupHandled
        // and contentChanged, so repeated resumes do not reload the content.
        subscribeToStartupSequence(new StartupCallback(this));
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Always true when state is saved; PlaybackDetailsActivity reads it on re-creation to mark
        // its intent as consumed.
        outState.putBoolean("hasConfigChanged", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showDialog(final DialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), "dialog_fragment");
    }

    public void setTitle(final String title) {
        initToolbar();

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The home button is enabled with a transparent indicator, so taps on it still reach
            // onOptionsItemSelected as android.R.id.home.
            actionBar.setHomeAsUpIndicator(R.color.transparent);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    public void bindViews() {
        // An empty title also sets up the toolbar through initToolbar.
        setTitle("");
        this.recyclerView = findViewById(R.id.details_recycler_view);
        this.spinner = findViewById(R.id.details_spinner);
    }

    @Override
    public int getSearchIconColor() {
        return R.color.search_details_icon_color;
    }

    public void parseIntentUri(final Intent intent) {

        if (intent == null) {
            return;
        }

        Logger2.getInstance().log(ActionPresenter.TAG,
                EventConstants.LogLevel.DEBUG,
                "DetailsBaseActivity, parseUri(). Intent=[{}]",
                intent);

        // A URI without data leaves refId, refType and contentChanged as they were.
        final Uri data = intent.getData();

        if (data != null) {
            final List<String> pathSegments = StringUtils.toList(data.getPathSegments());
            // An empty path changes nothing.
            if (StringUtils.isEmpty(pathSegments)) {
                return;
            }
            // Example: path details/movie/abc123 gives refType "movie" and refId "abc123".
            // contentChanged is true when refId was null or differs; the comparison ignores case,
            // so a previous "ABC123" gives false.
            if (pathSegments.size() >= 2) {
                contentChanged = refId != null
                        && refId.equalsIgnoreCase(pathSegments.get(pathSegments.size()-1))
                        ? false
                        : true;
                refId = pathSegments.get(pathSegments.size() - 1);
                refType = pathSegments.get(pathSegments.size() - 2);
            } else {
                // With a single segment the old refId and refType are kept.
                Logger2.getInstance().log(ActionPresenter.TAG,
                        EventConstants.LogLevel.ERROR,
                        "Expected refType in path, but deeplink has only "
                                + pathSegments.size()
                                + "arguments.",
                        new Object[] {});
            }
        }
    }

    public void scrollToTop() {
        // Expands the app bar as well, so the top of the list is not left under a collapsed
        // toolbar.
        final AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }

        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Called from {@link StartupCallback} when the requested content has changed.
     */
    public abstract void onStartupComplete();
}
