package app.connect.client.tv.ui.details;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

/**
 * The header of a TV details screen's first row, from the given layout: the row's title (the
 * content's), with the content's description under it when the layout has room for one.
 */
public class DetailsHeaderPresenter extends RowHeaderPresenter {
    public final DetailsFragment fragment;

    public DetailsHeaderPresenter(DetailsFragment fragment, int layoutResourceId, boolean animateSelect) {
        super(layoutResourceId, animateSelect);
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        super.onBindViewHolder(viewHolder, item);
        TextView description = viewHolder.view.findViewById(R.id.row_header_description);
        if (description != null) {
            ContentData content = fragment.contentData;
            String text = content != null ? content.description : null;
            description.setText(text);
            description.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
