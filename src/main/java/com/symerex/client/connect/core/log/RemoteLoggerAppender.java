/*
 * Feeds log4j events into RemoteLogger after filtering them by category and level. Constructing it
 * fills the shared RemoteLogger.config from resources and client config, clamps the values, and
 * creates the single RemoteLogger instance, which starts the upload thread. append drops excluded
 * categories, builds a message and queues it with the manager's base properties when its level is
 * enabled. close starts a force upload in the background.
 */
package com.symerex.client.connect.core.log;

import android.content.Context;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.remotelogging.RemoteLoggingManager;
import com.symerex.client.rest.data.remotelogging.RemoteLoggingConfigData;

import app.core.logging.ForceUploadErrorHandler;
import app.content.util.ServiceLocator;
import app.di.AppComponent2;

import org.apache.log4j.AppenderSkeleton;

import rx.Completable;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

import rx.schedulers.Schedulers;

public class RemoteLoggerAppender extends AppenderSkeleton {

    /**
     * Consulted only when RemoteLoggingManager has no remote config; matched exactly and
     * case-sensitively against the event's category name.
     */
    public static final Set<String> excludedTags;

    static {
        excludedTags = new HashSet<String>() {
            {
                add("Analytics");
                add("ClientConfig");
                add("ConsoleLogger");
                add("CountlyLogger");
                add("EASAlertListener");
                add("EpgDataLoader");
                add("GreenDaoLookup");
                add("LoadingFragment");
                add("MenuRowPresenter");
                add("MobiLog");
                add("MobiTalsaRaProvider");
                add("MultiSectionLoader");
                add("PlaybackAuthenticator");
                add("PlaybackOverlayFragment");
                add("ServerClock");
                add("TVMainActivity");
                add("VideoEngagementTask");
                add("TalsaRaListener");
                add("com.symerex.client.config.ClientConfig");
                add("com.symerex.client.personalization.UserPrefsModel");
                add("com.symerex.client.vending.offers.OffersDataSourceImpl");
                add("com.pusher.client.connection.websocket.WebSocketConnection");
            }
        };
    }

    public final static String SIMPLE_NAME = RemoteLoggerAppender.class.getSimpleName();

    /**
     * Config fields are rewritten on every construction, but the RemoteLogger is created only
     * once, so values from a later construction do not reach the static fields of a logger that
     * already exists.
     */
    public RemoteLoggerAppender(Context context){
        super();
        name = SIMPLE_NAME;
        final String logglyToken = context.getString(R.string.loggly_token);
        final String logglyServerUrl = context.getString(R.string.loggly_server_url);
        // Replaces the {carrierproductversion} placeholder in the ELK URL with the carrier product
        // version from the REST settings.
        final String elkUrl = context.getString(R.string.elk_url).replace("{carrierproductversion}", ((AppComponent2.ApiComponent) AppManager.dependencies).restSettingsProvider.get().getCarrierProductVersion());


        // Double-checked creation; because config is volatile, the unlocked first check sees a
        // complete object.
        if (RemoteLogger.config == null) {
            synchronized (RemoteLogger.class) {
                if (RemoteLogger.config == null) {

                    RemoteLogger.config = new RemoteLogger.Settings2(context, logglyToken);

                }
            }
        }

        RemoteLogger.Settings2 remoteLoggerConfig = RemoteLogger.config;

        // Loggly needs both the resource flag and the client config flag; ELK depends on client
        // config alone.
        remoteLoggerConfig.logglyEnabled = context.getResources().getBoolean(R.bool.enable_loggly) && ServiceLocator.getClientConfig().getBoolean("enable_loggly_logging");
        remoteLoggerConfig.elkEnabled = ServiceLocator.getClientConfig().getBoolean("enable_elk_logging");
        remoteLoggerConfig.logglyServerUrl = logglyServerUrl;
        remoteLoggerConfig.elkUrl = elkUrl;
        final int incomingBatchSize = ((AppComponent2.ApiComponent) AppManager.dependencies).getClientConfig().getInt("logging_batch_size");
        // A missing or non-positive batch size falls back to 1000; for example, 0 gives 1000 and
        // 250 stays 250.
        remoteLoggerConfig.batchSize = (incomingBatchSize > 0) ? incomingBatchSize : 1000;
        final int incomingFlushDuration = ((AppComponent2.ApiComponent) AppManager.dependencies).getClientConfig().getInt("logging_flush_duration_secs");
        // The flush interval uses the same fallback, with a default of 60 seconds.
        remoteLoggerConfig.flushIntervalSecs = (incomingFlushDuration > 0) ? incomingFlushDuration : 60;
        remoteLoggerConfig.maxLogSize = 500000;//Total log directory size in bytes.
        // Setup some necessary defaults for RemoteLogger.Settings2
        if (remoteLoggerConfig.packageName == null) {
            // The package name becomes the loggly tag passed to RemoteLogger.
            remoteLoggerConfig.packageName = remoteLoggerConfig.context.getPackageName();
        }
        // Reached only when the resource string is null.
        if (remoteLoggerConfig.logglyServerUrl == null) {
            remoteLoggerConfig.logglyServerUrl = "https://logs-01.loggly.com";
        }

        // Clamps the flush interval to at least 5 s, the batch size to at least 1, the initial
        // delay to at least 0 and the directory size to at least 1000 bytes. The initial delay is
        // never set here, so it keeps the Settings2 default of 1200.
        if (remoteLoggerConfig.flushIntervalSecs < 5) {
            remoteLoggerConfig.flushIntervalSecs = 5;
        }
        if (remoteLoggerConfig.batchSize < 1) {
            remoteLoggerConfig.batchSize = 1;
        }
        if (remoteLoggerConfig.initialDelay < 0) {
            remoteLoggerConfig.initialDelay = 0;
        }
        if (remoteLoggerConfig.maxLogSize < 1000) {
            remoteLoggerConfig.maxLogSize = 1000;
        }
        // Construct the remote logger, triggering upload task
        if (RemoteLogger.instance == null) {
            synchronized (RemoteLogger.class) {
                if (RemoteLogger.instance == null) {
                    // extraProperties becomes RemoteLogger.stickyInfo, so sticky updates in
                    // saveLogs change this same map.
                    RemoteLogger.instance = new RemoteLogger(remoteLoggerConfig.context,
                            remoteLoggerConfig.logglyEnabled,
                            remoteLoggerConfig.elkEnabled,
                            remoteLoggerConfig.logglyToken,
                            remoteLoggerConfig.packageName,
                            remoteLoggerConfig.logglyServerUrl,
                            remoteLoggerConfig.elkUrl,
                            remoteLoggerConfig.flushIntervalSecs,
                            remoteLoggerConfig.batchSize,
                            remoteLoggerConfig.initialDelay,
                            remoteLoggerConfig.extraProperties,
                            remoteLoggerConfig.maxLogSize);
                }
            }
        }
    }

    @Override
    public boolean requiresLayout() {
        // Always returns false.
        return false;
    }

    @Override
    protected void append(final LoggingEvent event) {
        // When remote config exists, its exclusion list replaces the static excludedTags set
        // entirely.
        RemoteLoggingManager remoteLoggingmanager = RemoteLoggingManager.INSTANCE;
        if(RemoteLoggingManager.remoteLoggingConfig != null){
            RemoteLoggingConfigData.RemoteLoggingConfig config = RemoteLoggingManager.remoteLoggingConfig;
            if (config != null) {
                boolean isExcluded =false;
                Set<String> exclusionList = config.exclusion_list;
                if(exclusionList!=null) {
                    String tag = event.categoryName;
                    // The category is lower-cased before lookup, so entries in the remote list
                    // must be lower case to match.
                    tag = tag.toLowerCase();
                    isExcluded = exclusionList.contains(tag);
                }
                if(isExcluded)
                    return;
            }
        } else if (excludedTags.contains(event.categoryName)){
            return;
        }

        // For example, an event whose message is "started", logged on thread main, becomes "main
        // thread - started".
        final String message = event.getThreadName() + " thread - " + event.getRenderedMessage();
        // Copies the base properties, so the entry uses the values as they were at the time of
        // this event.
        final Map<String, Object> baseProps = Collections.unmodifiableMap(new HashMap<String, Object>(RemoteLoggingManager.baseProperties));
        final Level level = (Level) event.getLevel();
        final int result = level.toInt();
        // Log4j levels map to ints: 5000 trace, 10000 debug, 20000 info, 30000 warn, 40000 error.
        // FATAL (50000) and any other level have no case and are not queued. Warn is sent as
        // "warning".
        switch (result) {
            case 5000:
                if(remoteLoggingmanager.isLogLevelEnabled(RemoteLoggingConfigData.LogLevel.trace)) {
                    RemoteLogger.queueLog(event.categoryName, message, "trace", System.currentTimeMillis(), baseProps);
                }
                break;
            case 10000: {
                if(remoteLoggingmanager.isLogLevelEnabled(RemoteLoggingConfigData.LogLevel.debug)) {
                    RemoteLogger.queueLog(event.categoryName, message, "debug", System.currentTimeMillis(), baseProps);
                }
                break;
            }
            case 20000: {
                if(remoteLoggingmanager.isLogLevelEnabled(RemoteLoggingConfigData.LogLevel.info)) {
                    RemoteLogger.queueLog(event.categoryName, message, "info", System.currentTimeMillis(), baseProps);
                }
                break;
            }
            case 30000: {
                if(remoteLoggingmanager.isLogLevelEnabled(RemoteLoggingConfigData.LogLevel.warn)) {
                    RemoteLogger.queueLog(event.categoryName, message, "warning", System.currentTimeMillis(), baseProps);
                }
                break;
            }
            case 40000: {
                if(remoteLoggingmanager.isLogLevelEnabled(RemoteLoggingConfigData.LogLevel.error)) {
                    RemoteLogger.queueLog(event.categoryName, message, "error", System.currentTimeMillis(), baseProps);
                }
                break;
            }
        }
    }

    @Override
    public void close() {
            // Runs forceUpload on the io scheduler, so close returns at once without waiting for
            // the upload; errors go to ForceUploadErrorHandler and are then swallowed.
            Completable.fromAction(RemoteLogger::forceUpload)
                    .doOnError(ForceUploadErrorHandler.INSTANCE)
                    .onErrorComplete()
                    .subscribeOn(Schedulers.io())
                    .subscribe();
    }
}
