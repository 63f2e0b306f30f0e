/*
 * Converts Recording objects to and from JSON objects for Gson, field by field. write always emits
 * the seven fields _objectId, _last_update_time, end_time, expiry_time, recording_end_time,
 * recording_start_time and start_time through JsonWriter.value. It emits each string or
 * string-list field only when it is non-null. read accepts the keys in any order, fills a fresh
 * Recording, parses those seven fields through StringUtils.readTime and skips unknown keys. One
 * string-list adapter, built in the constructor, serves category, sku_id, genre_list and
 * thumbnail_formats in both directions.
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

import app.tvcontroller.StringUtils;

import java.io.IOException;
import java.util.List;

public final class Recording$TypeAdapter extends TypeAdapter<Recording> {

   private final Gson mGson;

   private final TypeAdapter<List<String>> stringListAdapter;

   public Recording$TypeAdapter(final Gson gson) {
      mGson = gson;

      // Gson's string adapter wrapped in a list adapter whose instantiator supplies the List that
      // each read fills.
      stringListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(TypeAdapters.STRING, new KnownTypeAdapters.ListInstantiator<>());
   }

   @Override
   public void write(final JsonWriter out, final Recording value) throws IOException {
      // A null Recording becomes JSON null, which read turns back into null.
      if (value == null) {
         out.nullValue();
         return;
      }

      out.beginObject();

      // There is no null check for the fields written with out.value, so they always appear in the
      // output, even at their default values.
      out.name("_objectId");
      out.value(value._objectId);

      if (value._category != null) {
         out.name("_category");
         TypeAdapters.STRING.write(out, value._category);
      }

      out.name("_last_update_time");
      out.value(value._last_update_time);

      // category goes out as a string array, while _category above is a single string under its
      // own key.
      if (value.category != null) {
         out.name("category");
         stringListAdapter.write(out, value.category);
      }

      if (value.channel_id != null) {
         out.name("channel_id");
         TypeAdapters.STRING.write(out, value.channel_id);
      }

      if (value.child_protection_rating != null) {
         out.name("child_protection_rating");
         TypeAdapters.STRING.write(out, value.child_protection_rating);
      }

      if (value.client_device_id != null) {
         out.name("client_device_id");
         TypeAdapters.STRING.write(out, value.client_device_id);
      }

      out.name("end_time");
      out.value(value.end_time);

      out.name("expiry_time");
      out.value(value.expiry_time);

      if (value.id != null) {
         out.name("id");
         TypeAdapters.STRING.write(out, value.id);
      }

      if (value.name != null) {
         out.name("name");
         TypeAdapters.STRING.write(out, value.name);
      }

      if (value.post_roll_duration != null) {
         out.name("post_roll_duration");
         TypeAdapters.STRING.write(out, value.post_roll_duration);
      }

      if (value.profile_id != null) {
         out.name("profile_id");
         TypeAdapters.STRING.write(out, value.profile_id);
      }

      if (value.program_id != null) {
         out.name("program_id");
         TypeAdapters.STRING.write(out, value.program_id);
      }

      out.name("recording_end_time");
      out.value(value.recording_end_time);

      out.name("recording_start_time");
      out.value(value.recording_start_time);

      if (value.recording_status != null) {
         out.name("recording_status");
         TypeAdapters.STRING.write(out, value.recording_status);
      }

      if (value.recording_stb_error_code != null) {
         out.name("recording_stb_error_code");
         TypeAdapters.STRING.write(out, value.recording_stb_error_code);
      }

      if (value.recording_stb_status != null) {
         out.name("recording_stb_status");
         TypeAdapters.STRING.write(out, value.recording_stb_status);
      }

      if (value.series_id != null) {
         out.name("series_id");
         TypeAdapters.STRING.write(out, value.series_id);
      }

      if (value.series_name != null) {
         out.name("series_name");
         TypeAdapters.STRING.write(out, value.series_name);
      }

      if (value.shared_ref_id != null) {
         out.name("shared_ref_id");
         TypeAdapters.STRING.write(out, value.shared_ref_id);
      }

      out.name("start_time");
      out.value(value.start_time);

      if (value.sku_id != null) {
         out.name("sku_id");
         stringListAdapter.write(out, value.sku_id);
      }

      if (value.media_id != null) {
         out.name("media_id");
         TypeAdapters.STRING.write(out, value.media_id);
      }

      if (value.rec_uid != null) {
         out.name("rec_uid");
         TypeAdapters.STRING.write(out, value.rec_uid);
      }

      if (value.backend_channel_id != null) {
         out.name("backend_channel_id");
         TypeAdapters.STRING.write(out, value.backend_channel_id);
      }

      if (value.genre_list != null) {
         out.name("genre_list");
         stringListAdapter.write(out, value.genre_list);
      }

      if (value.actual_start_time != null) {
         out.name("actual_start_time");
         TypeAdapters.STRING.write(out, value.actual_start_time);
      }

      if (value.media_class != null) {
         out.name("media_class");
         TypeAdapters.STRING.write(out, value.media_class);
      }

      if (value.guide_provider != null) {
         out.name("guide_provider");
         TypeAdapters.STRING.write(out, value.guide_provider);
      }

      if (value.description != null) {
         out.name("description");
         TypeAdapters.STRING.write(out, value.description);
      }

      if (value.media_aspect_ratio != null) {
         out.name("media_aspect_ratio");
         TypeAdapters.STRING.write(out, value.media_aspect_ratio);
      }

      if (value.netpvr_shard_id != null) {
         out.name("netpvr_shard_id");
         TypeAdapters.STRING.write(out, value.netpvr_shard_id);
      }

      if (value.thumbnail_id != null) {
         out.name("thumbnail_id");
         TypeAdapters.STRING.write(out, value.thumbnail_id);
      }

      if (value.thumbnail_formats != null) {
         out.name("thumbnail_formats");
         stringListAdapter.write(out, value.thumbnail_formats);
      }

      // Keys come out in this fixed order, but read does not depend on it.
      out.endObject();
   }

   @Override
   public Recording read(final JsonReader in) throws IOException {
      // peek looks at the next token without consuming it, so each branch below consumes exactly
      // one value and keeps the reader aligned.
      final JsonToken firstToken = in.peek();
      if (JsonToken.NULL == firstToken) {
         in.nextNull();
         return null;
      } else if (JsonToken.BEGIN_OBJECT != firstToken) {
         // A value that is not an object, such as a string or an array, is consumed whole and
         // yields null instead of an exception.
         in.skipValue();
         return null;
      }

      in.beginObject();

      // Keys missing from the JSON leave this instance's constructor defaults in place; an empty
      // object yields a Recording that holds only those defaults.
      final Recording result = new Recording();

      while(in.hasNext()) {
         // A key repeated within one object overwrites the earlier value, so the last occurrence
         // wins.
         final String name = in.nextName();

         switch (name) {
         case "_objectId":
            // readTime gets the reader and the field's current value, which here is the
            // constructor default unless an earlier duplicate key set it; its result replaces the
            // field.
            result._objectId = StringUtils.readTime(in, result._objectId);
            break;

         case "_category":
            // TypeAdapters.STRING returns null for JSON null and turns a number or boolean into
            // its text, so these string fields also accept those tokens.
            result._category = TypeAdapters.STRING.read(in);
            break;

         case "_last_update_time":
            result._last_update_time = StringUtils.readTime(in, result._last_update_time);
            break;

         case "category":
            result.category = stringListAdapter.read(in);
            break;

         case "channel_id":
            result.channel_id = TypeAdapters.STRING.read(in);
            break;

         case "child_protection_rating":
            result.child_protection_rating = TypeAdapters.STRING.read(in);
            break;

         case "client_device_id":
            result.client_device_id = TypeAdapters.STRING.read(in);
            break;

         case "end_time":
            result.end_time = StringUtils.readTime(in, result.end_time);
            break;

         case "expiry_time":
            result.expiry_time = StringUtils.readTime(in, result.expiry_time);
            break;

         case "id":
            result.id = TypeAdapters.STRING.read(in);
            break;

         case "name":
            result.name = TypeAdapters.STRING.read(in);
            break;

         case "post_roll_duration":
            result.post_roll_duration = TypeAdapters.STRING.read(in);
            break;

         case "profile_id":
            result.profile_id = TypeAdapters.STRING.read(in);
            break;

         case "program_id":
            result.program_id = TypeAdapters.STRING.read(in);
            break;

         case "recording_end_time":
            result.recording_end_time = StringUtils.readTime(in, result.recording_end_time);
            break;

         case "recording_start_time":
            result.recording_start_time = StringUtils.readTime(in, result.recording_start_time);
            break;

         case "recording_status":
            result.recording_status = TypeAdapters.STRING.read(in);
            break;

         case "recording_stb_error_code":
            result.recording_stb_error_code = TypeAdapters.STRING.read(in);
            break;

         case "recording_stb_status":
            result.recording_stb_status = TypeAdapters.STRING.read(in);
            break;

         case "series_id":
            result.series_id = TypeAdapters.STRING.read(in);
            break;

         case "series_name":
            result.series_name = TypeAdapters.STRING.read(in);
            break;

         case "shared_ref_id":
            result.shared_ref_id = TypeAdapters.STRING.read(in);
            break;

         case "start_time":
            result.start_time = StringUtils.readTime(in, result.start_time);
            break;

         case "sku_id":
            result.sku_id = stringListAdapter.read(in);
            break;

         case "media_id":
            result.media_id = TypeAdapters.STRING.read(in);
            break;

         case "rec_uid":
            result.rec_uid = TypeAdapters.STRING.read(in);
            break;

         case "backend_channel_id":
            result.backend_channel_id = TypeAdapters.STRING.read(in);
            break;

         case "genre_list":
            result.genre_list = stringListAdapter.read(in);
            break;

         case "actual_start_time":
            result.actual_start_time = TypeAdapters.STRING.read(in);
            break;

         case "media_class":
            result.media_class = TypeAdapters.STRING.read(in);
            break;

         case "guide_provider":
            result.guide_provider = TypeAdapters.STRING.read(in);
            break;

         case "description":
            result.description = TypeAdapters.STRING.read(in);
            break;

         case "media_aspect_ratio":
            result.media_aspect_ratio = TypeAdapters.STRING.read(in);
            break;

         case "netpvr_shard_id":
            result.netpvr_shard_id = TypeAdapters.STRING.read(in);
            break;

         case "thumbnail_id":
            result.thumbnail_id = TypeAdapters.STRING.read(in);
            break;

         case "thumbnail_formats":
            result.thumbnail_formats = stringListAdapter.read(in);
            break;

         default:
            // skipValue discards the whole value of an unknown key, nested objects and arrays
            // included, so the loop resumes at the next name.
            in.skipValue();
            break;
         }
      }

      // Consumes the closing brace and leaves the reader just after this object for the caller.
      in.endObject();

      return result;
   }

   /**
    * Token for the raw Recording class, created once when the class loads.
    */
   public static final TypeToken<Recording> TYPE_TOKEN = TypeToken.get(Recording.class);
}
