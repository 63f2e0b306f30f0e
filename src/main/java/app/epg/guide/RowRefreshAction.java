package app.epg.guide;

import com.symerex.client.connect.core.epg.EpgContentView;

import rx.functions.Action1;

/**
 * Redraws the guide's rows when the recordings change, so the programmes' recording marks follow.
 */
public final class RowRefreshAction implements Action1<Object> {
    public final EpgFragment fragment;

    public RowRefreshAction(EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object change) {
        if (fragment.epgContent != null && fragment.getView() != null) {
            ((EpgContentView) fragment.epgContent).refresh();
        }
    }
}
