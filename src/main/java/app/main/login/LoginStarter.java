package app.main.login;

import android.content.Context;

import com.symerex.client.connect.core.login.LoginSequenceBuilder;

import h0.f0_2;
import h0.i;
import h0.y_2;

/**
 * Bridges the login completable to an emitter, routing success and failure to
 * LoginSequenceBuilder.
 */
public final class LoginStarter implements y_2.g {
   public final Context context;
   public final i subscriber;

   public LoginStarter(i subscriber, Context context) {
      this.subscriber = subscriber;
      this.context = context;
   }

   @Override
   public final void call(Object value) {
      i completable = this.subscriber;
      Context loginContext = this.context;
      f0_2 emitter = (f0_2)value;
      // Subscription happens here, so the login sequence starts when this is called.
      completable.y(() -> LoginSequenceBuilder.onLoginCompleted(loginContext, emitter), error -> LoginSequenceBuilder.onLoginFailed(emitter, error));
   }
}
