/*
 * Buffers log entries as JSON objects, saves them one entry per line in files in the private
 * allLogs directory, and uploads each file as a bulk body to a loggly endpoint, an ELK endpoint,
 * or both. Nearly all state is static: the constructor fills in the shared fields that queueLog,
 * saveLogs and postLogs2 later read, so an instance must exist before those calls. queueLog builds
 * an entry and offerLog places it on pendingLogs while keeping the upload thread alive. saveLogs
 * rewrites timestamps, merges sticky info and appends to the current file, rolling over to a new
 * file and purging old files by size. postLogs2 sends every file and deletes the ones that were
 * accepted.
 */
package com.symerex.client.connect.core.log;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.itv.tv.platform.R;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.diagcodes.MobiCallAdapterFactoriesKt;
import com.symerex.client.util.ServerClock;

import okhttp3.OkHttpClient;

import app.core.logging.LogUploadTask;
import app.flags.overrides.PrefOverrides;
import app.network.interceptor.GzipRequestInterceptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Class to store logs in local files while the app is running, and upload them to loggly and ELK.
 */


public class RemoteLogger
{
    public static final String TAG = RemoteLogger.class.getSimpleName();

    /**
     * Set once, under a lock on RemoteLogger.class, by RemoteLoggerAppender; volatile so the
     * unlocked double-checked read there sees a fully built object.
     */
    public static volatile RemoteLogger instance = null;

    /**
     * Settings for the Remote Logger.
     */
    public static class Settings2
    {
        /**
         * Holds the application context of the given context, so keeping it does not pin a
         * shorter-lived context.
         */
        public final Context context;
        public final String logglyToken;

        /**
         * Passed to RemoteLogger as the loggly tag; the appender fills it with the package name
         * when it is null.
         */
        public String packageName;
        public String logglyServerUrl;
        public String elkUrl;
        public boolean logglyEnabled;
        public boolean elkEnabled;

        /**
         * Defaults to 900 seconds here, but the appender overwrites it from client config.
         */
        public int flushIntervalSecs;

        public int batchSize;

        /**
         * Defaults to 20 * 60 = 1200; the appender only clamps it to zero or more.
         */
        public int initialDelay;

        /** map of properties to include with all logs */
        public Map<String, String> extraProperties;

        /**
         * Byte budget for the whole log directory, not for one file; it becomes maxLogDirSize. The
         * appender replaces the 10,000,000 default with 500000.
         */
        public int maxLogSize;

        public Settings2(final Context context, final String logglyToken) {
            this.logglyEnabled = false;
            this.elkEnabled = true;
            this.flushIntervalSecs = 15 * 60; // once every 15 minutes.
            this.batchSize = 500;
            this.initialDelay = 20 * 60;
            this.extraProperties = new HashMap<>();
            this.logglyToken = logglyToken;
            this.maxLogSize = 10000000;
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Built lazily by RemoteLoggerAppender; every appender construction rewrites its fields.
     */
    public static volatile Settings2 config;

    /**
     * Retrofit endpoints for bulk upload; both send the body as a plain string through the scalars
     * converter, with a JSON content type.
     */
    public interface IBulkLog
    {
        /**
         * Loggly bulk POST; the leading slash makes the path absolute, so it replaces any path in
         * the base URL.
         */
        @Headers("content-type:application/json")
        @POST("/bulk/{token}/tag/{tag}")
        Call<String> log(
                @Path("token") String token,
                @Path("tag") String tag,
                @Body String logData);

        /**
         * ELK PUT to the base URL itself, since "." resolves to the base path.
         */
        @Headers("content-type:application/json")
        @PUT(".")
        Call<String> log(@Body String logData);
    }

    /**
     * Filled in by the constructor; the static methods below dereference these, so they must run
     * after an instance has been built.
     */
    public static Context appContext;
    public static String logglyToken;
    public static String logglyTag;
    public static int flushIntervalSecs;
    public static int batchSize;
    public static int initialDelay;
    public static IBulkLog logglyBulkLog;
    public static IBulkLog elkBulkLog;
    public static Thread uploadThread;
    public static File currentLogFile;
    /**
     * SimpleDateFormat is not thread-safe; only saveLogs formats with it, and that method is
     * synchronized.
     */
    public static SimpleDateFormat dateFormat;

    // ###############################################################################################################
    //
    // These static members are used for all state.
    //
    // ###############################################################################################################

    public static LinkedBlockingQueue<JSONObject> pendingLogs = new LinkedBlockingQueue<>();
    /**
     * Seconds since boot, from the monotonic elapsedRealtime, taken at the start of the last
     * postLogs2 call.
     */
    public static long lastPostTimeSecs = 0;
    public static long lastClockSyncSecs = 0;
    /**
     * Reset to zero at the start of each postLogs2 call.
     */
    public static int postCount = 0;
    /**
     * Fields merged into every stored entry. When the appender builds the logger, this is the same
     * map as Settings2.extraProperties, and saveLogs updates it in place.
     */
    public static Map<String, String> stickyInfo = null;
    /**
     * Limit in bytes on the summed size of all files in allLogs.
     */
    public static int maxLogDirSize = 0;

    /**
     * stream becomes stickyInfo and maxLogSize becomes maxLogDirSize. Both Retrofit instances are
     * always built, so both URLs must be valid base URLs even for a disabled endpoint, because
     * Retrofit rejects a null or malformed base URL.
     */
    public RemoteLogger(final Context appContext,
                         boolean enableLoggly,
                         boolean enableELK,
                         final String logglyToken, final String logglyTag,
                         final String logglyServerUrl,
                         final String elkServerUrl,
                         final int flushIntervalSecs,
                         final int batchSize,
                         final int initialDelay,
                         final Map stream,
                         int maxLogSize) {

        // Assigning through this writes the static fields, so a second instance would replace the
        // shared state.
        this.appContext = appContext;
        this.logglyToken = logglyToken;
        this.logglyTag = logglyTag;
        this.flushIntervalSecs = flushIntervalSecs;
        this.batchSize = batchSize;
        this.initialDelay = initialDelay;
        this.stickyInfo = stream;
        this.maxLogDirSize = maxLogSize;

        // Find the most recent file to append logs to
        File[] children = appContext.getDir("allLogs", Context.MODE_PRIVATE).listFiles();
        // No files yet, so saveLogs creates one on its first write.
        if (children == null || children.length == 0) {
            currentLogFile = null;
        } else {
            // Resumes appending to the most recently modified file; for files modified at 100, 300
            // and 200, the one at 300 is chosen.
            currentLogFile = children[0];
            for (int i = 1; i < children.length; i++) {
                if (currentLogFile.lastModified() < children[i].lastModified()) {
                    currentLogFile = children[i];
                }
            }
        }

        // Formats epoch milliseconds as local date-time with milliseconds and a numeric zone
        // offset; Locale.US fixes the locale-dependent parts of the output.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

        // Plain client for loggly; both clients allow up to two minutes to connect and up to two
        // minutes to read.
        OkHttpClient.Builder okHttpClientBuilder =
                new OkHttpClient.Builder().readTimeout(2, TimeUnit.MINUTES).connectTimeout(2, TimeUnit.MINUTES);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        //Use this OkHttpClient for Calls where response logging is required
        OkHttpClient.Builder okHttpLoggingClientBuilder =
                new OkHttpClient.Builder()
                        .readTimeout(2, TimeUnit.MINUTES)
                        .connectTimeout(2, TimeUnit.MINUTES)
                        .addInterceptor(new GzipRequestInterceptor())
                        .addInterceptor(new MobiRestConnector.LoggingHeadersInterceptor());
        // The ELK client adds GzipRequestInterceptor and LoggingHeadersInterceptor, which the
        // loggly client lacks.
        OkHttpClient okHttpLoggingClient = okHttpLoggingClientBuilder.build();
        Retrofit logglyRetrofit = null, elkRetrofit = null;

        // We create a loggly and elk Bulk instance both. Create their respective urls from the config

        logglyRetrofit = new Retrofit.Builder().baseUrl(logglyServerUrl)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create()).build();

        // The ELK Retrofit also gets the call adapter factories from MobiCallAdapterFactoriesKt;
        // the IBulkLog methods still declare Call.
        elkRetrofit = MobiCallAdapterFactoriesKt.addMobiCallAdapterFactories(
                new Retrofit.Builder().baseUrl(elkServerUrl)
                        .client(okHttpLoggingClient)
                        .addConverterFactory(ScalarsConverterFactory.create()))
                .build();


        // A null service turns that endpoint off, and postLogs2 skips it.
        logglyBulkLog = enableLoggly ? logglyRetrofit.create(IBulkLog.class) : null;
        elkBulkLog = enableELK ? elkRetrofit.create(IBulkLog.class) : null;

        // Starts a thread only if none is alive.
        startUploadThread();
    }

    /**
     * Call when the app is ready to upload logs immediately.
     */
    public synchronized static void forceUpload()
    {
        // Interrupts the upload thread and waits for it to end; synchronized, so overlapping
        // callers run one after the other. uploadThread must already be set.
        uploadThread.interrupt();
        try {
            uploadThread.join();
        } catch (Exception ex) {
            Log.e(TAG, "got unexpected Exception during force upload: " + ex);
        }
    }

    /**
     * Builds a JSON log entry from the given values and queues it.
     *
     * @param name  log name
     * @param value log value
     */
    public static void queueLog(final String name, final Object value, final String level, final long timestamp,
                                final Map<String, Object> properties) {
        // Fixed fields go in first, so a property keyed tag, level, message or timestamp
        // overwrites them; servertime and servertimedelta go in last and win. properties must not
        // be null, because the loop dereferences it.
        JSONObject jsonObj = new JSONObject();
        try {
            // Epoch milliseconds here; saveLogs later replaces the value with a formatted string.
            jsonObj.put("timestamp", timestamp);
            jsonObj.put("tag", name);
            jsonObj.put("level", level);
            jsonObj.put("message", value);
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                jsonObj.put(entry.getKey(), entry.getValue());
            }
            jsonObj.put("servertime", ServerClock.getInstance().currentTimeMillis());
            jsonObj.put("servertimedelta", ServerClock.getInstance().serverTimeDelta);
            offerLog(jsonObj);
        } catch (JSONException jsonException) {
            Log.e(TAG, "Could not save log due to JSONException: " + jsonException);
        }
    }

    /**
     * Restarts the upload thread first if it has died. The queue's capacity is Integer.MAX_VALUE,
     * so offer in practice neither blocks nor drops entries.
     */
    public static void offerLog(final JSONObject jsobj) {
        if (!uploadThread.isAlive()) {
            startUploadThread();
        }

        PrefOverrides.applyBoolean(R.string.pref_config_print_remote_log_objects_to_console);
        if (Boolean.TRUE.equals(null)) {
            try {
                Log.v(TAG,  "Logging: " + jsobj.toString(4));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        pendingLogs.offer(jsobj);
    }

    /**
     * Save all newly generated logs to disk.
     */
    public static synchronized void saveLogs(List<JSONObject> logs) {
        // An empty batch touches no file, so neither rollover nor purge happens.
        if (logs.isEmpty()) return;

        try {
            // Purge oldest file if exceeding the maximum log directory size
            File[] children = appContext.getDir("allLogs", Context.MODE_PRIVATE).listFiles();
            // Sums every file in allLogs. For example, files of 300000 and 250000 bytes total
            // 550000, which is over a 500000 limit, so the older file is deleted before writing.
            long logsSize = 0;
            if (children != null && children.length > 0) {
                for (File file : children) {
                    logsSize += file.length();
                }
            }
            if (logsSize > maxLogDirSize) {
                int count = children == null ? 0 : children.length;
                // Only one file is deleted per call, so the directory can stay over the limit
                // across several calls. With one file or none over the limit, the method returns
                // and this batch is not written.
                if(count > 1) {
                    getOldestLogFile().delete();
                } else {
                    return;
                }
            }
            // Either update the current file or create a new one
            if (currentLogFile == null || currentLogFile.length() > 1000000) {
                // name this file by the current time in ms since Jan 1 1970
                currentLogFile = new File(appContext.getDir(
                        "allLogs", Context.MODE_PRIVATE), Long.toString(System.currentTimeMillis()));
            }

            // Opened in append mode so earlier entries in the file are kept.
            PrintStream ps = new PrintStream(new FileOutputStream(currentLogFile, true));
            for (JSONObject thisEntry : logs) {
                try {
                    // Entries carrying update-sticky-info change stickyInfo for this and later
                    // entries and are not written themselves; they need both key and msg.
                    if(thisEntry.has("update-sticky-info")) {
                        stickyInfo.put(thisEntry.getString("key"), thisEntry.getString("msg"));
                        continue;
                    }
                    // Both times are turned from epoch milliseconds into strings; servertime must
                    // be present, which queueLog ensures.
                    long epochTime = thisEntry.getLong("timestamp");
                    thisEntry.remove("timestamp");
                    thisEntry.put("timestamp", dateFormat.format(epochTime));
                    long servertime = thisEntry.getLong("servertime");
                    thisEntry.remove("servertime");
                    thisEntry.put("servertime", dateFormat.format(servertime));

                    // Sticky keys overwrite any field of the same name in the entry.
                    if (!stickyInfo.isEmpty()) {
                        for (String key : stickyInfo.keySet()) {
                            thisEntry.put(key, stickyInfo.get(key));
                        }
                    }
                }
                catch(JSONException e) {
                    // The entry is still written, with whatever conversions finished before the
                    // exception.
                    Log.e(TAG, "Got unexpected JSONException during preparation of json for storage: " + e);
                }
                // Keeps each entry on exactly one line, the format postLogs2 reads back line by
                // line.
                ps.println(thisEntry.toString().replace("\n", "\\n"));
            }
            ps.close();
        }
        catch (FileNotFoundException e) {
            Log.e(TAG, "Got unexpected FileNotFoundException while opening log file: " + e);
        }
    }

    /**
     * Picks the file with the smallest lastModified, or null when the directory is empty; saveLogs
     * calls it only when two or more files exist.
     */
    public static File getOldestLogFile(){
        File[] children = appContext.getDir("allLogs", Context.MODE_PRIVATE).listFiles();
        if (children == null || children.length ==0) {
            return null;
        } else {
            File oldestFile = children[0];
            for (int i = 1; i < children.length; i++) {
                if (oldestFile.lastModified() > children[i].lastModified()) {
                    oldestFile = children[i];
                }
            }
            return oldestFile;
        }
    }

    /**
     * Sends each file in allLogs as one body, with its entries joined by newlines. The network
     * calls are synchronous, so this must not run on the Android main thread.
     */
    public static void postLogs2() {
        Log.i(TAG, "postLogs() called");
        lastPostTimeSecs = SystemClock.elapsedRealtime()/1000;
        postCount = 0;

        // upload all old logs
        for (File file : appContext.getDir("allLogs", Context.MODE_PRIVATE).listFiles()) {
            StringBuilder json = new StringBuilder();
            int loggedMessagesCount = 0;
            // A read failure stops the loop, leaving this file and all later files for the next
            // call.
            try (FileInputStream relevantFile = new FileInputStream(file);
                 BufferedReader bufRead = new BufferedReader(new InputStreamReader(relevantFile));) {

                String line = null;
                while ((line = bufRead.readLine()) != null) {
                    json.append(line).append('\n');
                    loggedMessagesCount++;
                }
                Log.i(TAG, "found "+loggedMessagesCount+" logs");
            } catch (FileNotFoundException e) {
                Log.i(TAG, "postLogs() FileNotFoundException: " + e);
                break;
            } catch (IOException e){
                Log.i(TAG, "postLogs() IOException: " + e);
                break;
            }

            String jsonStr = json.toString();
            // An empty file ends the method, so files after it are not sent in this call.
            if (jsonStr.isEmpty()) {
                Log.i(TAG, "postLogs() json is empty");
                return;
            }

            boolean ok = false;
            // The file is removed after a successful upload; when ELK answers, its response decides over loggly's
            if (logglyBulkLog != null) {
                try {
                    // Only status 200 counts as success.
                    Response<String> response = logglyBulkLog.log(logglyToken, logglyTag, json.toString()).execute();
                    Log.i(TAG, "loggly POST response: " + response.toString());
                    if (response.code() == 200) {
                        ok = true;
                    }
                } catch (IOException e) {
                    Log.i(TAG, "loggly postLogs() IOException error: " + e.getMessage());
                }
            }

            if (elkBulkLog != null) {
                try {
                    Response<String> response = elkBulkLog.log(json.toString()).execute();
                    Log.i(TAG, "elklogger PUT response: " + response.toString());
                    // If the ELK call throws, ok keeps loggly's result.
                    ok = response.code() == 200;
                } catch (IOException e) {
                    Log.i(TAG, "elklogger postLogs() IOException error: " + e.getMessage());
                }
            }

            if (ok) {
                // The deleted file may have been the current file, so clearing currentLogFile
                // makes the next saveLogs start a new one.
                file.delete();
                currentLogFile = null;
            }
        }
    }

    /**
     * Synchronized so two callers cannot both start a thread; a new Thread is created because a
     * finished Java thread cannot be started again.
     */
    public static synchronized void startUploadThread() {
        if (uploadThread == null || !uploadThread.isAlive()) {
            uploadThread = new Thread(LogUploadTask.INSTANCE);
            uploadThread.start();
        }
    }

}
