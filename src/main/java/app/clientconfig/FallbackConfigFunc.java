/*
 * An RxJava Func1 step that passes a non-null config through unchanged and otherwise substitutes
 * the copy saved by RemoteConfigFunc. That copy can itself be null when nothing was saved or it
 * fails to parse.
 */
package app.clientconfig;

import android.content.Context;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import rx.functions.Func1;

import org.json.JSONObject;

/**
 * Falls back to the last saved config when the given config is null.
 */
public final class FallbackConfigFunc implements Func1 {
    public final Context context;

    public FallbackConfigFunc(final Context context) {
        this.context = context;
    }

    @Override
    public Object call(final Object config) {
        // Any input that is not a JSONObject throws ClassCastException here.
        JSONObject jsonObject = (JSONObject) config;
        if (jsonObject == null) {
            Logger2.getInstance().log(ClientConfigLoader.tag, EventConstants.LogLevel.ERROR, "Attempting to load last saved config from shared prefs");
            jsonObject = ClientConfigLoader.loadSavedConfig(context);
        }

        return jsonObject;
    }
}
