/*
 * Implements the access check as a lazy single. Each subscription runs a ShowParentalDialogAction
 * built for this activity and rating, which supplies the boolean result.
 */
package app.playback.controls2;

import android.app.Activity;

import app.content.access.DmaChecker;

import rx.internal.operators.SingleFromEmitter;

public class DmaCheckerImpl implements DmaChecker {

  @Override
    public rx.Single<Boolean> checkAccess(final String contentRating, final Activity activity) {
        ShowParentalDialogAction action = new ShowParentalDialogAction(this, activity, contentRating);
        SingleFromEmitter emitter = new SingleFromEmitter<>(action);
        return rx.Single.create(emitter);
  }
  
}
