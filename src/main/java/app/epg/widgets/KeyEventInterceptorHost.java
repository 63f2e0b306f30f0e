package app.epg.widgets;

/** A view that lets a KeyEventInterceptor see its key events first; null removes it. */
public interface KeyEventInterceptorHost {
    void setKeyEventInterceptor(KeyEventInterceptor keyEventInterceptor);
}
