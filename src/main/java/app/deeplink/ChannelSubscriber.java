/*
 * RxJava callback that turns a loaded AssetHolder into a channel deep link and opens it through
 * Navigator2, reusing the activity, base intent and launch options captured at construction. When
 * the holder or its program is missing, it shows a data error alert and starts nothing.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.epg.guide.AssetHolder;
import app.alert2.ErrorAlert;

import rx.functions.Action1;

public final class ChannelSubscriber implements Action1 {
   public final Activity activity;
   public final Intent intent;
   public final Bundle options;

   public ChannelSubscriber(Activity activity, Intent intent, Bundle options) {
      this.activity = activity;
      this.intent = intent;
      this.options = options;
   }

   @Override
   public final void call(Object obj) {
      Activity activity = this.activity;
      Intent i = this.intent;
      Bundle options = this.options;
      AssetHolder holder = (AssetHolder) obj;
      if (holder != null && holder.getProgram() != null) {
         String uri = DeepLinks.channelLink(holder.getProgram().channel_id, null, false);
         // Request code 0 makes startUrl use startActivity rather than startActivityForResult, so
         // no result comes back from the channel screen.
         Navigator2.startUrl(activity, uri, null, 0, i, options);
      } else {
         new ErrorAlert.Builder(new SimpleException(ErrorType.DATA_ERROR, "program data is null")).show();
      }
   }
}
