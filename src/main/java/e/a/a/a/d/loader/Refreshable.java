/*
 * Declares a single readiness query, isReady, for the view type that GuideLoader keeps.
 */
package e.a.a.a.d.loader;

public interface Refreshable<T> {
    boolean isReady();
}
