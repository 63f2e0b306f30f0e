package app.core.logging;

import com.symerex.client.connect.core.log.event.EventConstants;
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

import app.tvcontroller.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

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

    public final ContentInfo contentInfo = new ContentInfo();

    public final MediaStats mediaStats = new MediaStats();

    public final MediaInfo mediaInfo = new MediaInfo();

    public final BufferingInfo bufferingInfo = new BufferingInfo();

    public final AppLaunchInfo appLaunchInfo = new AppLaunchInfo();

    public final UpgradeInfo upgradeInfo = new UpgradeInfo();

    public final NavigationInfo navigationInfo = new NavigationInfo();

    public final ReferrerInfo referrerInfo = new ReferrerInfo();

    public final ScreenViewInfo screenInfo = new ScreenViewInfo();

    public final ErrorInfo errorInfo = new ErrorInfo();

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
