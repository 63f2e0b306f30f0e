/*
 * Hosts the full-screen guide, which switches one screen between a live programme guide child
 * fragment and a catchup child fragment, each with a sliding overlay of buttons. showEpg and
 * showCatchup add or show one child and hide the other in a single child fragment transaction, and
 * they record which child is shown in fragmentArgs under "fragment_key". getPageTitle,
 * setPlaybackVisible, showEpgOverlay and the restore path in onCreateView read that key back. Key
 * events go first to the overlays and buttons, then to the visible child, then to the base class.
 * Guide callbacks store the selected channel and item and pass picked programmes to the
 * CatchupContentController made in onCreateView.
 */
package app.epg;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.epg.EpgContentView;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.log.event.payload.ReferrerInfo;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.tv.live.TransitionOverlayLayout;

import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.channelnumber.DefaultKeyHandler;
import app.channelnumber.KeyHandler;
import app.channelnumber.LiveChannelNumberInput;
import app.recording.presenters.SeriesRecordActionHandler;
import app.catchup.CatchupFragment;
import app.catchup.CatchupItem;
import app.epg.guide.AssetHolder;
import app.epg.guide.ChannelItem;
import app.epg.guide.EpgFragment;
import app.content.util.ContentUtils;
import app.content.util.ServiceLocator;
import app.dictionary.StringDictionary;
import app.core.logging.Logger2;
import app.flags.overrides.PrefOverrides;
import app.di.AppComponent2;
import app.epg.widgets.BrowseUtils;
import app.tv.fragments.TvBaseFragment;

import rx.Subscription;

import java.util.List;
import java.util.Objects;

public class FullGuideFragment extends TvBaseFragment implements LiveChannelNumberInput.Host {
    public Button buttonLive;
    public Button buttonReplay;
    public Button buttonDma;
    public ImageView replayArrow;

    public TransitionOverlayLayout epgOverlay;
    public FrameLayout catchupOverlay;

    public TextView headerClock;
    public TextView headerTitle;

    /**
     * Set by onDestroyView and read, then cleared, by the next onCreateView, which uses it to
     * rebuild whichever pane was shown last.
     */
    public boolean restoreState = false;
    /**
     * Clock ticker for the header, started in onStart and unsubscribed in onStop.
     */
    public Subscription dataSubscription;

    /**
     * Channel last picked in the guide; a left press on the replay button opens catchup on it.
     */
    public ChannelItem selectedChannel;
    /**
     * Last asset chosen in the guide; the record key records its programme.
     */
    public AssetHolder selectedEpgItem;

    /**
     * Made focusable, with an OverlayFocusListener, only while catchup shows; showEpg turns both
     * off again.
     */
    public View dummyNavInterceptor;

    public Animation epgSlideInAnim;
    public Animation epgSlideOutAnim;
    public Animation catchupSlideInAnim;
    public Animation catchupSlideOutAnim;
    public EpgFragment epgFragment;
    public CatchupFragment catchupFragment;
    /**
     * True when the arguments carry uitag "catch_up"; it is cleared the first time the guide
     * reports its channels, when catchup is opened.
     */
    public boolean isCatchupTag;


    /**
     * Holds "fragment_key", the container id of the pane shown last. Until a pane is shown, getInt
     * returns 0, which matches neither container id.
     */
    public Bundle fragmentArgs = new Bundle();
    public EpgDmaManager dmaManager;
    /**
     * Made once in onCreateView and handed to the guide child as its content controller on every
     * showEpg.
     */
    public FpIdObserver overlayPresenter;
    /** Records from the record key in the guide; made on first use. */
    public SeriesRecordActionHandler overlayHelper;
    /** Seconds the guide keeps retrying a failed load. */
    public int retryCount;
    /**
     * Filled when a guide asset is picked; that callback and CatchupContentController both copy it
     * into the logger.
     */
    public ReferrerInfo referrerInfo = new ReferrerInfo();

    public FullGuideFragment() {
    }

    /**
     * Returns true to consume the key, and the checks run in order. Left and right keys mapped for
     * accessibility are swallowed first. A left press on the focused replay button opens catchup
     * for the selected channel unless the user is out of home, and the key is consumed either way.
     * A right press on the focused live button returns to the guide.
     */
    @Override
    public boolean handleKeyDown(KeyEvent event) {
        boolean isKeyHandled = false;

        int keyCode = event.getKeyCode();
        if (isRemoteNavKey(keyCode)) {
            isKeyHandled = true;

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                && isViewVisible(buttonReplay) && buttonReplay.isFocused()) {
            if(!app.guide.ui.ContentUtils.isUserOutOfHome()) {
                showCatchupFor( true, selectedChannel);
                hideCatchupOverlay();
            }
            isKeyHandled = true;

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                && isViewVisible(buttonLive) && buttonLive.isFocused()) {
            showEpg( true);
            hideCatchupOverlay();
            isKeyHandled = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                && isViewVisible(epgOverlay) && epgOverlay.getAnimation() == null) {
            // A null animation means no slide is running, so pressing right repeatedly does not
            // restart it.
            epgOverlay.startAnimation(epgSlideInAnim);
            isKeyHandled = true;

        } else if (isFragmentVisible(catchupFragment)) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up is consumed only at the top of the catchup list. For example, selectedIndex 0
                // swallows the key, while selectedIndex 3 lets it move the list.
                isKeyHandled = (catchupFragment.selectedIndex == 0);
            }
        }

        return isKeyHandled;
    }

    /**
     * Tries, in order: accessibility mapping, a left press on the visible catchup overlay, the
     * guide child's arrow handling, the catchup child, then back and record. Anything still
     * unhandled falls through to the base class.
     */
    @Override
    public boolean handleKeyUp(KeyEvent event) {
        boolean isKeyHandled = false;
        int keyCode = event.getKeyCode();

        if (isRemoteNavKey(keyCode)) {
            isKeyHandled = true;

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && isViewVisible(catchupOverlay)) {
            // The key is not marked handled here, so the base class still receives this left
            // press.
            catchupOverlay.startAnimation(catchupSlideInAnim);
            hideCatchupOverlay();
        } else {
            if (isFragmentVisible(epgFragment)) {
                isKeyHandled = epgFragment.handleMajorArrowLastKeys(event);
            }

            if (!isKeyHandled && isFragmentVisible(catchupFragment)) {
                isKeyHandled = catchupFragment.handleKeyUp(event);

            }

            // Back closes the first thing open in this order: the guide overlay (or only its
            // filter panel when filters show and are enabled), then the catchup overlay with focus
            // returned to the list, then the catchup pane itself by going back to the guide.
            if (!isKeyHandled && keyCode == KeyEvent.KEYCODE_BACK) {
                if (isViewVisible(epgOverlay)) {
                    isKeyHandled = true;

                    if (epgOverlay.isFiltersVisible() && epgOverlay.isFilterEnabled()) {
                        epgOverlay.hideFilters();
                    } else {
                        if (epgOverlay.isFiltersVisible()) {
                            // When filters show but are not enabled, the lineup mode is reset to
                            // Default before the overlay slides away.
                            dmaManager.setDmaMode(EpgDmaManager.EpgDmaMode.Default);
                        }
                        if (epgOverlay.getAnimation() == null) {
                            epgOverlay.startAnimation(epgSlideInAnim);
                        }
                    }
                    epgFragment.stopAndHideAllPopups();
                } else if (isViewVisible(catchupOverlay)) {
                    isKeyHandled = true;

                    catchupOverlay.startAnimation(catchupSlideInAnim);
                    hideCatchupOverlay();
                    if (catchupFragment.getView() != null) {
                        catchupFragment.getView().requestFocus();
                    }

                } else if (isFragmentVisible(catchupFragment)) {
                    isKeyHandled = true;

                    showEpg( true);
                }

            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
                // Recording works only from the guide with its overlay hidden. Once those hold,
                // the key is consumed even when no programme is selected.
                if (isFragmentVisible(epgFragment) && !isViewVisible(epgOverlay)) {
                    isKeyHandled = true;

                    if (selectedEpgItem != null && selectedEpgItem.getProgram() != null) {
                        ContentData data = ContentUtils.fromProgram(selectedEpgItem.getProgram());
                        // The record helper is built on first use and reused afterwards.
                        if (overlayHelper == null) {
                            overlayHelper = new SeriesRecordActionHandler(getContext(), uiFragmentInterface, channelInterface);
                        }
                        overlayHelper.resolveAndRecord(data, new RecordSeriesCallback(this));
                    }
                }
            }
        }

        if (!isKeyHandled) {
            isKeyHandled = super.handleKeyUp(event);
        }

        return isKeyHandled;
    }

    @Override
    public String getPageTitle() {
        // Returns "Guide" only when the guide pane is the one recorded; any other key value,
        // including 0, gives "Live/Catchup".
        return (R.id.epg_fragment_container == fragmentArgs.getInt("fragment_key")) ? "Guide" : "Live/Catchup";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Number keys go through a LiveChannelNumberInput that reports back to this fragment as
        // its host.
        KeyHandler handler = new DefaultKeyHandler();
        LiveChannelNumberInput liveNumInput = new LiveChannelNumberInput(this, uiFragmentInterface, channelInterface);
        handler.addInput(liveNumInput);
        keyHandler = handler;

        // dmaManager must be set here, because back handling in the guide overlay resets its mode.
        dmaManager = ((AppComponent2.ApiComponent) AppManager.dependencies).getEpgDmaManager();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hidden change is forwarded only to a child that is currently visible.
        if (epgFragment != null && epgFragment.isVisible()) {
            epgFragment.onHiddenChanged(hidden);
        }

        if (catchupFragment != null && catchupFragment.isVisible()) {
            catchupFragment.onHiddenChanged(hidden);
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout through a transparent theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(inflater.getContext(), R.style.Theme_Transparent);
        inflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = inflater.inflate(R.layout.tv_fragment_full_guide, container, false);
        
        // The presenter survives view recreation, so the guide child keeps the same controller.
        if (overlayPresenter == null) {
            overlayPresenter = new CatchupContentController(this, uiFragmentInterface, channelInterface);
        }

        headerClock = rootView.findViewById(R.id.fullview_header_clock);
        headerTitle = rootView.findViewById(R.id.fullview_header_title);
    
        epgOverlay = rootView.findViewById(R.id.epg_transition_overlay);
        catchupOverlay = rootView.findViewById(R.id.catchup_transition_overlay);
    
        buttonReplay = rootView.findViewById(R.id.button_replay);
        buttonLive = rootView.findViewById(R.id.button_live);
    
        buttonDma = rootView.findViewById(R.id.button_dma);
        ((Button) (buttonLive)).setContentDescription(StringDictionary.getInstance().getText(R.string.accessibility_live_button));

        //Slide animations
        epgSlideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tv_epg_overlay_slide_left);
        // Each overlay has its own pair of slide animations, one to slide in and one to slide out.
        catchupSlideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tv_catchup_overlay_slide_right);
        epgSlideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tv_epg_overlay_slide_right);
        catchupSlideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tv_catchup_overlay_slide_left);
    
        dummyNavInterceptor = rootView.findViewById(R.id.dummy_nav_right_side_interceptor);
        replayArrow = rootView.findViewById(R.id.replay_directional_arrow_right);
        epgOverlay.setUiFragmentInterface(uiFragmentInterface);
        
        if (getArguments() != null) {
            // uitag defaults to "live", so only an explicit "catch_up" (in any letter case) sets
            // the flag.
            isCatchupTag = "catch_up".equalsIgnoreCase(getArguments().getString("uitag", "live"));
        }

        // After view recreation, the pane recorded in fragmentArgs is rebuilt without animation; a
        // first creation always starts on the guide.
        if (restoreState) {
            if (R.id.catchup_fragment_container == fragmentArgs.getInt("fragment_key")) {
                showCatchup(null, false, null);
            } else {
                showEpg( false);
            }
        } else {
            showEpg( false);
        }
    
        retryCount = 1800;
        restoreState = false; //Set to true in onDestroyview method

        // A flow action can open the guide overlay with its filter panel straight away.
        if (flowAction != null) {
            showCategoryOverlay();
        }
    
        buttonReplay.setOnClickListener(new ReplayClickListener(this));
        buttonDma.setOnClickListener(new LineupToggleListener(this));

        // Each time epgSlideInAnim ends, the overlays are hidden and focus in the guide content is
        // refreshed. The cast requires epgContent to be an EpgContentView.
        epgSlideInAnim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                hideCatchupOverlay();
                ((EpgContentView) epgFragment.epgContent).refreshFocus();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clearing the callbacks makes the next showEpg install fresh ones that point at the new
        // fragment instance.
        epgFragment.loadingTask = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        restoreState = true;
    
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainUiController)uiFragmentInterface).enableUi();
        // Any earlier clock subscription is dropped first, so only one ticker updates the header.
        if (dataSubscription != null) {
            dataSubscription.unsubscribe();
            dataSubscription = null;
        }
        dataSubscription = BrowseUtils.startClock(headerClock);
    }

    @Override
    public void onStop() {
        if (dataSubscription != null) {
            dataSubscription.unsubscribe();
            dataSubscription = null;
        }
        ((TvControllerFragment)channelInterface).hideSpinner();
        super.onStop();
    }
    
    @Override
    public void setPlaybackVisible(boolean isVisible) {
        // In catchup, the guide is shown again without animation; in the guide, an open programme
        // popup is hidden. In every case the overlay's local-channel setting and buttons are
        // refreshed and the overlay is hidden.
        if (R.id.catchup_fragment_container == fragmentArgs.getInt("fragment_key")) {
            showEpg( false);
        } else if (epgFragment == null || !epgFragment.isAdded()) {

        } else if (epgFragment.epgContent != null) {
            EpgContentView contentView = (EpgContentView) epgFragment.epgContent;
            if (contentView.programPopup.isShowing()) {
                contentView.programPopup.hide();
            }
        }

        epgOverlay.setLocalChannelsEnabled(app.guide.ui.ContentUtils.isExternalLocalChannelsAllowed(ServiceLocator.getClientConfig()));
        epgOverlay.updateButtons();
        epgOverlay.hideOverlay();
    }

    public void showCategoryOverlay() {
        // Opens the guide overlay with its filter panel only when the flow's last segment equals
        // "category", ignoring letter case.
        String categoryID = flowAction.getLastSegment();
        if (StringUtils.isNotEmpty(categoryID) && "category".equalsIgnoreCase(categoryID)) {
            epgOverlay.startAnimation(epgSlideOutAnim);
            epgOverlay.setVisibility(View.VISIBLE);
            epgOverlay.showFilters();
        }
    }

    /**
     * Hides both overlays, and clears the catchup child's visible flag when that child is showing.
     */
    public final void hideCatchupOverlay() {
        epgOverlay.hideOverlay();
        catchupOverlay.setVisibility(View.GONE);
        if (isFragmentVisible(catchupFragment)) {
            catchupFragment.catchupVisible = false;
        }
    }

    /**
     * Returns true only for left and right when accessibility is on and the device type is not
     * FIRE_TV. For example, a left press on another device with accessibility on is mapped, so
     * both key handlers consume it without acting.
     */
    public final boolean isRemoteNavKey(int keyCode) {
        boolean isMapped = false;

        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            return false;
        } else if (AppManager.coreController.getAccessibility().isEnabled()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                isMapped = true;
            }
        }

        return isMapped;
    }

    public final boolean isFragmentVisible(Fragment fragment) {
        return fragment != null && fragment.isVisible();
    }

    /**
     * A null view counts as not visible.
     */
    public final boolean isViewVisible(View view) {
        // A null view counts as not visible.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Looks the title up by resource id in the shared store. Outside FIRE_TV, the header is hidden
     * from the screen reader and the title is announced directly.
     */
    public final void setHeaderTitle(int resId) {
        if (headerTitle != null) {
            String title = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore().getText(resId);
            headerTitle.setText(title);

            if (AppManager.getDeviceType() != DeviceType.FIRE_TV) {
                headerTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                AppManager.coreController.getAccessibility().announce(title);
            }
        }
    }

    /**
     * Slides in the overlay that matches the recorded pane. For the guide, its default button is
     * focused. Otherwise the catchup overlay shows, the catchup child is told it is visible, and
     * the live button takes focus, which requires catchupFragment to exist.
     */
    public final void showEpgOverlay() {
        if (R.id.epg_fragment_container == fragmentArgs.getInt("fragment_key")) {
            epgOverlay.startAnimation(epgSlideOutAnim);
            epgOverlay.setVisibility(View.VISIBLE);
            epgOverlay.focusDefaultButton();

        } else {
            catchupOverlay.startAnimation(catchupSlideOutAnim);
            catchupOverlay.setVisibility(View.VISIBLE);
            catchupFragment.catchupVisible = true;
            buttonLive.requestFocus();
        }
    }

    /**
     * Shows the guide pane, creating it on first use and giving its callbacks to any guide that
     * lacks them. A visible catchup pane is hidden, and the guide is focused on the same channel.
     */
    public final void showEpg(boolean doAnimation) {
        replayArrow.setVisibility(View.GONE);
        setHeaderTitle(R.string.epg_title);

        if (headerClock != null) {
            headerClock.setVisibility(View.VISIBLE);
        }

        // Both children are looked up by container id from the child manager rather than trusted
        // from the fields.
        epgFragment = (EpgFragment) getChildFragmentManager().findFragmentById(
                R.id.epg_fragment_container);
        catchupFragment = (CatchupFragment) getChildFragmentManager().findFragmentById(
                R.id.catchup_fragment_container);
        
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        
        if (doAnimation) {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        }
        
        // Callbacks are installed when the guide is new or its loadingTask was cleared, as
        // onDestroy does; a guide that still has callbacks is only shown.
        if (epgFragment == null || epgFragment.loadingTask == null) {
            boolean isNewEpg = epgFragment == null;
            if (isNewEpg) {
                epgFragment = new EpgFragment();
                epgFragment.setArguments(getArguments());
            }

            EpgFragment epgFragment = (EpgFragment)this.epgFragment;
    
            epgFragment.loadingTask = new EpgFragment.EpgViewCallbacks() {

                @Override
                public void onAssetSelected(AssetHolder item) {
                    selectedEpgItem = item;
                    ChannelItem channel = null;
                    if (selectedEpgItem.hasProgram()) {
                        // A channel is resolved only for assets that hold a programme; otherwise
                        // channel stays null.
                        channel = AppManager.coreController.getGuideRepository().findChannel(selectedEpgItem.program.channel_id);
                    }

                    referrerInfo.ReferrerCategory = ContentInfo.ReferrerCategoryType.IN_APP.mValue;
                    // Falls back to "NA" when no channel was resolved.
                    referrerInfo.ReferrerSourceTitle = (channel != null) ? channel.channelName : "NA";

                    Logger2.getInstance().referrerInfo.fillWith(referrerInfo);

                    // The inherited contentData becomes the channel's content, or null when no
                    // channel was found.
                    contentData = (channel != null) ? ContentUtils.fromChannel(channel) : null;

                    // The chosen programme plays when it is on air, else its screen opens.
                    if (selectedEpgItem.hasProgram() && overlayPresenter != null) {
                        ContentData program = ContentUtils.fromProgram(selectedEpgItem.program);
                        if (program.isAiringNow()) {
                            overlayPresenter.onContentPlay(program);
                        } else {
                            overlayPresenter.onContentChanged(program);
                        }
                    }
                }

                @Override
                public void onChannelSelected(ChannelItem channel) {
                    selectedChannel = channel;
                    showEpgOverlay();
                }

                @Override
                public boolean isFocusEnabled() {
                    return !isViewVisible(epgOverlay);
                }

                @Override
                public void onLoadingStarted() {
                    ((TvControllerFragment) channelInterface).showSpinner();
                }

                @Override
                public void onChannelsChanged(List<ChannelItem> channels) {

                    // The spinner is hidden only when the guide is visible.
                    if (isFragmentVisible(FullGuideFragment.this.epgFragment)) {
                        TvControllerFragment listener = (TvControllerFragment) channelInterface;
                        listener.hideSpinner();
                    }

                    // A flow whose first segment is "catchup" reopens catchup, without animation,
                    // on every channel change; the uitag flag below does so only once, with
                    // animation.
                    if ((flowAction != null) && "catchup".equalsIgnoreCase(flowAction.getFirstSegment())) {
                        openCatchupIfEnabled(false);
                    }

                    if (isCatchupTag) {
                        isCatchupTag = false;
                        openCatchupIfEnabled(true);
                    }

                }
                
            };



            if (isNewEpg) {
                transaction.add(R.id.epg_fragment_container, epgFragment);
            } else {
                transaction.show(epgFragment);
            }
        } else {
            transaction.show(epgFragment);
        }
            
        // The presenter and recordings are refreshed on every show, not only on creation.
        epgFragment.contentController = overlayPresenter;
        epgFragment.loadRecordings();

        // Throws NullPointerException when no IP location manager is available, before the
        // location check runs.
        Objects.requireNonNull(((AppComponent2.ApiComponent) AppManager.dependencies).getIpLocationManager());
        PrefOverrides.LocationOverrides.applyDynamicLocationCheck();

        //Focus channel who user left catchup
        if (this.catchupFragment != null && this.catchupFragment.isVisible()) {
            // Only an index inside the adapter is used. For example, with 5 items, index 4 focuses
            // that item's channel, while index 5 or -1 falls back to defaultChannel. With neither,
            // no channel is focused.
            if (this.catchupFragment.selectedIndex < this.catchupFragment.adapter.getCount() && this.catchupFragment.selectedIndex != -1) {
                this.epgFragment.focusChannel(((CatchupItem) this.catchupFragment.adapter.getItem(this.catchupFragment.selectedIndex)).channel.channelId);
            } else if (this.catchupFragment.defaultChannel != null) {
                this.epgFragment.focusChannel(this.catchupFragment.defaultChannel.channelId);
            }
            
            // Clears any pending catchup selection before the catchup child is hidden.
            this.catchupFragment.pendingIndex = -1;
            transaction.hide(this.catchupFragment);
        }

        // commitNow applies the switch at once, before the pane key is updated.
        transaction.commitNow();

        fragmentArgs.putInt("fragment_key", R.id.epg_fragment_container);
        // The interceptor takes focus only in catchup, so it is switched off here.
        dummyNavInterceptor.setFocusable(false);
        dummyNavInterceptor.setOnFocusChangeListener(null);

        if (channelInterface != null) {
            ((TvControllerFragment) channelInterface).refreshScreenName();
        }
    }

    /**
     * Shows the catchup pane. On first show it creates the child with channels, UI interfaces and
     * the default channel; later calls ignore channels, and only a non-null channel replaces the
     * default. Before that, it marks the current video's end reason in media stats as a user
     * content change.
     */
    public final void showCatchup(List<ChannelItem> channels, boolean doAnimation, ChannelItem channel) {   
        MediaStats mediaStats = Logger2.getInstance().mediaStats;
        mediaStats.VideoEndReason = MediaStats.EndReason.USER.toString();
        mediaStats.VideoEndReasonDetail = "content_changed";
        replayArrow.setVisibility(View.VISIBLE);
        
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        if (doAnimation) {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        }
        
        if (this.catchupFragment == null) {
            this.catchupFragment = new CatchupFragment();
            if (channel != null) {
                this.catchupFragment.defaultChannel = channel;
            }
            this.catchupFragment.uiFragmentInterface = uiFragmentInterface;
            this.catchupFragment.channelInterface = channelInterface;
            this.catchupFragment.channels = channels;
            transaction.add(R.id.catchup_fragment_container, catchupFragment);
        } else {
            if (channel != null) {
                this.catchupFragment.defaultChannel = channel;
            }
            transaction.show(catchupFragment);
        }
        
        if (this.epgFragment != null && this.epgFragment.isVisible())    {
            this.epgFragment.stopAndHideAllPopups(); //stopAndHideAllPopups popups if visible
            // Stops the guide's popups and recording subscription while it is hidden.
            transaction.hide(this.epgFragment);

            this.epgFragment.cancelRecordingSubscription();
        }
            
        // Unlike showEpg, this commit is allowed after state is saved and runs later, not at once.
        transaction.commitAllowingStateLoss();
        fragmentArgs.putInt("fragment_key", R.id.catchup_fragment_container);

        OverlayFocusListener focusListener = new OverlayFocusListener(this);
        // The interceptor and, with accessibility on, the replay arrow share one focus listener.
        dummyNavInterceptor.setFocusable(true);
        dummyNavInterceptor.setOnFocusChangeListener(focusListener);

        if (AppManager.coreController.getAccessibility().isEnabled()) {
            replayArrow.setFocusable(true);
            replayArrow.setOnFocusChangeListener(focusListener);
        }

        setHeaderTitle(R.string.catchup_title);
        if (headerClock != null) {
            // INVISIBLE hides the clock but keeps its space in the header.
            headerClock.setVisibility(View.INVISIBLE);
        }
        if (this.channelInterface != null) {
        	((TvControllerFragment) this.channelInterface).refreshScreenName();
        }
    }

    public final void showCatchupFor(boolean doAnimation, ChannelItem channel) {
        // Use all channels and select our defaults
        List<ChannelItem> allChannels = AppManager.coreController.getGuideRepository().getChannels();
        // The default channel is the given one, else the first channel, else null. For example, a
        // null channel with channels [A, B] selects A.
        showCatchup(allChannels, doAnimation, channel != null ? channel : (allChannels.isEmpty() ? null : allChannels.get(0)));
    }

    /**
     * Does nothing unless the client config flag "show_catchup" is true. When the user is out of
     * home, it shows the overlay for the current pane instead of catchup. Otherwise it opens
     * catchup on the profile's last channel, and falls back to the first channel when that lookup
     * returns null.
     */
    public final void openCatchupIfEnabled(boolean doAnimation) {
        if (ServiceLocator.getClientConfig().getBoolean("show_catchup")) {
            if(app.guide.ui.ContentUtils.isUserOutOfHome()) {
                showEpgOverlay();
            }else {
                showCatchupFor(doAnimation, AppManager.coreController.getGuideRepository().findChannel(app.guide.ui.ContentUtils.getActiveProfileLastChannelId()));
            }
        }
    }
}
