package app.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI;
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content.util.ContentUtils;
import app.guide.ui.RequestParams;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The profile pictures: the avatars a profile can pick and the larger profile images, both loaded
 * from the aggregator's tiles, and the drawing of a profile's avatar into an image view.
 */
public class ImageLoader {
    /** The aggregator tiles holding the avatars and the profile images. */
    public static final String AVATARS_TILE = "profile-avatars";
    public static final String IMAGES_TILE = "profile-images";

    private static ImageLoader instance;

    public List<ContentData> avatars = new ArrayList<>();
    public List<ContentData> images = new ArrayList<>();
    /** Tells whether each avatar load succeeded. */
    public final PublishSubject<Boolean> avatarChanges = PublishSubject.create();
    /** Tells whether each profile image load succeeded. */
    public final PublishSubject<Boolean> imageUpdates = PublishSubject.create();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public List<ContentData> getAvatars() {
        return avatars;
    }

    public List<ContentData> getImages() {
        return images;
    }

    /** Loads the avatars; avatarChanges tells how it went. */
    public void load(Context context) {
        fetchTile(context, AVATARS_TILE).subscribe(list -> {
            avatars = list;
            avatarChanges.onNext(true);
        }, error -> avatarChanges.onNext(false));
    }

    /** Loads the profile images; imageUpdates tells how it went. */
    public void fetchImages(Context context) {
        fetchTile(context, IMAGES_TILE).subscribe(list -> {
            images = list;
            imageUpdates.onNext(true);
        }, error -> imageUpdates.onNext(false));
    }

    private Observable<List<ContentData>> fetchTile(Context context, String tileId) {
        AggregatorAPI api = AppManager.coreController.getRestConnector().getNewService(context, AggregatorAPI.class);
        String configParams = new RequestParams().buildParams().get("config_params");
        return api.getTile(tileId, configParams)
                .map(ImageLoader::toContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static List<ContentData> toContent(AggregatorTileListResponse.Tiles tiles) {
        if (tiles == null || tiles.tile_items == null) {
            return Collections.emptyList();
        }
        List<ContentData> list = new ArrayList<>();
        for (Tile tile : tiles.tile_items) {
            list.add(ContentUtils.fromTile(tile));
        }
        return list;
    }

    /** The address of an avatar's picture, as a profile stores it; "" when it has none. */
    public static String getAvatarUrl(ContentData avatar) {
        return avatar != null && avatar.imageUrl != null ? avatar.imageUrl : "";
    }

    /**
     * Draws the profile's avatar (the default avatar when it has none), round when asked, with the
     * given rounding (border) when one is given.
     */
    public static void loadProfileImage(Profile profile, SimpleDraweeView view, boolean round,
                                        RoundingParams rounding) {
        if (view == null) {
            return;
        }
        if (rounding == null && round) {
            rounding = RoundingParams.asCircle();
        }
        if (rounding != null) {
            view.getHierarchy().setRoundingParams(rounding);
        }
        view.getHierarchy().setPlaceholderImage(R.drawable.default_avatar);
        String url = profile != null ? profile.avatar_url : null;
        if (url == null || url.isEmpty()) {
            view.setImageURI((Uri) null);
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }

    public static void loadAvatarWithRounding(Profile profile, SimpleDraweeView view, boolean round,
                                              RoundingParams rounding) {
        loadProfileImage(profile, view, round, rounding);
    }

    public static void loadAvatar(Profile profile, SimpleDraweeView view) {
        loadProfileImage(profile, view, true, null);
    }

    public static void load(Profile profile, SimpleDraweeView view) {
        loadProfileImage(profile, view, true, null);
    }

    public static void loadProfileAvatar(Profile profile, SimpleDraweeView view) {
        loadProfileImage(profile, view, true, null);
    }

    public static void updateProfileImageView(Profile profile, SimpleDraweeView view) {
        loadProfileImage(profile, view, true, null);
    }
}
