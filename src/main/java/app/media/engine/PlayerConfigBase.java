/*
 * Base player configuration holding the caller's context and session identity strings, plus the
 * device name taken from Build.DEVICE. The constructor also passes the context to
 * StringUtils.setContext and queries the telephony service for the phone type.
 */
package app.media.engine;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.tvcontroller.StringUtils;

public abstract class PlayerConfigBase {
    public String carrier;
    public Context context;
    public String product;
    public String profileId;
    public String sessionId;
    public String userAgent;
    public String version;
    /** The device's name (Build.DEVICE), sent with licence requests. */
    public String deviceType;

    /**
     * The four reserved parameters are accepted but not stored.
     */
    public PlayerConfigBase(Context context, String profileId, String reserved1, String reserved2, String reserved3, String reserved4, String carrier, String product, String version, String sessionId, String userAgent) {
        this.context = context;
        this.profileId = profileId;
        this.carrier = carrier;
        this.product = product;
        this.version = version;
        this.sessionId = sessionId;
        this.userAgent = userAgent;
        StringUtils.setContext(context);
        // The context must not be null, because the constructor calls getSystemService on it at
        // its end.
        Context appContext = this.context;
        String hardware = Build.HARDWARE;
        String device = Build.DEVICE;
        this.deviceType = device;
        String manufacturer = Build.MANUFACTURER;
        // The outcome of this device check is not used.
        if(device.equalsIgnoreCase("g35emmc") && hardware.equalsIgnoreCase("amlogic")) {
            manufacturer.equalsIgnoreCase("SYMEREX");
        }

        ((TelephonyManager)appContext.getSystemService("phone")).getPhoneType();
    }
}
