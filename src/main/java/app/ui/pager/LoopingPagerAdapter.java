package app.ui.pager;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import app.detail.child.AbstractPresenter;

/**
 * Pages that go round: the items repeat LOOPS times, so swiping (or auto-rotation) past the last
 * item comes back to the first; getRealCount gives the number of items.
 */
public class LoopingPagerAdapter<VH extends RecyclerView.ViewHolder> extends ContentPagerAdapter<VH> {
    public static final int LOOPS = 1000;

    public LoopingPagerAdapter(Activity activity, AbstractPresenter<ContentData, VH> presenter, List<ContentData> items) {
        super(activity, presenter, items);
    }

    public int getRealCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        return getRealCount() * LOOPS;
    }

    @Override
    public ContentData getItem(int position) {
        return items.get(position % getRealCount());
    }
}
