package app.core.logging;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.itv.tv.platform.R;
import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.RemoteLoggerAppender;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.context.AppInfo;
import com.symerex.client.connect.core.log.event.context.DeviceInfo;
import com.symerex.client.connect.core.log.event.context.LogContext;
import com.symerex.client.connect.core.log.event.payload.AppLaunchInfo;
import com.symerex.client.connect.core.log.event.payload.BufferingInfo;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.MediaInfo;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;
import com.symerex.client.connect.core.log.event.payload.ReferrerInfo;
import com.symerex.client.connect.core.log.event.payload.ScreenViewInfo;
import com.symerex.client.connect.core.log.event.payload.UpgradeInfo;
import com.symerex.client.connect.core.log.event.payload.error.ErrorInfo;

import com.symerex.client.util.NetworkUtil;

import app.logging.remote.RemoteLogConfigFetcher;
import app.logging.remote.sink.AndroidLogSink;
import app.logging.remote.sink.CountlyEventSink;
import app.tvcontroller.StringUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import ly.count.android.sdk.Countly;

import rx.Completable;
import rx.Observer;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * The app's logger. Messages go to the log4j logger named by their tag, where the appenders
 * (Android log, remote log, Crashlytics) take them; analytics events go out on the event bus to
 * the event sinks. It also keeps the state that the analytics events report: the current
 * content, media, navigation and referrer, and the app, device and user context.
 */
public class Logger2 {

    private static final String FQCN = Logger2.class.getName();

    private static volatile Logger2 instance;

    public static Logger2 getInstance() {
        if (instance == null) {
            synchronized (Logger2.class) {
                if (instance == null) {
                    instance = new Logger2();
                }
            }
        }
        return instance;
    }

    /**
     * Messages below this level are not written to the Android log.
     */
    public EventConstants.LogLevel logLevel = EventConstants.LogLevel.DEBUG;

    /**
     * The event sinks' subscriptions to the event bus, by the sink's tag.
     */
    public final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();

    public final EventBus eventBus = new EventBus();

    public final LogContext logContext = new LogContext();

    public ContentInfo contentInfo = new ContentInfo();

    public final MediaStats mediaStats = new MediaStats();

    public final MediaInfo mediaInfo = new MediaInfo();

    public final BufferingInfo bufferingInfo = new BufferingInfo();

    public final AppLaunchInfo appLaunchInfo = new AppLaunchInfo();

    public final UpgradeInfo upgradeInfo = new UpgradeInfo();

    public final NavigationInfo navigationInfo = new NavigationInfo();

    public final ReferrerInfo referrerInfo = new ReferrerInfo();

    public final ScreenViewInfo screenInfo = new ScreenViewInfo();

    public final ErrorInfo errorInfo = new ErrorInfo();

    /**
     * True once initialize has run.
     */
    public volatile boolean initialized;

    private Logger2() {
        // The appenders decide what they keep; the loggers pass every level on to them.
        LogManager.getRootLogger().setLevel(Level.TRACE);
    }

    /**
     * Logs a message under a tag. Each {} in the message takes the next argument; a Throwable
     * left over as the last argument is logged with its stack trace.
     */
    public void log(String tag, EventConstants.LogLevel level, String message, Object... args) {
        String text = message;
        Throwable thrown = null;
        if (args != null && args.length > 0 && message != null) {
            StringUtils.FormattedMessage formatted = StringUtils.formatMessage(message, args);
            text = formatted.message;
            thrown = formatted.throwable;
        }
        Logger.getLogger(tag == null ? "" : tag).log(FQCN, toLog4jLevel(level), text, thrown);
    }

    /**
     * Starts logging for the app: messages go to the Android log, events to the event sinks,
     * and the app and device context that every event reports is filled in. Runs once.
     */
    public synchronized void initialize(Context context, AuthController authController) {
        if (initialized) {
            return;
        }
        LogManager.getRootLogger().addAppender(new AndroidLogAppender(new PatternLayout("%m")));
        subscribe(AndroidLogSink.TAG, new AndroidLogSink());
        if (Countly.sharedInstance().isInitialized()) { // the start-up task inits it when its feature flag is on
            subscribe(CountlyEventSink.TAG, new CountlyEventSink());
        }
        // Remote logging: the entries go to the logging service (string resource elk_url) at the
        // level and without the tags of the core service's remote logging config.
        LogManager.getRootLogger().addAppender(new RemoteLoggerAppender(context));
        RemoteLogConfigFetcher<Object> fetcher = new RemoteLogConfigFetcher<>(context, AppManager.coreController.getRestConnector().getCoreServices(context),
                context.getPackageName(), context.getString(R.string.remote_logging_app_key), "android", Build.VERSION.RELEASE, Build.MODEL);
        ((Completable) fetcher.call()).subscribe(() -> { }, error -> log("RemoteLogging", EventConstants.LogLevel.WARN, "no remote logging config: {}", error.toString()));

        Locale locale = Locale.getDefault();
        AppInfo appInfo = logContext.appInfo;
        appInfo.AppCarrier = context.getString(R.string.default_config_carrier);
        appInfo.AppLanguage = locale.getLanguage();

        DeviceInfo deviceInfo = logContext.deviceInfo;
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            deviceInfo.DeviceType = "tv";
        } else {
            deviceInfo.DeviceType = context.getResources().getBoolean(R.bool.is_tablet) ? "tablet" : "mobile";
        }
        deviceInfo.DeviceMfg = Build.MANUFACTURER;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceInfo.DeviceScreenSize = metrics.widthPixels + "x" + metrics.heightPixels;
        deviceInfo.DeviceTimeZone = TimeZone.getDefault().getID();
        deviceInfo.DeviceNetworkType = NetworkUtil.getNetworkInfo(context).type.getName();
        deviceInfo.DeviceLanguage = locale.toString();
        deviceInfo.DeviceOS = "Android " + Build.VERSION.RELEASE;
        initialized = true;
    }

    /**
     * Sets the user id that the events report.
     */
    public void setUserId(String userId) {
        logContext.userInfo.UserID = userId;
    }

    /**
     * Delivers the events on the bus to a sink, under the sink's tag; a sink already there is
     * replaced.
     */
    public void subscribe(String tag, Observer<? super LogEvent> sink) {
        Subscription old = subscriptions.put(tag, eventBus.events.subscribe(sink));
        if (old != null) {
            old.unsubscribe();
        }
    }

    static Level toLog4jLevel(EventConstants.LogLevel level) {
        if (level == null) {
            return Level.DEBUG;
        }
        switch (level) {
            case VERBOSE:
                return Level.TRACE;
            case INFO:
                return Level.INFO;
            case WARN:
                return Level.WARN;
            case ERROR:
                return Level.ERROR;
            case DEBUG:
            default:
                return Level.DEBUG;
        }
    }

    /**
     * The analytics events on their way to the event sinks.
     */
    public static final class EventBus {
        public final Subject<LogEvent, LogEvent> events = PublishSubject.<LogEvent>create().toSerialized();
    }
}
