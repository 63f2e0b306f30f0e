/*
 * Adapts a Completable login run to a Single. On subscription it subscribes to the Completable and
 * passes completion to LoginSequenceBuilder.onLoginCompleted with the context and the Single's
 * subscriber, or passes an error to onLoginFailed.
 */
package app.main.login;

import android.content.Context;

import com.symerex.client.connect.core.login.LoginSequenceBuilder;

import rx.SingleSubscriber;
import rx.Completable;
import rx.Single;

public final class LoginStarter implements Single.OnSubscribe {
   public final Context context;
   public final Completable subscriber;

   public LoginStarter(Completable subscriber, Context context) {
      this.subscriber = subscriber;
      this.context = context;
   }

   @Override
   public final void call(Object value) {
      Completable completable = this.subscriber;
      Context loginContext = this.context;
      SingleSubscriber emitter = (SingleSubscriber)value;
      // Every subscription to the Single subscribes to the Completable again.
      completable.subscribe(() -> LoginSequenceBuilder.onLoginCompleted(loginContext, emitter), error -> LoginSequenceBuilder.onLoginFailed(emitter, error));
   }
}
