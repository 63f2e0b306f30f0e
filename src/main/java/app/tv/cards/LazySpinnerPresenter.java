/*
 * Shows the loading placeholder in a Leanback row. It inflates a spinner layout and, when bound to
 * a LoadingItem, resizes the spinner and centers it.
 */
package app.tv.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.itv.tv.platform.R;

import app.text.CollectionUtils;

import app.tv.inlineinfo.LoadingItem;

import androidx.leanback.widget.Presenter;

public class LazySpinnerPresenter extends Presenter {
    /**
     * Pixel height forced onto the spinner; zero or a negative value leaves the height from the
     * layout.
     */
    public int spinnerHeight;

    public LazySpinnerPresenter(int spinnerHeight) {
        this.spinnerHeight = spinnerHeight;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View container;
        container = CollectionUtils.inflateView(parent, R.layout.tv_lazy_spinner,  parent, false);
        return new Presenter.ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Other items, or a non-positive height, leave the view as inflated, so a recycled holder
        // keeps whatever height an earlier bind gave it.
        if (spinnerHeight > 0 && item instanceof LoadingItem) {
            View view = viewHolder.view.findViewById(R.id.spinner_lazy);
            // The cast requires the spinner's parent in the layout to be a RelativeLayout; any
            // other parent throws ClassCastException here.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.height = spinnerHeight;
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.END_OF);
            view.setLayoutParams(lp);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Unused
    }
}
