/*
 * Startup step that readies launch logging and then fetches seek-thumbnail templates before it
 * reports completion. The logger is initialized once, the active account id (or "NA" when blank)
 * goes into the log context, and a launch event is posted. The thumbnail fetches block the calling
 * thread; only after them does taskComplete notify the listener that TaskExecutor waits on.
 */
package app.launch

import app.di.AppComponent2
import android.content.Context
import app.core.logging.Logger2
import app.di.AppComponent2.ApiComponent
import app.client.base.main.core.launch.thumbnails.ThumbnailFetcher
import app.content.util.ServiceLocator
import app.guide.ui.PreferenceStore
import app.launch.tasks.StartupTask
import com.itv.tv.platform.R
import com.symerex.client.connect.core.media.constants.SupportedMediaType
import rx.Observable
import rx.functions.Func1
import unnamed.ThumbnailUrlFunc
import app.tvcontroller.StringUtils
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.applifecycle.AppLaunchEvent

class AppLaunchTask(context: Context, private val authController: AuthController, private val mobiLog: Logger2) : StartupTask(context) {

    /**
     * Always false, so TaskExecutor runs execute on every launch rather than skipping it.
     */
    override fun isCompleted(): Boolean {
        return false
    }

    override fun execute() {
        if (!mobiLog.initialized) {
            mobiLog.initialize(context, authController)
        }
        val accountManager = (AppManager.dependencies as AppComponent2.ApiComponent).getProfileManager()
        val accountID = accountManager.getActiveProfileAccountId()
        Logger2.getInstance().logContext.userInfo.UserAccountID = if (StringUtils.isBlank(accountID)) {
            "NA"
        } else {
            accountID
        }

        val appLaunchEvent = AppLaunchEvent()
        mobiLog.eventBus.events.onNext(appLaunchEvent)

        mobiLog.appLaunchInfo.AppLaunchDurationSecs = ""

        // The seek-thumbnail templates of each media type (and the thumbnail lists' when the
        // client config uses them) are kept in the preferences before playback reads them.
        val coreApi = AppManager.coreController.getRestConnector().getCoreServices(context)
        val fetcher = ThumbnailFetcher(PreferenceStore.getInstance())
        // The range starts at 0 only when use_thumbnail_list is true, giving kinds 0 and 1;
        // otherwise it is 1..1, a single pass with kind 1.
        for (kind in (if (ServiceLocator.getClientConfig().getBoolean("use_thumbnail_list")) 0 else 1)..1) {
            @Suppress("UNCHECKED_CAST")
            val fetch = ThumbnailUrlFunc<Any, Any>(kind, fetcher, coreApi, context.getString(R.string.default_config_carrier),
                    context.getString(R.string.default_config_product), null, null, null, null) as Func1<SupportedMediaType, Observable<String>>
            // concatMap fetches one media type after another; a failing type is swapped for an
            // empty stream, so one error doesn't stop the rest, and toBlocking waits for all.
            Observable.from(SupportedMediaType.values()).concatMap { fetch.call(it).onErrorResumeNext(Observable.empty()) }
                    .toList().toBlocking().single()
        }

        // Reached only after every fetch pass has ended, which releases the executor's latch.
        taskComplete()
    }
}
