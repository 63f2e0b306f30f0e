/*
 * Provider that builds a ContentRepository from two GuideAPI instances and an AuthController, each
 * drawn from its own provider on every get call. The two guide APIs share a type, so which one is
 * primary and which is fallback rests only on argument order.
 */
package app.di;

import com.symerex.client.auth.AuthController;
import com.symerex.client.rest.GuideAPI;

import app.search.results.ContentRepository;

import javax.inject.Provider;

/**
 * Builds the content repository on the guide APIs and the auth controller.
 */
public final class ContentRepositoryProvider implements Provider<ContentRepository> {
    public final GuideApiModule guideApiModule;
    public final Provider<GuideAPI> guideApiProvider;
    public final Provider<GuideAPI> fallbackGuideApiProvider;
    public final Provider<AuthController> authControllerProvider;

    public ContentRepositoryProvider(GuideApiModule guideApiModule, Provider<GuideAPI> guideApiProvider, Provider<GuideAPI> fallbackGuideApiProvider, Provider<AuthController> authControllerProvider) {
        this.guideApiModule = guideApiModule;
        this.guideApiProvider = guideApiProvider;
        this.fallbackGuideApiProvider = fallbackGuideApiProvider;
        this.authControllerProvider = authControllerProvider;
    }

    @Override
    public ContentRepository get() {
        // Swapping the first two arguments would still compile but would reverse the roles of the
        // primary and fallback guide APIs.
        return new ContentRepository(guideApiProvider.get(), fallbackGuideApiProvider.get(), authControllerProvider.get());
    }
}
