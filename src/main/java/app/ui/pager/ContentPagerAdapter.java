package app.ui.pager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import app.core.content.TileMapper;
import app.detail.child.AbstractPresenter;

/**
 * Pages of a module's items: each page is the item presenter's view holder, bound to its item
 * with the listener the module set (which tells the item's place in the row).
 */
public class ContentPagerAdapter<VH extends RecyclerView.ViewHolder> extends PagerAdapter {
    public final Activity activity;
    public final AbstractPresenter<ContentData, VH> presenter;
    public final List<ContentData> items;
    public TileMapper listener;

    public ContentPagerAdapter(Activity activity, AbstractPresenter<ContentData, VH> presenter, List<ContentData> items) {
        this.activity = activity;
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The item a page shows. */
    public ContentData getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        VH holder = presenter.createViewHolder(container);
        presenter.bindViewHolder(getItem(position), holder, activity, listener);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object page) {
        return view == page;
    }
}
