/*
 * Enumerates the storage error codes a set-top box can report. The wire strings equal the constant
 * names, and a Gson adapter serializes each code as that string.
 */
package com.symerex.platform.core.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * STB error code.
 * <ul>
 * <li>OUT_OF_DISK_SPACE - Out of disk space</li>
 * <li>IO_ERROR - IO Error when reading\writing from\to storage.</li>
 * </ul>
 */
@JsonAdapter(RecordingStbErrorCode.Adapter.class)
public enum RecordingStbErrorCode {

  OUT_OF_DISK_SPACE("OUT_OF_DISK_SPACE"),

  IO_ERROR("IO_ERROR");

  private String value;

  RecordingStbErrorCode(String value) {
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
   * Only the exact uppercase names match, so "io_error" or null returns null and callers must
   * handle a null code.
   */
  public static RecordingStbErrorCode fromValue(String text) {
    for (RecordingStbErrorCode b : RecordingStbErrorCode.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<RecordingStbErrorCode> {
    @Override
    public void write(final JsonWriter jsonWriter, final RecordingStbErrorCode enumeration) throws
        IOException {
      // The JSON value comes from the value field, not name(), so changing a constructor string
      // changes what is written even though the two currently match.
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public RecordingStbErrorCode read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      return RecordingStbErrorCode.fromValue(String.valueOf(value));
    }
  }
}
