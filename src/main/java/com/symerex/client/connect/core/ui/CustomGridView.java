package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the cells, like a ListView's: each header takes a whole row
 * at the full width of the grid and scrolls with the content. The adapter given to
 * {@link #setAdapter(ListAdapter)} is wrapped so that the header rows come first; the rest of the
 * grid shows that adapter's items unchanged.
 */
public class CustomGridView extends GridView {

    public final List<HeaderFrame> headers = new ArrayList<>();
    public HeaderAdapter headerAdapter;
    public int knownColumns = 1;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a view in a row of its own above the cells, below the headers added before.
     */
    public void addHeaderView(View view) {
        HeaderFrame frame = new HeaderFrame(getContext());
        frame.addView(view);
        headers.add(frame);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes a view added with {@link #addHeaderView(View)}; true when it was a header.
     */
    public boolean removeHeaderView(View view) {
        for (int i = 0; i < headers.size(); i++) {
            HeaderFrame frame = headers.get(i);
            if (frame.getChildAt(0) == view) {
                frame.removeView(view);
                headers.remove(i);
                if (headerAdapter != null) {
                    headerAdapter.notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headerAdapter != null) {
            headerAdapter.release();
        }
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto_fit the column count is known only now; the header rows are padded to it.
        int columns = Math.max(getNumColumns(), 1);
        if (columns != knownColumns) {
            knownColumns = columns;
            if (headerAdapter != null) {
                headerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds one header and measures it at the grid's full inner width.
     */
    public class HeaderFrame extends FrameLayout {
        public HeaderFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = CustomGridView.this.getMeasuredWidth() - CustomGridView.this.getPaddingLeft()
                    - CustomGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Empty cell beside a header in the header's row, as tall as the header so the row keeps
     * its height.
     */
    public static class Filler extends View {
        public View header;

        public Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = header == null ? 0 : header.getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * The header rows (a header, then fillers up to the column count), followed by the wrapped
     * adapter's items.
     */
    public class HeaderAdapter extends BaseAdapter implements WrapperListAdapter {
        public final ListAdapter wrapped;
        public final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        public HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            wrapped.registerDataSetObserver(observer);
        }

        public void release() {
            wrapped.unregisterDataSetObserver(observer);
        }

        public int headerCells() {
            return headers.size() * knownColumns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrapped;
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            return position < cells ? null : wrapped.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            return position < cells ? -1 : wrapped.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return headers.isEmpty() && wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            return position >= cells && wrapped.isEnabled(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            if (position >= cells) {
                return wrapped.getItemViewType(position - cells);
            }
            // Headers are fixed views, kept out of recycling like a ListView's; fillers are made
            // anew each time.
            return position % knownColumns == 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position < cells) {
                HeaderFrame header = headers.get(position / knownColumns);
                if (position % knownColumns == 0) {
                    return header;
                }
                Filler filler = new Filler(parent.getContext());
                filler.header = header;
                return filler;
            }
            return wrapped.getView(position - cells, convertView, parent);
        }
    }
}
