package com.vimeo.stag.generated;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.ExtendedMetaData$TypeAdapter;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.Recording$TypeAdapter;

/**
 * The registry of the project's Stag type adapters: Gson gets the written adapter of a class
 * that has one, and its own reflective adapter for every other class.
 */
public final class Stag {

    private Stag() {
    }

    public static final class Factory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> rawType = type.getRawType();
            if (rawType == Recording.class) {
                return (TypeAdapter<T>) new Recording$TypeAdapter(gson);
            }
            if (rawType == ExtendedMetaData.class) {
                return (TypeAdapter<T>) new ExtendedMetaData$TypeAdapter(gson);
            }
            return null;
        }
    }
}
