/*
 * Drives the TV screen stack: content, search and menu screens are created, pushed, replaced,
 * popped, shown and hidden as fragments in one UI frame, with a separate loading screen shown and
 * hidden beside them. Pushes, replacements and show or hide changes are fragment transactions
 * passed through addTransaction, which commits at once while resumed and otherwise queues them.
 * The back stack depth doubles as the fragment tag, so a screen pushed onto n entries is tagged
 * n+1 and pops look up the revealed screen by tag, with "0" as the base tag. Entering or leaving
 * the full guide updates the EPG manager's state, and showing the UI restarts the visibility
 * debouncer.
 */
package app.tvcontroller;

import app.di.AppComponent2;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.epg.EpgDmaManager.EpgState;
import com.symerex.client.connect.core.flow.FlowAction;
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel;
import com.symerex.client.connect.core.recording.RecordingUtils;

import app.core.logging.Logger2;
import app.deeplink.DeepLinks;
import app.details.series.SeriesEpisodeDetailsFragment;
import app.di.AppComponent2.ApiComponent;
import app.epg.FullGuideFragment;
import app.movie.details.MovieDetailsFragment;
import app.recording.details.RecordedDetailsFragment;
import app.recording.details.RecordingDetailsFragment;
import app.recording.details.ScheduledDetailsFragment;
import app.search.ui.SearchFragment;
import app.search.ui.SearchFragmentBase;
import app.search.ui.SpeechSearchFragment;
import app.settings.debounce.Debouncer;
import app.tv.fragments.HospitalityMenuFragment;
import app.tv.fragments.MainNavigationFragment;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import e.a.a.a.a.playback.LoadingFragment;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainUiController implements UiFragmentInterface {
    public static final String TAG = "k0";
    public FragmentActivity activity;
    public EpgDmaManager epgDmaManager;
    public FragmentManager fragmentManager;
    public TvBaseFragment currentFragment;
    /**
     * Gates publishUiShown: the visibility debouncer is restarted only while this is true, and
     * enableUi sets it.
     */
    public boolean uiEnabled = true;
    /**
     * While false, addTransaction queues transactions instead of committing them, and doPop and
     * replaceUiFragment return without acting. The constructor sets it true.
     */
    public boolean resumed;
    /**
     * Debounces a DelayedUiAction built with this controller, using a 3 second window; the
     * constructor and publishUiShown restart it.
     */
    public Debouncer visibilityController = new Debouncer(new DelayedUiAction(this), null, 3L, TimeUnit.SECONDS);
    public UiActionHandler listener;
    public LoadingFragment loadingFragment;
    /**
     * Transactions added while not resumed; addTransaction appends here instead of committing.
     */
    public List<FragmentTransaction> pendingTransactions;
    /**
     * True when Build.MODEL equals AFTT ignoring case; hideUi and showUi then skip their custom
     * animations.
     */
    public boolean isAfttDevice = "AFTT".equalsIgnoreCase(Build.MODEL);
    /**
     * Released by cancelSubscription, which hideUi and publishUiShown both call.
     */
    public rx.Subscription subscription;
    /** A screen change was added and the new screen has not started yet (the screen clears it). */
    public boolean pendingTransition;

    /**
     * Requires the fragment manager to already hold a LoadingFragment under R.id.loading_fragment;
     * it is wired to this controller and the listener before the visibility debouncer is first
     * started.
     */
    public MainUiController(FragmentActivity activity, FragmentManager fragmentManager, UiActionHandler listener, EpgDmaManager epgDmaManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.epgDmaManager = epgDmaManager;
        loadingFragment = (LoadingFragment) fragmentManager.findFragmentById(R.id.loading_fragment);
        loadingFragment.setFocusController(this);
        loadingFragment.setChannelInterface(listener);
        pendingTransactions = new ArrayList<>();
        resumed = true;
        visibilityController.debounce();
    }

    /**
     * Adds the fragment on top of the one already in the UI frame, so the earlier screen stays
     * attached under it, and records a back stack entry. Pushing a fragment of the same class as
     * the current one is ignored.
     */
    public void pushUiFragment(TvBaseFragment fragment) {
        if (currentFragment != null && currentFragment.getClass() == fragment.getClass()) {
            return;
        }

        Fragment prevFrag = currentFragment;
        currentFragment = fragment;
        currentFragment.uiFragmentInterface = this;
        currentFragment.setChannelInterface(listener);

        // The tag is the back stack position the fragment will take.
        int stackSize = fragmentManager.getBackStackEntryCount();
        // Example: with 2 entries the new fragment is tagged "3" and the stack then holds 3, so
        // the top fragment's tag equals the stack size, which doPop relies on.
        String fragTag = String.valueOf(stackSize + 1);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.tv_fade_in, R.anim.tv_fade_out);
        ft.add(R.id.ui_frame, fragment, fragTag);
        ft.addToBackStack(null);
        addTransaction(ft);

        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Push UI fragment {} with tag {} previous fragment {} with tag {} back stack size {}",
                currentFragment,
                fragTag,
                prevFrag,
                (prevFrag != null) ? prevFrag.getTag() : "NA",
                fragmentManager.getBackStackEntryCount());
    }

    /**
     * Always clears the field, so repeated calls only unsubscribe once.
     */
    public void cancelSubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    /**
     * Returns true only when the transaction was committed now; false means it was queued in
     * pendingTransactions. pendingTransition is set either way, and callers in this class ignore
     * the result.
     */
    public final boolean addTransaction(FragmentTransaction ft) {
        boolean success = false;
        pendingTransition = true;

        if(resumed) {
            ft.commit();
            success = true;
        } else {
            pendingTransactions.add(ft);
        }
        return success;
    }

    /**
     * Picks a screen from the ordinal of contentData.type and builds its arguments; returns null
     * for null content and for ordinals 1, 2 and 10. Reads the NavigateToRecordingDetails flag,
     * RecordingDetailsType (default 1) and a network override from the given arguments.
     */
    public TvBaseFragment createUiFragment(ContentData contentData, Bundle args) {
        if (contentData == null) {
            return null;
        }

        boolean shortcutToRecordingDetails = false;
        Bundle configArgs;
        String providerOverride;

        if (args == null) {
            configArgs = new Bundle();
            providerOverride = null;
        } else {
            // Make a copy so the arguments we're given aren't mutated.
            configArgs = new Bundle(args);
            shortcutToRecordingDetails = configArgs.getBoolean("NavigateToRecordingDetails");
            providerOverride = configArgs.getString("network");
        }
        // The resolved network replaces any incoming "network" argument when the keys are written
        // at the end.
        String provider = DeepLinks.resolvePreferredNetwork(contentData, providerOverride);

        // Defaults for the keys written at the end; the recording and shared ref branches below
        // overwrite refId, refType and secondaryType.
        String refId          = contentData.contentId;
        int    refType        = contentData.type.ordinal();
        String secondaryRefId = contentData.getSharedRefId();
        String secondaryType  = contentData.refType;

        TvBaseFragment fragment = null;

        switch (contentData.type.ordinal()) {
            case 0:
                // The category fragment gets the bundle now with network_title; the same bundle is
                // set again at the end with the ref keys added.
                fragment = TvBaseFragment.createForCategory("network");
                configArgs.putString("network_title", contentData.title);
                fragment.setArguments(configArgs);
                break;

            case 1:
            case 2:
            case 10:
                break;

            case 5:
            case 7:
                if (shortcutToRecordingDetails) {
                    RecordingDetailsFragment recordingDetails;

                    // Example: NavigateToRecordingDetails true and no RecordingDetailsType gives
                    // 1, so a RecordedDetailsFragment; any other value gives a
                    // ScheduledDetailsFragment.
                    int recordingType = configArgs.getInt("RecordingDetailsType", 1);
                    if (recordingType == 1) {
                        recordingDetails = new RecordedDetailsFragment();
                    } else {
                        recordingDetails = new ScheduledDetailsFragment();
                    }
                    recordingDetails.bindContent(contentData);
                    fragment = recordingDetails;
                } else {
                    fragment = new SeriesEpisodeDetailsFragment();
                }
                break;

            case 6:
                if (contentData.contentKind == ContentData.ContentType.MOVIE) {
                    if (shortcutToRecordingDetails) {
                        app.movie.details.RecordingDetailsFragment recordingDetails = new app.movie.details.RecordingDetailsFragment();
                        recordingDetails.contentData = contentData;
                        fragment = recordingDetails;
                    } else {
                        fragment = new MovieDetailsFragment();
                    }
                } else {
                    if (shortcutToRecordingDetails) {
                        RecordingDetailsFragment recordingDetails;

                        int recordingType = configArgs.getInt("RecordingDetailsType", 1);
                        if (recordingType == 1) {
                            recordingDetails = new RecordedDetailsFragment();
                        } else {
                            recordingDetails = new ScheduledDetailsFragment();
                        }
                        recordingDetails.bindContent(contentData);
                        fragment = recordingDetails;
                    } else {
                        fragment = new SeriesEpisodeDetailsFragment();
                    }
                }
                // Without series data, contentData.recording must be non-null, and its id and
                // program id go into the arguments. With series data, the series id becomes refid,
                // and refType becomes 7 when the recording is a series recording.
                if (contentData.seriesData == null) {
                    configArgs.putString("recordingid", contentData.recording.id);
                    configArgs.putString("refprogramid", contentData.recording.program_id);
                    break;
                } else {
                    if (RecordingUtils.INSTANCE.isSeriesRecording(contentData.recording)) {
                        refType = 7;
                    }
                    refId = contentData.seriesData.id;
                    secondaryType  = contentData.seriesData.type;
                    break;
                }

            default:
                // A non-zero contentKind ordinal gets movie details and zero gets series episode
                // details; in both, a non-empty shared ref id replaces refid and sets refType 8
                // and reftype shared_ref.
                if (contentData.contentKind.ordinal() != 0) {
                    fragment = new MovieDetailsFragment();
                    if (StringUtils.isNotEmpty(contentData.getSharedRefId())) {
                        refType   = 8;
                        refId     = contentData.getSharedRefId();
                        secondaryType = "shared_ref";
                    }
                } else {
                    fragment = new SeriesEpisodeDetailsFragment();
                    if (StringUtils.isNotEmpty(contentData.getSharedRefId())) {
                        refType   = 8;
                        refId     = contentData.getSharedRefId();
                        secondaryType = "shared_ref";
                    }
                }
                break;
        }

        // Written on every non-null result, so these keys override same-named keys from the
        // caller's arguments.
        if (fragment != null) {
            configArgs.putString("refid", refId);
            configArgs.putInt("contenttype", refType);
            configArgs.putString("reftype", secondaryType);
            configArgs.putString("sharedid", secondaryRefId);
            configArgs.putString("network", provider);
            fragment.setArguments(configArgs);
        }
        return fragment;
    }

    /**
     * Pops one screen. Returns false without acting while a menu is current, while not resumed, or
     * on an empty back stack; otherwise returns whether the pop happened, which is always true
     * when not immediate.
     */
    public final boolean doPop(boolean immediate) {
        if (isMenuShowing()) {
            return false;
        }

        if(!resumed) {
            Logger2.getInstance().log(TAG, LogLevel.WARN, "Can't call doPop while app is onSaveInstanceState");
            return false;
        }

        TvBaseFragment prevFrag = currentFragment;
        TvBaseFragment uiFragment;

        int count = fragmentManager.getBackStackEntryCount();
        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Pop: stack size before pop: {}", count);
        if (count > 0) {
            // The top fragment's tag equals the stack size, so count - 1 names the screen the pop
            // reveals: with 3 entries the top is "3" and "2" becomes current. currentFragment is
            // set before popping, even if the immediate pop then reports nothing popped.
            uiFragment = (TvBaseFragment) fragmentManager.findFragmentByTag(String.valueOf(count - 1));
            currentFragment = uiFragment;
            boolean success;
            if (immediate) {
                success = fragmentManager.popBackStackImmediate();
            } else {
                fragmentManager.popBackStack();
                success = true;
            }

            if (success) {
                String tag = String.valueOf(fragmentManager.getBackStackEntryCount());
                Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Pop: look up fragment with tag {}", tag);
                uiFragment = currentFragment;
                Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Pop ({}) to UI fragment {} with tag {} from fragment {} back stack size {}",
                        success,
                        uiFragment,
                        (uiFragment != null) ? uiFragment.getTag() : "",
                        prevFrag,
                        fragmentManager.getBackStackEntryCount());

                updateEpgState(prevFrag, uiFragment);
            }

            return success;

        } else {
            return false;
        }
    }

    public void enableUi() {
        uiEnabled = true;
        publishUiShown();
    }

    public int getBackStackSize() {
        return fragmentManager.getBackStackEntryCount();
    }

    /**
     * Goes through addTransaction, so while not resumed the hide is queued rather than committed.
     */
    public void hideLoadingFragment() {
        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "hideLoadingFragment");
        FragmentTransaction fragTrans = (FragmentTransaction) fragmentManager.beginTransaction();
        fragTrans.hide(loadingFragment);
        addTransaction(fragTrans);
    }

    /**
     * Acts only when there is a current fragment that is visible and attached to a context; the
     * subscription is cancelled in every case.
     */
    public final void hideUi() {
        if (currentFragment != null && !currentFragment.isHidden() && currentFragment.getContext() != null) {
            // Hide the current UI fragment
            Logger2.getInstance().log(TAG, LogLevel.DEBUG, "hideUI");
            FragmentTransaction fragTrans = (FragmentTransaction) fragmentManager.beginTransaction();

            if (!isAfttDevice) {
                fragTrans.setCustomAnimations(R.anim.tv_fade_in, R.anim.tv_fade_out);
            }
            fragTrans.hide(currentFragment);
            addTransaction(fragTrans);
            currentFragment.setUserVisibleHint(false);

        }
        cancelSubscription();
    }

    /**
     * doPop refuses to pop while either menu is current, and showUi treats menus specially.
     */
    public final boolean isMenuShowing() {
        return (currentFragment instanceof MainNavigationFragment || currentFragment instanceof HospitalityMenuFragment);
    }

    /**
     * The previous screen check wins, so moving from one guide instance to another sets Inactive.
     * pushFragment has its own variant that sets BackStack when leaving the guide.
     */
    public final void updateEpgState(TvBaseFragment prevFrag, TvBaseFragment currentFrag) {
        // Determine if we need to update the EpgState
        if (prevFrag instanceof FullGuideFragment) {
            epgDmaManager.setEpgState(EpgState.Inactive);
        } else if (currentFrag instanceof FullGuideFragment) {
            epgDmaManager.setEpgState(EpgState.Active);
        }
    }

    /**
     * The revealed screen is shown only when doPop returns true.
     */
    public void popUi() {
        /* doPop() does nothing while the activity's instance state is saved. */
        if(doPop(true)) {
            showUi();
        }
    }


    /**
     * hideUi acts on the fragment tagged "0" that popToFirstFragment has just made current.
     */
    public void popToHomeAndHide() {
        popToFirstFragment(false);
        hideUi();
    }

    public void popToHomeAndShow() {
        popToFirstFragment(false);
        showUi();
    }

    /**
     * Pops every back stack entry, including the first, then makes the fragment tagged "0" current
     * (null when no fragment has that tag) and marks the EPG inactive. An IllegalStateException is
     * logged instead of thrown; if the pop threw it, currentFragment and the EPG state stay
     * unchanged.
     */
    public final void popToFirstFragment(boolean immediate) {
        int count = fragmentManager.getBackStackEntryCount();
        try {
            if (count > 0) {
                FragmentManager.BackStackEntry firstEntry = fragmentManager.getBackStackEntryAt(0);
                int firstId = firstEntry.getId();
                if (immediate) {
                    fragmentManager.popBackStackImmediate(firstId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    fragmentManager.popBackStack(firstId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
            TvBaseFragment uiFragment = (TvBaseFragment) fragmentManager.findFragmentByTag("0");
            currentFragment = uiFragment;

            epgDmaManager.setEpgState(EpgState.Inactive);
        } catch (IllegalStateException e) {
            Logger2.getInstance().log(TAG, LogLevel.ERROR, "popToFirstFragment failed: " + e.getMessage());
        }
    }


    /**
     * Nothing is pushed when createUiFragment returns null, such as for null content or the
     * ordinals it has no screen for.
     */
    public void pushContent(ContentData contentData) {
        TvBaseFragment uiFragment = createUiFragment(contentData, null);

        if (uiFragment != null) {
            pushFragment(uiFragment, true);

        }
    }

    /**
     * Pushes a search screen unless one is already current: a SearchFragment when the device type
     * ordinal is 3, a SpeechSearchFragment otherwise. A null flowAction leaves the new fragment's
     * own value.
     */
    public void showFlowFragment(FlowAction flowAction) {
        TvBaseFragment uiFragment = currentFragment;

        // Don't open search fragment if it's current fragment
        if (uiFragment instanceof SearchFragmentBase) {
            return;
        }

        if (AppManager.getDeviceType().ordinal() != 3) {
            uiFragment = new SpeechSearchFragment();
        } else {
            uiFragment = new SearchFragment();
        }
        if (flowAction != null) {
            uiFragment.flowAction = flowAction;
        }
        pushFragment(uiFragment, true);
    }

    /**
     * Unlike pushUiFragment, this replaces whatever is in the UI frame, while still recording a
     * back stack entry so a pop restores the previous screen. listener must be a
     * TvControllerFragment, because each non-null push resets the standby timer of its background
     * playback fragment.
     */
    public void pushFragment(TvBaseFragment fragment, boolean animate) {
        if (fragment == null) {
            Logger2.getInstance().log(TAG, LogLevel.WARN, "UI Fragment is null");
            return;
        }

        ((TvControllerFragment) listener).backgroundPlaybackFragment.resetStandbyTimer();

        Fragment prevFrag = currentFragment;
        currentFragment = fragment;
        // Set uiFragmentInterface of ui controller.
        currentFragment.setFocusController(this);
        currentFragment.setChannelInterface(listener);

        // The tag is the back stack position the fragment will take.
        int stackSize = fragmentManager.getBackStackEntryCount();
        String fragTag = String.valueOf(stackSize + 1);
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        if (animate) {
            ft.setCustomAnimations(R.anim.tv_fade_in, R.anim.tv_fade_out);
        } else {
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        }
        ft.replace(R.id.ui_frame, fragment, fragTag);
        ft.addToBackStack(null);
        addTransaction(ft);

        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Push UI fragment {} with tag {} previous fragment {} with tag {} back stack size {}",
                currentFragment,
                fragTag,
                prevFrag,
                (prevFrag != null) ? prevFrag.getTag() : "NA",
                fragmentManager.getBackStackEntryCount());

        // Leaving the guide sets BackStack rather than Inactive, because the guide stays on the
        // back stack; arriving at it sets Active.
        if (prevFrag instanceof FullGuideFragment) {
            epgDmaManager.setEpgState(EpgState.BackStack);
        } else if (currentFragment instanceof FullGuideFragment) {
            epgDmaManager.setEpgState(EpgState.Active);
        }
    }

    /**
     * Swaps the current screen without changing back stack depth. Does nothing for null or while
     * not resumed; unlike addTransaction, it does not queue the change.
     */
    public void replaceUiFragment(TvBaseFragment uiFragment) {
        if (uiFragment == null) {
            Logger2.getInstance().log(TAG, LogLevel.WARN, "UI Fragment is null");
            return;
        }

        if(!resumed) {
            Logger2.getInstance().log(TAG, LogLevel.WARN, "Can't call replaceUIFragment while app is onSaveInstanceState");
            return;
        }

        uiFragment.setFocusController(this);
        uiFragment.setChannelInterface(listener);
        TvBaseFragment prevFragment = currentFragment;
        currentFragment = uiFragment;

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.tv_fade_in, R.anim.tv_fade_out);
        String uiFragmentTag;

        int count = fragmentManager.getBackStackEntryCount();
        // With entries present, the top entry is popped asynchronously and the new fragment takes
        // the previous fragment's tag, or the count when there is none, plus a new entry, so the
        // depth returns to count. With no entries, no entry is added and the tag is the previous
        // one or "0", the base tag popToFirstFragment looks up.
        if (count > 0) {
            fragmentManager.popBackStack();
            if (prevFragment != null) {
                uiFragmentTag = prevFragment.getTag();
                ft.replace(R.id.ui_frame, uiFragment, uiFragmentTag);
                ft.addToBackStack(null);
            } else {
                uiFragmentTag = String.valueOf(count);
                ft.replace(R.id.ui_frame, uiFragment, uiFragmentTag);
                ft.addToBackStack(null);
            }
        } else if (prevFragment != null) {
            uiFragmentTag = prevFragment.getTag();
            ft.replace(R.id.ui_frame, uiFragment, uiFragmentTag);
        } else {
            uiFragmentTag = "0";
            ft.replace(R.id.ui_frame, uiFragment, uiFragmentTag);
        }

        addTransaction(ft);

        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Replace UI fragment {} with fragment {} tag {} back stack size {}",
                prevFragment,
                currentFragment,
                uiFragmentTag,
                fragmentManager.getBackStackEntryCount());

        updateEpgState(prevFragment, currentFragment);
    }

    /**
     * Drops the subscription first, then restarts the visibility debouncer unless uiEnabled is
     * false.
     */
    public void publishUiShown() {
        cancelSubscription();
        if (uiEnabled) {
            visibilityController.debounce();
        }
    }


    /**
     * Rewires the loading fragment to this controller and listener each time, stamps its start
     * time from the server clock in milliseconds, then shows it through addTransaction.
     */
    public void showLoadingFragment(ContentData contentData) {
        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "showLoadingFragment");
        loadingFragment.setFocusController(this);
        loadingFragment.setChannelInterface(listener);
        // The loading screen's header shows the content being loaded, once its views exist.
        if (loadingFragment.initialized) {
            loadingFragment.mPlaybackHeaderViewBinder.bindContent(loadingFragment.loadingViews, contentData);
        }
        loadingFragment.setMLoadFragStartTimeMs(TimeUtils.serverTimeMillis());
        FragmentTransaction fragTrans = (FragmentTransaction) fragmentManager.beginTransaction();
        fragTrans.show(loadingFragment);
        addTransaction(fragTrans);
    }

    /**
     * Acts only on a hidden current fragment. AppManager.dependencies must be an ApiComponent
     * here. A menu on a bulk account stays hidden; any other menu first hides the loading screen.
     * Showing restarts the visibility debouncer through publishUiShown.
     */
    public final void showUi() {
        if (currentFragment != null && currentFragment.isHidden()) {
            Logger2.getInstance().log(TAG, LogLevel.DEBUG, "showUI");
            if(isMenuShowing() && ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().isBulkAccount()) {
                Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Hospitality Mode! Don't show nav MenuFragment");
                return;
            } else if (isMenuShowing()) {
                Logger2.getInstance().log(TAG, LogLevel.DEBUG, "MenuFragment showing. Hide Loading Fragment");
                hideLoadingFragment();

            }

            FragmentTransaction fragTrans = (FragmentTransaction) fragmentManager.beginTransaction();
            if (!isAfttDevice) {
                fragTrans.setCustomAnimations(R.anim.tv_fade_in, R.anim.tv_menu_hide);
            }
            fragTrans.show(currentFragment);
            addTransaction(fragTrans);
            currentFragment.setUserVisibleHint(true);
            publishUiShown();
        }
    }

}
