/*
 * Converts ExtendedMetaData objects to and from JSON objects for Gson, one streaming token at a
 * time. write emits fieldName as a string and fieldValue as a string array, and leaves out
 * whichever is null. read takes the members in any order, fills a new instance and ignores keys it
 * does not know.
 */
package com.symerex.client.rest.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.List;

public final class ExtendedMetaData$TypeAdapter extends TypeAdapter<ExtendedMetaData> {

   private final Gson mGson;

   private final TypeAdapter<List<String>> stringListAdapter;

   public ExtendedMetaData$TypeAdapter(final Gson gson) {
      mGson = gson;

      // Wraps Gson's string adapter in a list adapter, so a JSON array of strings becomes a
      // List<String> and back; reads and writes both use it.
      stringListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(TypeAdapters.STRING, new KnownTypeAdapters.ListInstantiator<>());
   }

   @Override
   public void write(final JsonWriter out, final ExtendedMetaData value) throws IOException {
      if (value == null) {
         out.nullValue();
         return;
      }

      out.beginObject();

      if (value.fieldName != null) {
         out.name("fieldName");
         TypeAdapters.STRING.write(out, value.fieldName);
      }

      if (value.fieldValue != null) {
         out.name("fieldValue");
         stringListAdapter.write(out, value.fieldValue);
      }

      out.endObject();
   }

   @Override
   public ExtendedMetaData read(final JsonReader in) throws IOException {
      final JsonToken firstToken = in.peek();
      if (JsonToken.NULL == firstToken) {
         in.nextNull();
         return null;
      } else if (JsonToken.BEGIN_OBJECT != firstToken) {
         // Any other token, such as a bare string or an array, is consumed and yields null instead
         // of an exception.
         in.skipValue();
         return null;
      }

      in.beginObject();

      final ExtendedMetaData result = new ExtendedMetaData();

      while(in.hasNext()) {
         final String name = in.nextName();

         switch (name) {
         case "fieldName":
            result.fieldName = TypeAdapters.STRING.read(in);
            break;

         case "fieldValue":
            result.fieldValue = stringListAdapter.read(in);
            break;

         default:
            // Skipping the whole value, nested parts included, leaves the reader on the next name.
            in.skipValue();
            break;
         }
      }

      in.endObject();

      return result;
   }

   public static final TypeToken<ExtendedMetaData> TYPE_TOKEN = TypeToken.get(ExtendedMetaData.class);
}
