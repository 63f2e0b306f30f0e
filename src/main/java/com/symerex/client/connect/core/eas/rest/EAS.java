package com.symerex.client.connect.core.eas.rest;

import com.symerex.client.rest.CoreAPI;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Single;

/**
 * The emergency alert (EAS) service that the EAS controllers poll by region.
 */
public interface EAS {
    /** The region's current alert. */
    @GET(CoreAPI.CORE_HOST + "/eas" + CoreAPI.CARRIER_PROD_VER + "/alerts.json")
    Single<Alert> getAlerts(@Query("region_id") String regionId);
}
