package personalization.prefs;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.personalization.objectbox.RecentsData_;
import com.symerex.client.personalization.objectbox.SearchRecentsData_;
import com.symerex.client.rest.PrefsAPI;
import com.symerex.client.rest.data.RecentsListItem;

import app.di.AppComponent2;
import app.tvcontroller.StringUtils;
import app.core.logging.Logger2;
import app.recents.RecentItem;
import app.recents.RecentsManager;
import app.recents.RecentsRepository;
import app.recents.RecentsRequest;

import rx.Observable;
import rx.Single;

import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;

import java.util.List;

import io.objectbox.ModelBuilder;

/**
 * Forwards every call to the current model, which starts as the empty model and is swapped once by
 * initAuthenticatedModel.
 */
public class PrefsModelProxy implements RecentsRepository {
    public BoxStore boxStore;
    public final EmptyPrefsModel emptyModel = new EmptyPrefsModel();
    public RecentsRepository model = emptyModel;

    @Override
    public RecentItem getRecentItem(String s) {
        return model.getRecentItem(s);
    }

    @Override
    public Observable<Boolean> getUpdates() {
        return model.getUpdates();
    }

    @Override
    public Single<List<RecentItem>> getRecents() {
        return model.getRecents();
    }

    @Override
    public Single<Boolean> addRecents(List<RecentsListItem> list) {
        return model.addRecents(list);
    }

    @Override
    public Single<List<RecentItem>> fetchRecents() {
        return model.fetchRecents();
    }

    @Override
    public long getPosition(String s) {
        return model.getPosition(s);
    }

    @Override
    public void clear() {
        model.clear();
    }

    @Override
    public Single<List<RecentItem>> queryRecents(RecentsRequest request) {
        return model.queryRecents(request);
    }

    @Override
    public List<RecentItem> getCachedRecents() {
        return model.getCachedRecents();
    }

    /**
     * True only after a real model has replaced the empty one; compares by identity against
     * emptyModel.
     */
    public boolean isUsingRealModel() {
        return emptyModel != model;
    }

    /**
     * Builds the store-backed model only when still on the empty model and the active profile id
     * is not blank; otherwise nothing changes and the current state is returned.
     */
    public boolean initAuthenticatedModel(Context appContext) {
        String profileId = ProfileManager.getInstance().getActiveProfileId();
        Logger2.getInstance().log("PrefsModelProxy", EventConstants.LogLevel.INFO, "Use authenticated personalization model. ProfileId = " + profileId);

        if (!isUsingRealModel() && StringUtils.isNotBlank(profileId)) {
            PrefsAPI prefService = AppManager.coreController.getRestConnector().getPrefService(appContext);
            // The store is built at most once per proxy and reused if the model is created again.
            if(boxStore == null) {
                // entity model of the personalization store
                ModelBuilder modelBuilder = new ModelBuilder();
                modelBuilder.lastEntityId(3, 7980590967894537923L);
                modelBuilder.lastIndexId(5, 1767436948340647944L);
                modelBuilder.lastRelationId(0, 0L);

                ModelBuilder.EntityBuilder recentsEntity = modelBuilder.entity("RecentsData");
                recentsEntity.id(2, 7493954960380612356L);
                recentsEntity.lastPropertyId(12, 8923149854014558576L);
                ModelBuilder.PropertyBuilder idProperty = recentsEntity.property("id", 6);
                idProperty.id(1, 4003345212813682632L);
                idProperty.flags(1);
                ModelBuilder.PropertyBuilder refIdProperty = recentsEntity.property("ref_id", 9);
                refIdProperty.id(2, 1471737255491605676L);
                refIdProperty.flags(2048);
                refIdProperty.indexId(3, 5749208075431481051L);
                recentsEntity.property("ref_type", 9).id(3, 3137408720599957864L);
                recentsEntity.property("duration", 9).id(4, 7094811985453188876L);
                recentsEntity.property("current_stream_position", 9).id(5, 981579912794439869L);
                ModelBuilder.PropertyBuilder createdTimeProperty = recentsEntity.property("created_time", 6);
                createdTimeProperty.id(6, 2690282555406461572L);
                createdTimeProperty.flags(4);
                ModelBuilder.PropertyBuilder serverConfirmedProperty = recentsEntity.property("server_confirmed", 1);
                serverConfirmedProperty.id(7, 5958221561606264000L);
                serverConfirmedProperty.flags(4);
                ModelBuilder.PropertyBuilder completedProperty = recentsEntity.property("completed", 1);
                completedProperty.id(8, 6093485255715921834L);
                completedProperty.flags(4);
                recentsEntity.property("category", 9).id(9, 6397973170953572681L);
                recentsEntity.property("em_format", 9).id(10, 3815532617415702094L);
                recentsEntity.property("percent_completed", 9).id(11, 7066426014786318027L);
                ModelBuilder.PropertyBuilder profileIdProperty = recentsEntity.property("profile_id", 9);
                // This uid equals the entity's last-property uid set above, since profile_id is
                // property 12, the last one.
                profileIdProperty.id(12, 8923149854014558576L);
                profileIdProperty.flags(2048);
                profileIdProperty.indexId(4, 1123619919639788885L);
                recentsEntity.entityDone();

                ModelBuilder.EntityBuilder searchRecentsEntity = modelBuilder.entity("SearchRecentsData");
                searchRecentsEntity.id(3, 7980590967894537923L);
                searchRecentsEntity.lastPropertyId(4, 3245462804245101072L);
                ModelBuilder.PropertyBuilder searchIdProperty = searchRecentsEntity.property("id", 6);
                searchIdProperty.id(1, 8502941236536433485L);
                searchIdProperty.flags(1);
                searchRecentsEntity.property("keyword", 9).id(2, 4427352716646391125L);
                ModelBuilder.PropertyBuilder modifiedTimeProperty = searchRecentsEntity.property("modified_time", 6);
                modifiedTimeProperty.id(3, 3476524511886871060L);
                modifiedTimeProperty.flags(4);
                ModelBuilder.PropertyBuilder searchProfileIdProperty = searchRecentsEntity.property("profile_id", 9);
                // Matches the entity's last-property id 4 and uid set above.
                searchProfileIdProperty.id(4, 3245462804245101072L);
                searchProfileIdProperty.flags(2048);
                searchProfileIdProperty.indexId(5, 1767436948340647944L);
                searchRecentsEntity.entityDone();

                // Both entities must be added and closed before the model bytes are taken, or they
                // are missing from the schema.
                byte[] modelBytes = modelBuilder.build();
                BoxStoreBuilder storeBuilder = new BoxStoreBuilder(modelBytes);
                storeBuilder.entity(RecentsData_.__INSTANCE);
                storeBuilder.entity(SearchRecentsData_.__INSTANCE);
                // The store name fixes which on-disk store is opened, so renaming it leaves
                // existing data behind.
                storeBuilder.name("personalization");
                storeBuilder.androidContext(appContext);
                boxStore = storeBuilder.build();
            }

            // Bound to the profile id read above; a later profile change does not rebuild this
            // model.
            model = new RecentsManager(boxStore, profileId, ((AppComponent2.ApiComponent) AppManager.dependencies).getAuthController(), prefService);
        }

        return isUsingRealModel();
    }
}
