package app.epg.widgets;

import android.view.KeyEvent;

/** Sees a view's key events before the view does; true consumes the event. */
public interface KeyEventInterceptor {
    boolean handleKey(KeyEvent event);
}
