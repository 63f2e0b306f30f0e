/*
 * Callbacks a screen receives for view logging, alerts and refresh actions.
 */
package app.content.util;

import app.alert2.BaseAlert;

public interface ScreenEventListener {
   void logScreenView();

   void logScreenView(String screenName);

   void onAlert(BaseAlert alert);

   void onRefreshAction(String action);
}
