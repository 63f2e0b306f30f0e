/*
 * Row header presenter that uses the leanback row header layout. On mobile builds it also makes
 * each bound header view focusable.
 */
package app.recording.presenters;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;

/**
* Presenter for the row header
*/
public class HeaderPresenter extends RowHeaderPresenter {
    /**
     * The fragment argument is neither stored nor used.
     */
    public HeaderPresenter(ManageRecordingsFragment2 fragment) {
        super(R.layout.lb_row_header);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        super.onBindViewHolder(viewHolder, item);
        if (AppManager.isMobile()) {
            viewHolder.view.setFocusable(true);
        }

    }
}
