/*
 * Base for loaders that stream ContentQuery modules. Subclasses build the raw stream in
 * createSource. loadModules logs the start, subscribes that stream on the RxJava io scheduler and
 * passes it through EmitFilter to drop nulls, and load gathers the whole stream into one list.
 */
package app.tile.loader;

import com.symerex.client.connect.core.log.event.EventConstants;

import rx.Observable;
import rx.Single;

import java.util.ArrayList;
import java.util.List;

import app.core.content.ContentQuery;
import app.core.logging.Logger2;
import rx.schedulers.Schedulers;

public abstract class ModuleLoader implements FeaturedModelBase, Loader<List<ContentQuery>> {
    public static final String TAG = AbstractTileLoader.class.getName();
    public final Logger2 logger = Logger2.getInstance();

    public abstract Observable<ContentQuery> createSource(String... strArr);

    public ModuleLoader() {
        new ArrayList<>();
    }

    @Override
    public Observable<ContentQuery> loadModules(String... strArr) {
        Logger2 logger2 = this.logger;
        String str = TAG;
        Object[] objArr = new Object[0];
        logger2.log(str, EventConstants.LogLevel.DEBUG, "Loading Modules...", objArr);
        // subscribeOn moves the source's work onto Schedulers.io(); with no observeOn, subscribers
        // receive items on the thread where the source emits them.
        return createSource(strArr).subscribeOn(Schedulers.io()).filter(new EmitFilter(this));
    }

    @Override
    public Single<List<ContentQuery>> load() {
        // Calls loadModules with no names, so createSource receives an empty array; toList emits
        // only when the source completes, so a source that never completes never produces a list.
        return loadModules().toList().toSingle();
    }
}
