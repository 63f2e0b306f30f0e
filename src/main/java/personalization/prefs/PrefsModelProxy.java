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

import h0.u_2;
import h0.y_2;

import io.objectbox.BoxStore;

import java.util.List;

import z.a.c;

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
    public u_2<Boolean> getUpdates() {
        return model.getUpdates();
    }

    @Override
    public y_2<List<RecentItem>> getRecents() {
        return model.getRecents();
    }

    @Override
    public y_2<Boolean> addRecents(List<RecentsListItem> list) {
        return model.addRecents(list);
    }

    @Override
    public y_2<List<RecentItem>> fetchRecents() {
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
    public y_2<List<RecentItem>> queryRecents(RecentsRequest request) {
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
                c modelBuilder = new c();
                modelBuilder.c(3, 7980590967894537923L);
                modelBuilder.d(5, 1767436948340647944L);
                modelBuilder.e(0, 0L);

                c.a recentsEntity = modelBuilder.new a("RecentsData");
                recentsEntity.e(2, 7493954960380612356L);
                recentsEntity.f(12, 8923149854014558576L);
                c.b idProperty = recentsEntity.g("id", 6);
                idProperty.b(1, 4003345212813682632L);
                idProperty.a();
                idProperty.f = 5;
                c.b refIdProperty = recentsEntity.g("ref_id", 9);
                refIdProperty.b(2, 1471737255491605676L);
                refIdProperty.a();
                refIdProperty.f = 2048;
                refIdProperty.c(3, 5749208075431481051L);
                recentsEntity.g("ref_type", 9).b(3, 3137408720599957864L);
                recentsEntity.g("duration", 9).b(4, 7094811985453188876L);
                recentsEntity.g("current_stream_position", 9).b(5, 981579912794439869L);
                c.b createdTimeProperty = recentsEntity.g("created_time", 6);
                createdTimeProperty.b(6, 2690282555406461572L);
                createdTimeProperty.a();
                createdTimeProperty.f = 4;
                c.b serverConfirmedProperty = recentsEntity.g("server_confirmed", 1);
                serverConfirmedProperty.b(7, 5958221561606264000L);
                serverConfirmedProperty.a();
                serverConfirmedProperty.f = 4;
                c.b completedProperty = recentsEntity.g("completed", 1);
                completedProperty.b(8, 6093485255715921834L);
                completedProperty.a();
                completedProperty.f = 4;
                recentsEntity.g("category", 9).b(9, 6397973170953572681L);
                recentsEntity.g("em_format", 9).b(10, 3815532617415702094L);
                recentsEntity.g("percent_completed", 9).b(11, 7066426014786318027L);
                c.b profileIdProperty = recentsEntity.g("profile_id", 9);
                // This uid equals the entity's last-property uid set above, since profile_id is
                // property 12, the last one.
                profileIdProperty.b(12, 8923149854014558576L);
                profileIdProperty.a();
                profileIdProperty.f = 2048;
                profileIdProperty.c(4, 1123619919639788885L);
                recentsEntity.c();

                c.a searchRecentsEntity = modelBuilder.new a("SearchRecentsData");
                searchRecentsEntity.e(3, 7980590967894537923L);
                searchRecentsEntity.f(4, 3245462804245101072L);
                c.b searchIdProperty = searchRecentsEntity.g("id", 6);
                searchIdProperty.b(1, 8502941236536433485L);
                searchIdProperty.a();
                searchIdProperty.f = 5;
                searchRecentsEntity.g("keyword", 9).b(2, 4427352716646391125L);
                c.b modifiedTimeProperty = searchRecentsEntity.g("modified_time", 6);
                modifiedTimeProperty.b(3, 3476524511886871060L);
                modifiedTimeProperty.a();
                modifiedTimeProperty.f = 4;
                c.b searchProfileIdProperty = searchRecentsEntity.g("profile_id", 9);
                // Matches the entity's last-property id 4 and uid set above.
                searchProfileIdProperty.b(4, 3245462804245101072L);
                searchProfileIdProperty.a();
                searchProfileIdProperty.f = 2048;
                searchProfileIdProperty.c(5, 1767436948340647944L);
                searchRecentsEntity.c();

                // Both entities must be added and closed before the model bytes are taken, or they
                // are missing from the schema.
                byte[] modelBytes = modelBuilder.a();
                z.a.b storeBuilder = new z.a.b(modelBytes);
                storeBuilder.f.add(RecentsData_.INSTANCE);
                storeBuilder.f.add(SearchRecentsData_.INSTANCE);
                // The store name fixes which on-disk store is opened, so renaming it leaves
                // existing data behind.
                storeBuilder.c("personalization");
                storeBuilder.a(appContext);
                boxStore = storeBuilder.b();
            }

            // Bound to the profile id read above; a later profile change does not rebuild this
            // model.
            model = new RecentsManager(boxStore, profileId, ((AppComponent2.ApiComponent) AppManager.dependencies).getAuthController(), prefService);
        }

        return isUsingRealModel();
    }
}
