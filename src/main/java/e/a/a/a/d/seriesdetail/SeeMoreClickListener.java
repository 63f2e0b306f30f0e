package e.a.a.a.d.seriesdetail;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

/** The series header's "more detail" link: asks the host to show the series' full details (action 4, as the episode info's see-more). */
public class SeeMoreClickListener implements View.OnClickListener {
    public final SeriesInfoPresenter presenter;
    public final ContentData content;

    public SeeMoreClickListener(SeriesInfoPresenter presenter, ContentData content) {
        this.presenter = presenter;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        if (presenter.host != null) {
            presenter.host.onItemUpdated(4, content);
        }
    }
}
