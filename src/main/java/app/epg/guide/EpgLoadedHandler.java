/*
 * Applies a freshly loaded channel list to the EPG fragment: it tells the loading task which
 * channels are shown, replaces the grid rows and makes the view visible. On the first load it
 * picks a starting channel from deep-link arguments, the profile's last channel or the stored
 * first visible channel, falling back to the first row. Later loads restore focus instead. It then
 * posts a viewport update, registers the channel repository listener and loads recordings.
 */
package app.epg.guide;

import app.di.AppComponent2;
import android.os.Bundle;
import android.view.View;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgContentView;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.tvcontroller.StringUtils;
import app.content.util.ContentUtils;
import app.di.AppComponent2.ApiComponent;
import app.guide.ui.PreferenceStore;
import app.flags.overrides.PrefOverrides;
import app.util.TimeUtils;
import app.vending.offers.EntitlementChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import rx.functions.Action1;

public final class EpgLoadedHandler implements Action1 {
    public final EpgFragment fragment;

    public EpgLoadedHandler(EpgFragment epgFragment) {
        this.fragment = epgFragment;
    }

    @Override
    public final void call(Object obj) {
        String str;
        EpgFragment parameter = this.fragment;
        List list = (List) obj;
        // The loading task is given the channel of each ChannelPrograms row, in row order.
        if (parameter.loadingTask != null) {
            ArrayList arrayList = new ArrayList(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(((ChannelPrograms) it.next()).channel);
            }
            parameter.loadingTask.onChannelsChanged(arrayList);
        }
        ProgramGridAdapter programGridAdapter = ((EpgContentView) parameter.epgContent).rowAdapter;
        // Rows are replaced wholesale, and the whole adapter is refreshed rather than individual
        // items.
        programGridAdapter.rows.clear();
        programGridAdapter.rows.addAll(list);
        programGridAdapter.notifyDataSetChanged();
        parameter.getView().setVisibility(View.VISIBLE);
        // Throws NullPointerException when the dependency graph supplies no IP location manager,
        // before the location check runs.
        Objects.requireNonNull(((AppComponent2.ApiComponent) AppManager.dependencies).getIpLocationManager());
        PrefOverrides.LocationOverrides.applyDynamicLocationCheck();
        if (parameter.firstLoad) {
            // Cleared first, so only the first delivery picks a starting channel and every later
            // one restores focus.
            parameter.firstLoad = false;
            String str2 = null;
            // Set once the channel from the fragment arguments has been focused
            boolean deepLinkHandled = false;
            // With the config flag set, deep-link arguments win and the profile's last channel is
            // the fallback. Otherwise the stored first visible channel is the candidate.
            if (AppManager.isConfigFlagSet()) {
                ToastHelper.Duration duration = ToastHelper.Duration.LONG;
                Bundle arguments = parameter.getArguments();
                EpgFragment.DeepLinkFocus deepLinkFocus = null;
                if (arguments != null) {
                    deepLinkFocus = new EpgFragment.DeepLinkFocus(arguments);
                }
                if (deepLinkFocus != null && !StringUtils.isBlank(deepLinkFocus.channelId)) {
                    ChannelItem find = parameter.epgManager.findChannel(deepLinkFocus.channelId);
                    // A channel id not found in the EPG is passed on as null content to the
                    // entitlement check.
                    if (EntitlementChecker.isEntitled(find != null ? ContentUtils.fromChannel(find) : null)) {
                        deepLinkHandled = true;
                        ((EpgContentView) parameter.epgContent).scrollToChannel(deepLinkFocus.channelId, false);
                        long time = deepLinkFocus.focusTime;
                        // A focus time of 0 or below means none was given, so the focus time stays
                        // as is and no toast shows.
                        if (time > 0) {
                            // Both window ends are inclusive. For example, windowStart 1000 and
                            // windowDuration 7200 accept times from 1000 to 8200, floored to a
                            // half hour, while 9000 shows the time toast.
                            if (parameter.config.windowStart <= time && time <= parameter.config.windowStart + parameter.config.windowDuration) {
                                parameter.setFocusTime(TimeUtils.floorToHalfHour(time));
                            } else {
                                ToastHelper.show(parameter.requireContext(), parameter.stringDictionary.getString(R.string.alert_google_time_message), duration);
                            }
                        }
                    } else {
                        ToastHelper.show(parameter.requireContext(), parameter.stringDictionary.getString(R.string.alert_google_channel_message), duration);
                    }
                }
                if (!deepLinkHandled) {
                    str2 = app.guide.ui.ContentUtils.getActiveProfileLastChannelId();
                }
            } else if (StringUtils.isNotBlank(PreferenceStore.getInstance().getFirstVisibleChannelId())) {
                str2 = PreferenceStore.getInstance().getFirstVisibleChannelId();
            }
            if (!deepLinkHandled) {
                // The candidate is kept only if it is non-blank and known to the EPG manager.
                // Otherwise the first row's channel is used, unless the list is empty, in which
                // case the candidate is passed on as is.
                if (!(!StringUtils.isBlank(str2) && parameter.epgManager.findChannel(str2) != null) && StringUtils.isNotEmpty(list)) {
                    str = ((ChannelPrograms) list.get(0)).getChannelId();
                } else {
                    str = str2;
                }
                ((EpgContentView) parameter.epgContent).scrollToChannel(str, false);
            }
        } else {
            ((EpgContentView) parameter.epgContent).restoreFocus();
        }
        // Once the new rows are laid out, their viewport is pushed, so their programmes load.
        ((EpgContentView) parameter.epgContent).post(() -> parameter.onProgramsLoaded(((EpgContentView) parameter.epgContent).getViewportInfo()));
        ChannelRepository channelRepository = parameter.channelRepository;
        EpgViewModelHolder callback = new EpgViewModelHolder(parameter);
        // The holder's callback is set to a new EpgViewModelHolder for this fragment before the
        // holder is added to the delegate's listeners.
        ChannelRepository.ListenerHolder listenerHolder = channelRepository.listenerHolder;
        listenerHolder.callback = callback;
        channelRepository.delegate.addListener(listenerHolder);
        parameter.loadRecordings();
    }
}
