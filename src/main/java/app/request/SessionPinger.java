/*
 * Builds a session ping by writing device, vendor, opt-out and first-party ID fields into a
 * RemoteConfig store, then resolving the stored session URL and enqueuing a GET request for it.
 * sendSessionPing reads the public fp* and ping-time fields, so whatever is set on them beforehand
 * is what gets stored.
 */
package app.request;

public class SessionPinger {
    public SdkContext context;
    public RemoteConfig storage;
    public String fpId = "";
    public String fpidCreateTime = "";
    public String fpidFallback = "";
    public String fpidAccessTime  = null;
    public String lastEmmPingTime = "";
    public String currentTime = "";

    public SessionPinger(final SdkContext context1){
        context = context1;
        // storage stays null if the context, its appConfig or its remoteConfig is null, and
        // sendSessionPing then returns false without writing anything.
        storage = (context1 == null || context1.appConfig == null || context1.appConfig.remoteConfig == null) ? null : new RemoteConfig(context1.appConfig.remoteConfig, context1);
    }

    public boolean sendSessionPing() {
        if( context == null || storage == null ) return false;
        SdkUtils sdkUtils = context.sdkUtils;
        if( sdkUtils == null ) return false;
        storage.put("nol_deviceId", sdkUtils.getNuid());
        storage.put("nol_veid", sdkUtils.getVendorId());
        storage.put("nol_useroptout", context.isOptedOut() ? "true" : "");
        currentTime = String.valueOf(SdkUtils.getTimestampSeconds());
        // An empty fpId gives an empty access time. Otherwise fpidFallback is used, and it
        // defaults to "", so currentTime is picked only when fpidFallback has been set to null.
        fpidAccessTime =  fpId.isEmpty() ? fpId : fpidFallback != null ? fpidFallback : currentTime;
        storage.put("nol_fpid", fpId);
        storage.put("nol_fpidCreateTime", fpidCreateTime);
        storage.put("nol_fpidAccessTime", fpidAccessTime);
        storage.put("nol_fpidLastEMMPingTime", lastEmmPingTime);
        String sessionETag = storage.get("nol_sessionURL");
        ProcessorTypes processorTypes = context.processorTypes;
        // The storage writes above remain even when this returns false.
        if( sessionETag == null || sessionETag.isEmpty() || processorTypes == null ) return false;
        String url = storage.resolveUrl(sessionETag);
        if( !url.isEmpty() ) {
            processorTypes.enqueue(1, -1, 14, SdkUtils.getTimestampSeconds(), url, "GET", null);
            context.log('D', "Session ping generated");
            return true;
        }
        context.log('D', "Unable to generate Session ping !");
        // The access time goes back to its initial null, though the value already written to
        // storage stays.
        fpidAccessTime  = null;
       return false;
    }
}
