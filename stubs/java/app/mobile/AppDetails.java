/*
 * Stand-in for a helper of the Adobe Mobile SDK that the SDK copy in app/analytics/tracking calls
 * under the name app.mobile; it hands on to the served Adobe Mobile library (com.adobe.mobile)
 * where that has a public call.
 */
package app.mobile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;


/** The app's name, version and build, as the analytics report them. */
public class AppDetails {
    public String info = "";
    public String version = "";
    public String build = "";

    public static AppDetails getInstance() {
        AppDetails details = new AppDetails();
        Context context = com.symerex.client.connect.core.AppManager.getContext();
        if (context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                details.version = pi.versionName == null ? "" : pi.versionName;
                details.build = String.valueOf(pi.versionCode);
                details.info = context.getPackageName() + " " + details.version + " (" + details.build + ")";
            } catch (PackageManager.NameNotFoundException e) {
                details.info = context.getPackageName();
            }
        }
        return details;
    }
}
