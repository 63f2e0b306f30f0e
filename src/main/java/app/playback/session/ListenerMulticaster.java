/*
 * Answers the Object methods by the proxy's identity. Every other call is replayed, in order, on
 * each listener in the session's list, and the handler then returns null.
 */
package app.playback.session;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Behind a session's listener proxy: each call is made on every listener the session holds.
 */
public class ListenerMulticaster implements InvocationHandler {
    public final MediaSessionController session;

    public ListenerMulticaster(MediaSessionController session) {
        this.session = session;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Identity-based equals and hashCode let the proxy be compared and stored like any plain
        // object; every other Object method, such as toString, gets the descriptive name.
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "PlaybackListener proxy of " + session;
            }
        }
        for (MediaSessionController.PlaybackListener listener : session.listeners) {
            try {
                method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                // Rethrows the listener's own exception rather than the reflection wrapper, and
                // the listeners after it in the list are not called.
                throw e.getCause();
            }
        }
        return null;
    }
}
