package com.symerex.client.connect.mobile;

import android.media.MediaDrm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's DRM, which opens sessions as a phone's or TV's Widevine does
 * (Robolectric's MediaDrm opens none): the player opens one for the clear audio it decodes.
 * robolectric.properties applies it to every test.
 */
@Implements(MediaDrm.class)
public class DeviceDrm {
    private static int sessions;

    @Implementation
    protected byte[] openSessionNative(int securityLevel) {
        return new byte[]{(byte) ++sessions};
    }
}
