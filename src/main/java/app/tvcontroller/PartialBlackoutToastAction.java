/*
 * Shows a toast with the localized partial-blackout media control message each time the source
 * emits. The emitted Long is not used, and 7L is passed as the format argument.
 */
package app.tvcontroller;

import android.content.Context;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.dictionary.StringDictionary;

public final class PartialBlackoutToastAction implements rx.functions.Action1 {
  public final Context context;

  public PartialBlackoutToastAction(Context context) {this.context = context;}

  @Override
  public final void call(Object o) {
    Context context = this.context;
    Long aLong = (Long) o;
    ToastHelper.show(context, StringDictionary.getInstance().getFormattedText(R.string.partial_blackout_media_control, 7L));
  }
}
