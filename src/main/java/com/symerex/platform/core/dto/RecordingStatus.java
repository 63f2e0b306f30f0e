/*
 * Lists recording states for a set-top box, each tied to the lowercase string used on the wire.
 * The Gson adapter reads and writes only that string, never the constant name.
 */
package com.symerex.platform.core.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Status of the STB recording.
 */
@JsonAdapter(RecordingStatus.Adapter.class)
public enum RecordingStatus {

  SCHEDULED("scheduled"),

  ONGOING("ongoing"),

  PARTIAL("partial"),

  DISCONTINUITY("discontinuity"),

  COMPLETED("completed"),

  ERROR("error");

  private String value;

  RecordingStatus(String value) {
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
   * Matches exactly and case-sensitively. For example, "ongoing" gives ONGOING, while "ONGOING" or
   * a value not listed gives null.
   */
  public static RecordingStatus fromValue(String text) {
    for (RecordingStatus b : RecordingStatus.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<RecordingStatus> {
    @Override
    public void write(final JsonWriter jsonWriter, final RecordingStatus enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public RecordingStatus read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      // An unknown string becomes null through fromValue rather than raising an exception.
      return RecordingStatus.fromValue(String.valueOf(value));
    }
  }
}
