package app.client.shared.core.base.di;

/**
 * The application's root component, from which AppManager.initDependencies builds the dependency
 * graph.
 */
public interface ComponentProvider {
}
