/*
 * Builds and fills one vertical section of a details list: a header from a start-aligned
 * HeaderPresenter stacked over a nested RecyclerView of episodes. createViewHolder makes this
 * layout once per holder. bindViewHolder shows or hides the header for the row's title and gives
 * the inner list a fresh adapter that pairs each episode with the row's episode presenter.
 * unbindViewHolder drops that adapter. One headerPresenter serves every holder this presenter
 * creates.
 */
package app.detail.child.rows;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.content.TileMapper;
import app.detail.child.DefaultPresenterAdapter;
import app.detail.child.ModuleCallbacks;
import app.detail.child.Presenter;
import app.detail.child.PresenterBinding;
import app.detail.child.PresenterDefaults;
import app.recording.seasons.EpisodeLoader;
import e.a.a.a.d.seriesdetail.EpisodeListAdapter;

/**
 * A section of episodes on a details page: an optional title over the list of its episodes, each
 * drawn by the row's episode presenter.
 */
public class EpisodeListRowPresenter implements Presenter<EpisodeListRowPresenter.EpisodeListRow, EpisodeListRowPresenter.Holder> {

    /** The episodes of one section, its title (empty for none) and the presenter of each episode. */
    public static class EpisodeListRow {
        /**
         * Episodes in display order; each becomes one item of the inner list.
         */
        public final List<EpisodeLoader> episodes;
        public final String title;
        /**
         * Used for every episode of the row; no presenter is chosen per episode.
         */
        public final EpisodeListAdapter presenter;
        public final ModuleCallbacks host;

        public EpisodeListRow(List<EpisodeLoader> episodes, String title, EpisodeListAdapter presenter, ModuleCallbacks host) {
            this.episodes = episodes;
            this.title = title;
            this.presenter = presenter;
            this.host = host;
        }
    }

    public final HeaderPresenter headerPresenter = new HeaderPresenter(Gravity.START);

    @Override
    public Holder createViewHolder(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Full width and as tall as its contents; the params are the kind a RecyclerView item
        // takes.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header view is created against this layout and added as its first child, so it sits
        // above the list.
        HeaderPresenter.ViewHolder header = headerPresenter.createViewHolder(layout);
        layout.addView(header.itemView);
        RecyclerView list = new RecyclerView(parent.getContext());
        list.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.VERTICAL, false));
        // With nested scrolling off, the inner list does not scroll on its own; the outer list
        // scrolls the section as a whole.
        list.setNestedScrollingEnabled(false);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(layout, header, list);
    }

    @Override
    public void bindViewHolder(EpisodeListRow row, Holder holder, Activity activity, TileMapper tileMapper) {
        // A null or empty title hides the header with GONE, so it takes no space. The title is
        // still passed to the header's bind, so a null title sets null text.
        boolean titled = row.title != null && !row.title.isEmpty();
        holder.header.itemView.setVisibility(titled ? View.VISIBLE : View.GONE);
        headerPresenter.bindViewHolder(row.title, holder.header, activity, tileMapper);
        // Each binding pairs one episode with the same row presenter; a row with no episodes gets
        // an empty adapter.
        List<PresenterBinding<?, ?>> items = new ArrayList<>();
        for (EpisodeLoader episode : row.episodes) {
            items.add(new PresenterBinding<>(episode, row.presenter));
        }
        // A new adapter on each bind replaces whatever a recycled holder showed before.
        holder.list.setAdapter(new DefaultPresenterAdapter<>(items, activity));
    }

    @Override
    public void attachViewHolder(Holder holder) {
    }

    @Override
    public void unbindViewHolder(Holder holder) {
        // Clearing the adapter lets the recycled holder let go of the old row's episode bindings
        // and views.
        holder.list.setAdapter(null);
    }

    @Override
    public boolean shouldSaveState() {
        return PresenterDefaults.isSelectionEnabled(this);
    }

    @Override
    public int getSpanCount() {
        return PresenterDefaults.getFallbackPosition(this);
    }

    /**
     * Keeps the header holder and inner list made in createViewHolder, so bind does not search the
     * view tree for them.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final HeaderPresenter.ViewHolder header;
        public final RecyclerView list;

        public Holder(View view, HeaderPresenter.ViewHolder header, RecyclerView list) {
            super(view);
            this.header = header;
            this.list = list;
        }
    }
}
