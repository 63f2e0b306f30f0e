package app.deeplink;

import app.alert2.ErrorAlert;

import h0.j0.b;

public final class ChannelErrorAction implements b {
   /**
    * Holds no state; every failure is shown to the user as an alert.
    */
   public static final ChannelErrorAction INSTANCE = new ChannelErrorAction();

   @Override
   public final void call(Object throwableObj) {
      Throwable throwable = (Throwable) throwableObj;
      String tag = DeepLinks.TAG;
      new ErrorAlert.Builder(throwable).show();
   }
}
