/*
 * Carries one device presence report: which device and account it concerns, when it happened, and
 * whether the device connected or disconnected. Gson maps the fields by their snake_case names and
 * converts the status through its nested adapter. The Parcelable side writes the same four fields
 * in a fixed order that the Parcel constructor reads back. equals, hashCode and toString all cover
 * exactly those four fields.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModel;

import java.io.IOException;
import java.util.Objects;

/**
 * Details of presence event.
 */
@ApiModel(description = "Details of presence event.")
public class PresenceEvent implements Parcelable {

  /**
   * Fields start as empty strings and 0 rather than null, so two freshly built events compare
   * equal; only status starts as null.
   */
  @SerializedName("device_id")
  public String deviceId = "";

  @SerializedName("account_id")
  public String accountId = "";

  @SerializedName("timestamp")
  public Long timestamp = 0L;

  /**
   * Status of the device. Currently supported: - &#x60;DISCONNECTED&#x60; - the device is disconnected. - &#x60;CONNECTED&#x60; - the device is
   * connected.
   */
  @JsonAdapter(StatusEnum.Adapter.class)
  public enum StatusEnum {

    CONNECTED("CONNECTED"),
    DISCONNECTED("DISCONNECTED");

    private String value;

    StatusEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Matching is case-sensitive: only CONNECTED and DISCONNECTED match, and anything else,
     * including null, returns null.
     */
    public static StatusEnum fromValue(String text) {
      for (StatusEnum b : StatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<StatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final StatusEnum enumeration) throws
          IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public StatusEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return StatusEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("status")
  public StatusEnum status = null;

  public PresenceEvent() {
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses an exact class check, so an instance of a subclass never equals a PresenceEvent.
    if (o == null || PresenceEvent.class != o.getClass()) {
      return false;
    }
    PresenceEvent presenceEvent = (PresenceEvent) o;
    return Objects.equals(this.deviceId, presenceEvent.deviceId) && Objects
        .equals(this.accountId, presenceEvent.accountId) && Objects
               .equals(this.timestamp, presenceEvent.timestamp) && Objects
               .equals(this.status, presenceEvent.status);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal events always produce equal hash
    // codes.
    return Objects.hash(deviceId, accountId, timestamp, status);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PresenceEvent {\n");

    sb.append("    deviceId: ").append(indent(deviceId)).append("\n");
    sb.append("    accountId: ").append(indent(accountId)).append("\n");
    // indent prints a null field as null and shifts any line breaks inside a value four spaces to
    // the right, keeping nested output aligned.
    sb.append("    timestamp: ").append(indent(timestamp)).append("\n");
    sb.append("    status: ").append(indent(status)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  public final String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public int describeContents() {
    // Returning zero declares that the parcelled data holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The write order must match the reads in PresenceEvent(Parcel). Reordering either side would
    // assign values to the wrong fields or make the casts fail.
    out.writeValue(deviceId);
    out.writeValue(accountId);
    out.writeValue(timestamp);
    out.writeValue(status);
  }

  public static final Parcelable.Creator<PresenceEvent> CREATOR =
      new Parcelable.Creator<PresenceEvent>() {
        @Override
        public PresenceEvent createFromParcel(Parcel in) {
          return new PresenceEvent(in);
        }

        @Override
        public PresenceEvent[] newArray(int size) {
          return new PresenceEvent[size];
        }
      };

  public PresenceEvent(Parcel in) {
    // Each cast assumes the value written at the same position; a field written as null reads back
    // as null.
    deviceId = (String) in.readValue(null);
    accountId = (String) in.readValue(null);
    timestamp = (Long) in.readValue(null);
    status = (StatusEnum) in.readValue(null);
  }
}
