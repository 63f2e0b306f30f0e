/*
 * Maps account status constants to the lowercase strings used in JSON. The Gson adapter reads and
 * writes the enum as that bare string rather than by its constant name.
 */
package com.symerex.platform.core.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Status of the entity\resource. Potential values are: - &#x60;enabled&#x60; - the resource is active. - &#x60;disabled&#x60; - the resource is inactive. -
 * &#x60;suspended&#x60; - the resource is suspended. - &#x60;deleted&#x60; - the resource is marked as deleted.
 */
@JsonAdapter(AccountEntityStatus.Adapter.class)
public enum AccountEntityStatus {

  ENABLED("enabled"),

  DISABLED("disabled"),

  SUSPENDED("suspended"),

  DELETED("deleted");

  private String value;

  AccountEntityStatus(String value) {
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
   * Performs a linear, case-sensitive match on the wire string. For example, "enabled" gives
   * ENABLED, while "Enabled" or null returns null rather than throwing.
   */
  public static AccountEntityStatus fromValue(String text) {
    for (AccountEntityStatus b : AccountEntityStatus.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<AccountEntityStatus> {
    @Override
    public void write(final JsonWriter jsonWriter, final AccountEntityStatus enumeration) throws
        IOException {
      // Writes the lowercase wire string from the value field, not name(), so the JSON carries
      // disabled rather than DISABLED.
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public AccountEntityStatus read(final JsonReader jsonReader) throws IOException {
      // Reads the token as a string and maps it through fromValue, so a status not listed here
      // deserializes as null.
      String value = jsonReader.nextString();
      return AccountEntityStatus.fromValue(String.valueOf(value));
    }
  }
}
