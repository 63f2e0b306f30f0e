package app.di;

import app.content.util.ServerPing;

import javax.inject.Provider;

/**
 * A factory to return the shared IPv6 connect tester object
 */
public final class Ipv6ConnectTesterFactory implements Provider<ServerPing> {
    public final AppModule appModule;

    public Ipv6ConnectTesterFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    /**
     * get function implementation to return the shared instance on every call
     *
     * @return the shared IPv6 connect tester
     */
    @Override
    public ServerPing get() {
        // Unlike most factories here, this returns the one shared static instance, so all callers
        // get the same tester, including any state it holds.
        return ServerPing.INSTANCE;
    }
}
