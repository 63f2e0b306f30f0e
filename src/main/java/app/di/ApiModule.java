package app.di;

/**
 * Module of the models built on the REST and guide APIs.
 */
public final class ApiModule {
}
