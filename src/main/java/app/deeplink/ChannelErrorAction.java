/*
 * RxJava error callback that casts the received object to a Throwable and shows it to the user in
 * an error alert.
 */
package app.deeplink;

import app.alert2.ErrorAlert;

import rx.functions.Action1;

public final class ChannelErrorAction implements Action1 {
   public static final ChannelErrorAction INSTANCE = new ChannelErrorAction();

   @Override
   public final void call(Object throwableObj) {
      Throwable throwable = (Throwable) throwableObj;
      String tag = DeepLinks.TAG;
      new ErrorAlert.Builder(throwable).show();
   }
}
