/*
 * Shows a content item's info screen from the content3 field, which must be set before the view is
 * created. The view is bound through ContentInfoBinder, and the logger's current content is
 * updated when the fragment has a UI interface. Each resume posts a ViewedScreenEvent.
 */
package e.a.a.a.a.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;

import app.playback.overlay.ContentInfoBinder;
import app.core.logging.Logger2;
import app.tv.cards.ContentDetailViews;
import app.tv.fragments.TvBaseFragment;

/**
 * Displays the info of a given content.
 */
public class InfoOverlayFragment extends TvBaseFragment {

    public ContentData content3;

    @Override public String getTitle() {
        if (content3 == null) {
            return getActivity().getClass().getSimpleName();
        } else {
            // A MOVIE kind gives "Movie Info Overlay" and every other kind gives "Full Series
            // Description"; with no content the activity's class name is used instead.
            boolean series = content3.contentKind == ContentData.ContentType.MOVIE;
            return series ? "Movie Info Overlay" : "Full Series Description";
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater l = LayoutInflater.from(getContext());
        View view = l.inflate(R.layout.tv_content_info_fragment, container, false);
        ContentDetailViews vh = new ContentDetailViews(view);
        // When content3 is null the layout is returned unbound and nothing is logged.
        if (content3 != null && view != null) {
            new ContentInfoBinder().bindContentInfo(vh, content3);
            if (uiFragmentInterface != null) {
                Logger2.getInstance().contentInfo.updateContentData(content3);
            }
        }
        return vh.root;
    }

    @Override public void onResume() {
        super.onResume();
        Logger2.getInstance().eventBus.events.onNext(new ViewedScreenEvent("Info Overlay"));
    }
}
