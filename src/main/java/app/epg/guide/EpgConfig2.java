/*
 * Lazily created singleton of EPG batch sizes, read from the client config's epg_config object. A
 * JSON error is logged and leaves the field defaults in place: 10 channels, 8 hours and 604800
 * seconds (seven days) of retention. Fields assigned before the failing key keep their new values.
 */
package app.epg.guide;

import app.content.util.ServiceLocator;
import app.core.logging.Logger2;

import com.symerex.client.connect.core.log.event.EventConstants;

import org.json.JSONException;
import org.json.JSONObject;

public final class EpgConfig2
{
    public static final String TAG = "z0";

    public static EpgConfig2 instance;

    public final long batchWindowSeconds;

    public int channelsInBatch = 10;

    public int hoursInBatch = 8;

    public final long minRefreshSeconds;

    public long retentionSeconds = 604800;


    public EpgConfig2()
    {
        try
        {
            JSONObject jsonObject = ServiceLocator.getClientConfig().getJsonObject("epg_config");
            channelsInBatch = jsonObject.getInt("channels_in_batch_request");
            hoursInBatch = jsonObject.getInt("hours_in_batch_request");
            retentionSeconds = EpgConfig.getRetentionDays() * 86400;
        }
        catch (JSONException exception)
        {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN, "Exception while loading EpgConfig from Client Config : {}", exception);
        }

        // Derived after the try so it is set on both paths; for example, 8 hours gives 8 * 2 *
        // 3600 = 57600 seconds.
        batchWindowSeconds = hoursInBatch * 2 * 3600;
        minRefreshSeconds = 3600 * 2;
    }

    public static EpgConfig2 getInstance()
    {
        if (instance == null)
        {
            instance = new EpgConfig2();
        }

        return instance;
    }
}
