package app.content.access;

import android.app.Activity;

import rx.Single;

/**
 * Decides whether content with the given rating may be watched here, asking the user through the
 * activity where the answer needs them. Emits true when access is granted.
 */
public interface DmaChecker {
    Single<Boolean> checkAccess(String contentRating, Activity activity);
}
