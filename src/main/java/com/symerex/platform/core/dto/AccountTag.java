/*
 * Defines account tag constants and their snake_case wire strings, with a Gson adapter that writes
 * and reads each tag as its bare string.
 */
package com.symerex.platform.core.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Account tags.
 */
@JsonAdapter(AccountTag.Adapter.class)
public enum AccountTag {

  SYMEREX_TEST("symerex_test"),

  OPERATOR_TEST("operator_test"),

  OPERATOR_EMPLOYEE("operator_employee");

  private String value;

  AccountTag(String value) {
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
   * Performs an exact, case-sensitive lookup over all constants. For example, operator_test gives
   * OPERATOR_TEST, while OPERATOR_TEST or null gives null.
   */
  public static AccountTag fromValue(String text) {
    for (AccountTag b : AccountTag.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<AccountTag> {
    @Override
    public void write(final JsonWriter jsonWriter, final AccountTag enumeration) throws IOException {
      // Writes the wire string, not the constant name.
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public AccountTag read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      return AccountTag.fromValue(String.valueOf(value));
    }
  }
}
