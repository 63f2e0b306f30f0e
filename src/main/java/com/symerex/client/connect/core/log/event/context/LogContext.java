package com.symerex.client.connect.core.log.event.context;

/**
 * The context every log event carries: the app, the device, the user and the location.
 */
public class LogContext {

    public final AppInfo appInfo = new AppInfo();

    public final DeviceInfo deviceInfo = new DeviceInfo();

    public final UserInfo userInfo = new UserInfo();

    public final LocationInfo locationInfo = new LocationInfo();

    public void updateZipCode(String zipCode) {
        userInfo.Zipcode = zipCode;
    }

    public void setProfileInfo(String profileId, String profileName, String accountId) {
        userInfo.ProfileID = profileId;
        userInfo.ProfileName = profileName;
        userInfo.UserAccountID = accountId;
    }
}
