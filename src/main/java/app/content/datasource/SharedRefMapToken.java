/*
 * Gson type token capturing HashMap<String, Placeholder> for generic deserialization.
 */
package app.content.datasource;

import com.google.gson.reflect.TypeToken;

import app.guide.ui.Placeholder;

import java.util.HashMap;

public final class SharedRefMapToken extends TypeToken<HashMap<String, Placeholder>> {
}
