/*
 * Enumerates the storage availability states of the set-top box. The wire strings are identical to
 * the constant names, and a Gson adapter reads and writes each state as that string.
 */
package com.symerex.platform.core.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Current STB storage status.
 */
@JsonAdapter(RecordingStbStatus.Adapter.class)
public enum RecordingStbStatus {

  AVAILABLE("AVAILABLE"),

  UNAVAILABLE("UNAVAILABLE"),

  QUEUED("QUEUED"),

  INPROGRESS("INPROGRESS");

  private String value;

  RecordingStbStatus(String value) {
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
   * Performs a case-sensitive scan of all four values. For example, "QUEUED" returns QUEUED, while
   * "queued" or null returns null.
   */
  public static RecordingStbStatus fromValue(String text) {
    for (RecordingStbStatus b : RecordingStbStatus.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<RecordingStbStatus> {
    @Override
    public void write(final JsonWriter jsonWriter, final RecordingStbStatus enumeration) throws
        IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public RecordingStbStatus read(final JsonReader jsonReader) throws IOException {
      // Reads one string token and defers to fromValue, so an unknown state deserializes as null.
      String value = jsonReader.nextString();
      return RecordingStbStatus.fromValue(String.valueOf(value));
    }
  }
}
