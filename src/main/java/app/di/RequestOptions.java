package app.di;

/**
 * The options of the REST requests that the graph hands out (OptionsFactory makes one per
 * call); its users set none yet.
 */
public final class RequestOptions {
}
