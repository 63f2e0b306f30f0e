/*
 * Shows a horizontal list of seasons for a series detail page. On the first bind it builds an
 * adapter from the bound SeasonSource, adding a single all-episodes entry when there are no
 * seasons. It then attaches that one adapter to any holder that does not already show it, and adds
 * a tap listener only when there is more than one entry to choose from. The adapter stays shared
 * across all later binds.
 */
package e.a.a.a.d.seriesdetail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;

import app.recording.seasons.SeasonSource;
import app.core.content.TileMapper;
import app.core.content.SeasonItem;
import app.guide.ui.RecyclerTapListener;
import app.detail.child.ModuleCallbacks;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;
import app.tvcontroller.StringUtils;

import java.util.List;

/**
 * Presenter that displays season number.
 *
 */
public class SeasonSelectorPresenter implements Presenter {

    public ModuleCallbacks host;
    /**
     * Created on the first bind and reused after that, so the season list always comes from the
     * first SeasonSource that was bound.
     */
    public SeasonSelectorAdapter seasonAdapter;

    @Override
    public void bindViewHolder(Object seasonSource, RecyclerView.ViewHolder holderView,
                               Activity context, TileMapper tileMapper) {
        SeasonSource item = (SeasonSource) seasonSource;
        SeasonSelectorPresenter.SeasonSelectorViewHolder holder = (SeasonSelectorPresenter.SeasonSelectorViewHolder) holderView;
        if (seasonAdapter == null) {
            List<SeasonItem> seasons = item.getSeasons();
            // With no seasons, the list is given one non-season entry, so the selector still shows
            // an all-episodes title.
            if(StringUtils.isEmpty(seasons)){
                // Without seasons, offer a single "all episodes" entry
                SeasonItem allEpisodes = new SeasonItem("", 0, false);
                // Marks the entry as not a season, so the adapter shows the all-episodes text and
                // lets its width wrap its content.
                allEpisodes.isSeason = false;
                seasons.add(allEpisodes);
            }
            seasonAdapter = new SeasonSelectorAdapter(seasons, context);
        }
        // A holder that already shows this adapter is skipped, so rebinding it adds no second tap
        // listener.
        if (holder.seasonList.getAdapter() != seasonAdapter) {
            holder.seasonList.setAdapter(seasonAdapter);
            // With a single entry there is nothing else to pick, so taps are not listened for at
            // all.
            if(seasonAdapter.getItemCount()>1){
                holder.seasonList.addOnItemTouchListener(new RecyclerTapListener(context, holder.seasonList, new SeasonItemClickListener(this)));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_selector, parent, false);
        return new SeasonSelectorPresenter.SeasonSelectorViewHolder(view);
    }

    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder holder) {
        SeasonSelectorPresenter.SeasonSelectorViewHolder viewHolder = (SeasonSelectorPresenter.SeasonSelectorViewHolder) holder;
    }

    @Override
    public void attachViewHolder(RecyclerView.ViewHolder holder) {
        SeasonSelectorPresenter.SeasonSelectorViewHolder viewHolder = (SeasonSelectorPresenter.SeasonSelectorViewHolder) holder;
    }

    @Override
    public boolean shouldSaveState() {
        // Delegates to the shared presenter defaults, as the other detail presenters do.
        return PresenterDefaults.isSelectionEnabled(this);
    }

    @Override
    public int getSpanCount() {
        // Also delegates to the shared presenter defaults.
        return PresenterDefaults.getFallbackPosition(this);
    }

    /**
     * The definition of the {@link SeasonSelectorPresenter}'s {@link RecyclerView.ViewHolder}.
     */
    public static class SeasonSelectorViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView seasonList;

        public SeasonSelectorViewHolder(View view) {
            super(view);
            seasonList = (RecyclerView) view.findViewById(R.id.detail_season_listview);
            // The seasons lie in one horizontal row, in normal order.
            LinearLayoutManager layoutManager = new LinearLayoutManager(AppManager.getContext(), LinearLayoutManager.HORIZONTAL, false/* reverse layout */);
            seasonList.setLayoutManager(layoutManager);
            // Turning off nested scrolling keeps the inner row from joining its parent in nested
            // scroll handling.
            seasonList.setNestedScrollingEnabled(false);
        }
    }
}
