/*
 * Parses one media policy constraint from a JSON object string into limits on bitrate, video width
 * and height, allowed video codecs and variants, and the network type the constraint applies to.
 * Limits that are not given stay at Integer.MAX_VALUE, and the network type stays DEFAULT.
 * AdaptationConfig builds these from its constraint array and picks one per network type.
 */
package app.media.engine.policy;

import android.util.Log;

import com.symerex.client.mediaengine.policy.NetworkType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.CollectionUtils;

public class PolicyConstraint {
    /**
     * Stays null unless the AllowedVideoCodecs key is present.
     */
    public String allowedVideoCodecs = null;
    /**
     * Stays null unless the AllowedVariants key is present.
     */
    public String allowedVariants = null;
    public int maxBitrate = Integer.MAX_VALUE;
    public int maxVideoWidth = Integer.MAX_VALUE;
    public int maxVideoHeight = Integer.MAX_VALUE;
    public NetworkType networkType = NetworkType.DEFAULT;

    public PolicyConstraint() {
    }

    /**
     * Text that is not a JSON object is swallowed by the outer catch, leaving every default.
     * Failures for a single key are caught inside the loop, so the remaining keys are still read.
     */
    public PolicyConstraint(String str) {
        this();
        try {
            JSONObject jSONObject = new JSONObject(str);
            Iterator keys = jSONObject.keys();
            // The loop ends only through the return once the keys run out.
            while (true) {
                try {
                    if (!keys.hasNext()) {
                        return;
                    }
                    String str2 = (String) keys.next();
                    // Key names are compared ignoring case, but values are fetched by the exact
                    // spelling. A key such as maxbr matches here, getInt then throws, and the
                    // inner catch logs it and moves on.
                    if (str2.equalsIgnoreCase("MaxBR")) {
                        // Value is given in kbps; zero leaves the limit unset.
                        int i = jSONObject.getInt("MaxBR") * 1000;
                        // MaxBR 800 gives 800000. Values above 2147483 overflow int when
                        // multiplied by 1000.
                        if (i != 0) {
                            this.maxBitrate = i;
                        }
                    } else if (str2.equalsIgnoreCase("MaxVideoWidth")) {
                        this.maxVideoWidth = jSONObject.getInt("MaxVideoWidth");
                    } else if (str2.equalsIgnoreCase("MaxVideoHeight")) {
                        this.maxVideoHeight = jSONObject.getInt("MaxVideoHeight");
                    } else if (str2.equalsIgnoreCase("AllowedAudioCodecs")) {
                        jSONObject.getString("AllowedAudioCodecs");
                    } else if (str2.equalsIgnoreCase("AllowedVideoCodecs")) {
                        this.allowedVideoCodecs = jSONObject.getString("AllowedVideoCodecs");
                    } else if (str2.equalsIgnoreCase("MaxAudioSampleRate")) {
                        jSONObject.getInt("MaxAudioSampleRate");
                    } else if (str2.equalsIgnoreCase("MaxAudioChannels")) {
                        jSONObject.getInt("MaxAudioChannels");
                    } else if (str2.equalsIgnoreCase("AllowedVariants")) {
                        this.allowedVariants = jSONObject.getString("AllowedVariants");
                    } else if (str2.equalsIgnoreCase("NetworkType")) {
                        // str2 is reused to hold the value, which is compared ignoring case with
                        // each NetworkType's toString(). "wifi" picks WIFI, and an unrecognised
                        // name keeps the current network type.
                        str2 = jSONObject.getString("NetworkType");
                        NetworkType networkType = this.networkType;
                        NetworkType networkType2 = NetworkType.CDMA;
                        if (str2.equalsIgnoreCase(networkType2.toString())) {
                            networkType = networkType2;
                        } else {
                            networkType2 = NetworkType.WIFI;
                            if (str2.equalsIgnoreCase(networkType2.toString())) {
                                networkType = networkType2;
                            } else {
                                networkType2 = NetworkType.WIMAX;
                                if (str2.equalsIgnoreCase(networkType2.toString())) {
                                    networkType = networkType2;
                                } else {
                                    networkType2 = NetworkType.LTE;
                                    if (str2.equalsIgnoreCase(networkType2.toString())) {
                                        networkType = networkType2;
                                    } else {
                                        networkType2 = NetworkType.GSM;
                                        if (str2.equalsIgnoreCase(networkType2.toString())) {
                                            networkType = networkType2;
                                        } else {
                                            networkType2 = NetworkType.ETH;
                                            if (str2.equalsIgnoreCase(networkType2.toString())) {
                                                networkType = networkType2;
                                            } else {
                                                networkType2 = NetworkType.DEFAULT;
                                                if (str2.equalsIgnoreCase(networkType2.toString())) {
                                                    networkType = networkType2;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        this.networkType = networkType;
                    }
                } catch (JSONException e) {
                    // Logs the failure and continues with the next key.
                    Log.w("Media Policy Constraint", CollectionUtils.newBuilderWith("wrong data in constraint ").append(e.getMessage()).toString());
                }
            }
        } catch (JSONException e2) {
        }
    }
}
