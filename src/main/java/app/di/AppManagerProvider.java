/*
 * Returns the app module's appManager, read on each get(), and throws a NullPointerException with
 * a message when it is null.
 */
package app.di;

import java.util.Objects;

import javax.inject.Provider;

public final class AppManagerProvider implements Provider {

    public final AppModule appModule;

    public AppManagerProvider(AppModule param) {
        appModule = param;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(appModule.appManager, "Cannot return null from a non-@Nullable @Provides method");
    }
}
