/*
 * Leanback row presenter that draws one title row with a filter's display name. Each FilterItem
 * row wraps a LiveFilterManager. createRowViewHolder inflates the title layout and uses its root
 * directly as the TextView. Binding copies the selected filter's display_name into that view.
 */
package app.timeline.tiles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;

import app.epg.guide.LiveFilterManager;

import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

/**
 * Title Presenter.
 */
public class CatchupFilterTitlePresenter extends RowPresenter {

  public CatchupFilterTitlePresenter() {
    // With a null header presenter, the row shows no header and only the inflated title view.
    setHeaderPresenter(null);
  }

  public static class TitleViewHolder extends RowPresenter.ViewHolder {
    public TextView titleView;

    public TitleViewHolder(View view) {
      super(view);
      // The cast requires the root of the inflated title layout to be a TextView.
      titleView = (TextView) view;
    }
  }

  public static class FilterItem extends Row {
    public LiveFilterManager channelItem;

    public FilterItem(LiveFilterManager channelItem) {
      // The row has no header item; the wrapped filter manager supplies what is shown.
      super(null);
      this.channelItem = channelItem;
    }
  }

  @Override
  public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_epg_filter_title_row, parent, false);
    return new TitleViewHolder(v);
  }

  @Override
  public void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
    super.onBindRowViewHolder(vh, item);
    TitleViewHolder holder = (TitleViewHolder) vh;
    // Throws if the filter manager or its selectedFilter is null.
    String displayName = ((FilterItem) item).channelItem.selectedFilter.display_name;
    holder.titleView.setText(displayName);
  }
}
