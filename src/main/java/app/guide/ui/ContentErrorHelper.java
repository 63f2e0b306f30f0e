/*
 * Static helpers that show alerts for content errors. They cover a purchase-required error for
 * content the user is not entitled to, a disaster-recovery info notice, and a generic network
 * error unless an ErrorHandler has already dealt with it. One more helper builds the text for a
 * search with no results.
 */
package app.guide.ui;

import android.content.Context;
import android.content.res.Resources;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.google.common.collect.ImmutableMap;

import app.alert2.AlertBuilder;
import app.alert2.ErrorAlert;
import app.alert2.InfoAlert;
import app.content.util.ErrorHandler;
import app.dictionary.StringDictionary;
import app.error.codes.ErrorCodeBuilder;
import app.error.ui.ErrorAlert.ErrorDialogBuilder;
import app.vending.offers.EntitlementChecker;

public class ContentErrorHelper {
  /**
   * Returns false for null data without any alert, and true when entitled. Otherwise it shows the
   * purchase alert and returns false, so callers proceed only on true.
   */
  public static boolean ensurePurchased(ContentData contentData, Context context) {
    if (contentData == null) {
      return false;
    }
    if (EntitlementChecker.isEntitled(contentData)) {
      return true;
    }
    // No completion routine is given here, so the dismiss listener gets null.
    showPurchaseAlert(contentData, context, null);
    return false;
  }


  public static void showPurchaseAlert(ContentData contentData,
                                       Context context,
                                       final Runnable finiRoutine) {

    Resources res = context.getResources();

    StringDictionary dictionary = StringDictionary.getInstance();

    // contentData must be non-null, since its ref type and content id go into the error detail.
    String detail = "Not purchased: content data ref type: " +contentData.refType+" content id: "+contentData.contentId;

    // The dictionary entry wins, and the bundled resource string is the fallback.
    String title = dictionary.lookupStringOrDefault("purchase_alert_title",
                res.getString(R.string.purchase_alert_title));

    String message = dictionary.getText(R.string.purchase_alert_message);

    ErrorDialogBuilder builder = new ErrorDialogBuilder(detail);
    builder.titleId = -1;
    builder.title = title;
    builder.setActionText(message);
    // The error code is built from the MED prefix with sub-code 13.
    ErrorCodeBuilder codeBuilder = new ErrorCodeBuilder("MED");
    codeBuilder.setSubCode(13);
    builder.setCodeFrom(codeBuilder);
    builder.useOkButton();
    // finiRoutine, which may be null, is passed to the dismiss listener set on the dialog.
    builder.dismissListener = new VendingDismissListener(finiRoutine);
    builder.showDialog();
  }

  public static void showDisasterRecoveryAlert(){
    AlertBuilder builder = new InfoAlert.Builder();
    builder.messageId = R.string.disaster_recovery_message_play;
    builder.positiveButtonTextId = R.string.ok;
    builder.showDialog();
  }
    public static String buildNoResultsMessage(String query){

        // Queries over 50 characters are cut to their first 50 plus the dictionary ellipsis, so a
        // 60-character query shows 50 characters and the ellipsis. query must be non-null.
        if (query.length() > 50) {
            query = query.substring(0,50) + StringDictionary.getInstance().getText(R.string.ellipsis);
        }
        return StringDictionary.getInstance().replaceTokens(R.string.no_search_results_message,
                ImmutableMap.of("{QUERY}", query));
    }

    public static void showNetworkError(int strID, Throwable error, ErrorHandler errorHandler) {
        // Returns without an alert when the handler reports the error as already handled.
        if (errorHandler.isHandled(error)) {
            return;
        }
        AlertBuilder builder = new ErrorAlert.Builder(ErrorType.GENERIC_ERROR);
        builder.titleId = R.string.no_dns_title;
        builder.messageId = strID;
        builder.showDialog();
    }
}
