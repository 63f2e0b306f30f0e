package e.a.a.a.a.playback;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI;
import com.symerex.client.connect.core.aggregator.rest.Tile;

import app.content.util.ContentUtils;
import app.content.util.ServiceLocator;
import app.guide.ui.RequestParams;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The marketing tiles that the TV player shows in place of the video (the splash image): the tile
 * list of the viewer's case (0 guests, 1 out of home, 2 in home) is loaded from the aggregator,
 * each tile's details after it, and their images then take turns on the view every
 * pollingInterval seconds. Until a list arrives, or when it can't be had, the default image shows.
 */
public class MarketingTileManager {
    public static final String TAG = "MarketingTileManager";
    /** The aggregator tile lists of the three cases, by their index. */
    public static final String[] TILE_LISTS = {"guest-marketing-tiles", "outofhome-marketing-tiles", "marketing-tiles"};
    /** The client config key of the rotation period, in seconds. */
    public static final String ROTATION_KEY = "marketing_tile_rotation_sec";
    public static final long DEFAULT_POLLING_INTERVAL_SEC = 10L;

    private static MarketingTileManager instance;

    /** The running rotation, if any. */
    public Subscription subscription;
    public long pollingInterval = DEFAULT_POLLING_INTERVAL_SEC;

    public static synchronized MarketingTileManager getInstance() {
        if (instance == null) {
            instance = new MarketingTileManager();
        }
        return instance;
    }

    public void loadMarketingTiles(int tileSet, final SimpleDraweeView imageView) {
        new DefaultImageRunnable(imageView).run();
        Object configured = ServiceLocator.getClientConfig().get(ROTATION_KEY);
        if (configured != null) {
            try {
                pollingInterval = Math.max(1L, Long.parseLong(configured.toString()));
            } catch (NumberFormatException e) {
                pollingInterval = DEFAULT_POLLING_INTERVAL_SEC;
            }
        }
        Context context = imageView.getContext();
        final AggregatorAPI api = AppManager.coreController.getRestConnector().getNewService(context, AggregatorAPI.class);
        final String configParams = new RequestParams().buildParams().get("config_params");
        String list = TILE_LISTS[Math.max(0, Math.min(TILE_LISTS.length - 1, tileSet))];
        api.getTile(list, configParams)
                .flatMap(TileItemsMapper.INSTANCE)
                .concatMap(new Func1<Object, Observable<Tile>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public Observable<Tile> call(Object item) {
                        String tileId = ((Tile) item).ref_id;
                        return (Observable<Tile>) api.getTile(tileId, configParams)
                                .flatMap(TileItemsMapper.INSTANCE)
                                .onErrorResumeNext(new MarketingTileFallback(tileId, imageView));
                    }
                })
                .map(tile -> ContentUtils.fromTile((Tile) tile))
                .toList()
                .subscribeOn(Schedulers.io())
                .subscribe(new TileListSubscriber(this, imageView), RotateErrorLogger.INSTANCE);
    }
}
