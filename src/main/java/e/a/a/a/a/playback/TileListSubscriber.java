package e.a.a.a.a.playback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Restarts the marketing tile rotation once a tile list has been loaded.
 */
public final class TileListSubscriber implements rx.functions.Action1 {

    public final MarketingTileManager presenter;
    public final SimpleDraweeView imageView;

    public TileListSubscriber(MarketingTileManager presenter, SimpleDraweeView imageView) {
        this.presenter = presenter;
        this.imageView = imageView;
    }

    /**
     * Starts looping through the received tiles every {@code pollingInterval} seconds,
     * replacing a rotation that is still running.
     */
    @Override
    public void call(Object o) {
        List imageList = (List) o;
        // An empty or null list leaves any running rotation untouched.
        if (StringUtils.isEmpty(imageList)) {
            Logger2.getInstance().log(MarketingTileManager.TAG, EventConstants.LogLevel.DEBUG, "marketing tile data is empty.");
            return;
        }

        // Only one rotation may run at a time; without cancelling the old subscription, two timers
        // would both swap images on the same view.
        if (presenter.subscription != null && !presenter.subscription.isUnsubscribed()) {
            presenter.subscription.unsubscribe();
        }

        // The first tick fires at once (initial delay 0), then every pollingInterval seconds;
        // results are delivered on the scheduler from rx.android.schedulers.AndroidSchedulers.mainThread() before MarketingTileLoader
        // touches the view.
        presenter.subscription = rx.Observable.interval(0L, presenter.pollingInterval, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MarketingTileLoader(presenter, imageList, imageView), RotateErrorLogger.INSTANCE);
    }
}
