package com.symerex.client.rest;

import okhttp3.HttpUrl;

/**
 * The base URL of a REST server, built from its settings, and the resolution of the
 * {carrierproductversion} placeholder in a request URL.
 */
public class MobiRestURL {
    public static final String CARRIER_PRODUCT_VERSION = "{carrierproductversion}";
    /** The placeholder as it stands in a URL path once encoded. */
    private static final String ENCODED_CARRIER_PRODUCT_VERSION = "%7Bcarrierproductversion%7D";

    public final MobiRestSettings settings;

    public MobiRestURL(MobiRestSettings settings) {
        this.settings = settings;
    }

    public HttpUrl getBaseUrl() {
        return new HttpUrl.Builder()
                .scheme(settings.scheme)
                .host(settings.host)
                .port(settings.port)
                .build();
    }

    /**
     * The URL with its {carrierproductversion} segment replaced by the settings' key; the URL
     * itself when it has none.
     */
    public HttpUrl resolve(HttpUrl url) {
        String text = url.toString();
        String key = settings.getCarrierProductVersion();
        if (key == null || (!text.contains(ENCODED_CARRIER_PRODUCT_VERSION) && !text.contains(CARRIER_PRODUCT_VERSION))) {
            return url;
        }
        HttpUrl resolved = HttpUrl.parse(text.replace(ENCODED_CARRIER_PRODUCT_VERSION, key).replace(CARRIER_PRODUCT_VERSION, key));
        return resolved != null ? resolved : url;
    }
}
