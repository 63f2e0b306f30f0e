/*
 * Shared through INSTANCE as a Kotlin Function2. Both arguments are cast to String, so a
 * non-String first argument throws ClassCastException even though only the second is returned.
 */
package app.content.util;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;

import kotlin.jvm.functions.Function2;

// Two-argument function that always yields its second argument.
public final class ReturnSecondFunc implements Function2 {
   public static final ReturnSecondFunc INSTANCE = new ReturnSecondFunc();

   @Override
   public final Object invoke(Object first, Object second) {
      String firstValue = (String)first;
      String secondValue = (String)second;
      Context context = AppManager.appContext;
      return secondValue;
   }
}
