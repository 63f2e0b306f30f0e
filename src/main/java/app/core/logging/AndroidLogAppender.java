package app.core.logging;

import android.util.Log;

import com.symerex.client.connect.core.log.event.EventConstants;

import f0.a.b.m;

import java.util.Objects;

import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

public class AndroidLogAppender extends f0.a.b.b {
    public AndroidLogAppender(f0.a.b.g messageLayout) {
        super();
        this.b = TAG;
        // The tag layout uses the category pattern, so the Android tag is the logger name.
        this.layout = new m("%c");
        this.a_4 = messageLayout;
    }

    @Override
    public void j(LoggingEvent event) {
        Object eventLevel = event.h;
        // Levels outside the mapped set fall back to DEBUG for the threshold check.
        EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        if (eventLevel == Level.p || eventLevel == Level.o) {
            level = EventConstants.LogLevel.VERBOSE;
        } else if (eventLevel == Level.n) {
            level = EventConstants.LogLevel.DEBUG;
        } else if (eventLevel == Level.m) {
            level = EventConstants.LogLevel.INFO;
        } else if (eventLevel == Level.l) {
            level = EventConstants.LogLevel.WARN;
        } else if (eventLevel == Level.k) {
            level = EventConstants.LogLevel.ERROR;
        }
        Logger2 logger = Logger2.getInstance();
        Objects.requireNonNull(logger);
        // Events below the configured Logger2 level are dropped before reaching the Android log.
        if ((logger.logLevel.ordinal() <= level.ordinal() ? 1 : 0) != 0) {
            // Dispatches on the raw integer level from 5000 to 50000; any other value is silently
            // ignored.
            switch (((Level) event.h).f) {
                case 5000:
                    if (event.i() != null) {
                        // The throwable is passed so the Android log also records its stack trace.
                        Log.v(this.layout.b(event), this.a_4.b(event), event.i().f);
                        return;
                    } else {
                        Log.v(this.layout.b(event), this.a_4.b(event));
                        return;
                    }
                case 10000:
                    if (event.i() != null) {
                        Log.d(this.layout.b(event), this.a_4.b(event), event.i().f);
                        return;
                    } else {
                        Log.d(this.layout.b(event), this.a_4.b(event));
                        return;
                    }
                case 20000:
                    if (event.i() != null) {
                        Log.i(this.layout.b(event), this.a_4.b(event), event.i().f);
                        return;
                    } else {
                        Log.i(this.layout.b(event), this.a_4.b(event));
                        return;
                    }
                case 30000:
                    if (event.i() != null) {
                        Log.w(this.layout.b(event), this.a_4.b(event), event.i().f);
                        return;
                    } else {
                        Log.w(this.layout.b(event), this.a_4.b(event));
                        return;
                    }
                case 40000:
                    if (event.i() != null) {
                        Log.e(this.layout.b(event), this.a_4.b(event), event.i().f);
                        return;
                    } else {
                        Log.e(this.layout.b(event), this.a_4.b(event));
                        return;
                    }
                // The highest level goes to Log.wtf, which may terminate the process depending on
                // system settings.
                case 50000:
                    if (event.i() != null) {
                        Log.wtf(this.layout.b(event), this.a_4.b(event), event.i().f);
                        return;
                    } else {
                        Log.wtf(this.layout.b(event), this.a_4.b(event));
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public void close() {
    }

    public static final String TAG = "k";

    // produces the Android log tag for an event
    public f0.a.b.g layout;
}
