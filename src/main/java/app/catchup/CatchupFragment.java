package app.catchup;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import app.tiles.playback.PlaybackLauncher;
import app.tiles.playback.PlaybackRequest;
import app.tv.fragments.TvBaseFragment;

/**
 * The guide's catch-up pane: the channels, one row each, starting at the default channel; a
 * channel chosen plays from the start of what it airs (start over). selectedIndex follows the
 * focused row, -1 before any.
 */
public class CatchupFragment extends TvBaseFragment {
    public ChannelItem defaultChannel;
    public List<ChannelItem> channels;
    public ArrayAdapter<CatchupItem> adapter;
    public CatchupOverlay overlay = new CatchupOverlay(this);
    public ListView listView;
    public int selectedIndex = -1;
    /** A row to select once the list is shown; -1 for none. */
    public int pendingIndex = -1;
    /** Whether the live/replay overlay is open over the pane. */
    public boolean catchupVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> playChannel(adapter.getItem(position).channel));
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedIndex = -1;
            }
        });
        fill();
        return listView;
    }

    /** Lists the channels and selects the pending row, else the default channel's. */
    public void fill() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        int select = pendingIndex;
        if (channels != null) {
            for (int i = 0; i < channels.size(); i++) {
                ChannelItem channel = channels.get(i);
                adapter.add(new CatchupItem(channel));
                if (select < 0 && defaultChannel != null && defaultChannel.equals(channel)) {
                    select = i;
                }
            }
        }
        if (select >= 0 && select < adapter.getCount()) {
            listView.setSelection(select);
            selectedIndex = select;
        }
        pendingIndex = -1;
    }

    /** Plays the channel from the start of its current programme (a restart: start over). */
    public void playChannel(ChannelItem channel) {
        PlaybackRequest request = new PlaybackRequest(ContentUtils.fromChannel(channel));
        request.muted = false;
        request.restart = true;
        PlaybackLauncher.resolvePlayback(request, uiFragmentInterface, channelInterface);
    }

    @Override
    public boolean handleKeyUp(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && selectedIndex >= 0 && selectedIndex < adapter.getCount()) {
            playChannel(adapter.getItem(selectedIndex).channel);
            return true;
        }
        return super.handleKeyUp(event);
    }

    @Override
    public String getScreenName() {
        return "Live/Catchup";
    }
}
