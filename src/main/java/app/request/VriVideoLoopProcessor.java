/*
 * Tracks a video's playhead, sending a "loop" ping at each whole minute of content and an "ended"
 * ping when playback stops at or past the video length. processEvent routes events by type. Type 1
 * loads session JSON into the data dictionary. Type 5 loads metadata that sets videoLength,
 * assetType, paused and the "nol_ac" class. Type 4 feeds playhead updates, and type 8 ends
 * playback. Playheads count only while the paused and disabled flags left by metadata and ping
 * handling allow them. sendPing adds the position, the event name and device identifiers to the
 * dictionary, runs the onPingSend handlers, builds the ping and queues it on the uploader.
 */
package app.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.AndroidAdTracker;
import app.request.ProcessorTypes.ProcessorEvent;
import org.json.JSONException;
import org.json.JSONObject;

public class VriVideoLoopProcessor extends Processor {

    /**
     * Last accepted playhead position. It is reset to 0 when a new content asset id arrives and
     * after every end-of-playback event.
     */
    public long playhead = 0;
    /**
     * Rounded from the nol_length metadata value. Loop pings fire only below it, and the ended
     * ping fires only at or past it.
     */
    public long videoLength = 0;
    /**
     * Sent as nol_vriEvent. It holds "loop" or "ended" once a ping has been attempted, and is
     * empty before that.
     */
    public String vriEvent = "";
    /**
     * Set only by nol_isContentResumed metadata. It blocks one loop ping and is cleared by the
     * next accepted playhead.
     */
    public boolean contentResumed = false;

    public VriVideoLoopProcessor(int id, DataDictionary dictionary, ProcessorConfig config,
                                 ProcessorObserver observer, SdkContext context) {
        super(id, 9, 7, dictionary, null, null, context);
    }

    @Override
    public boolean processEvent(ProcessorEvent event) {
        if (dataDictionary == null) {
            sdkContext.log('E', "(%s) There is no data dictionary object", processorName);
            return false;
        }

        // Preset so the catch blocks still have an index for the log message if reading event.type
        // throws.
        int eventType = 18;
        try {
            eventType = event.type;
            switch (eventType) {

                // Only this type returns true. Every handled or ignored type falls through to the
                // final return false.
                case 0:
                    return true;

                case 1:
                    startSession(event);
                    break;

                // These types are accepted and dropped without any warning.
                case 2:
                case 3:
                case 6:
                case 9:
                case 10:
                case 11:
                case 12:
                case 17:
                    break;

                case 4:
                    updatePlayhead(event);
                    break;

                case 5:
                    loadMetadata(event);
                    break;

                case 8:
                    onPlaybackEnded(event);
                    break;

                default:
                    sdkContext.log('W', "(%s) Failed processing (%s)", processorName, ProcessorTypes.eventNames[eventType]);
                    break;
            }

        } catch (Exception exception) {
            sdkContext.logWithCode(22, 'E', "(%s) Failed processing (%s)", processorName, ProcessorTypes.eventNames[eventType]);
            sdkContext.logException(exception, 'E', "(%s) Failed processing (%s)", processorName, ProcessorTypes.eventNames[eventType]);
        } catch (Error err) {
            sdkContext.logException(err, 'E', "An unrecoverable error encountered inside AppVriVideoLoopProcessor#execute : %s ", err.getMessage());
        }
        return false;
    }

    @Override
    public void close() { }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean isAdBreak() {
        // These are the asset types loadMetadata assigns for postroll, preroll, midroll and
        // unrecognised vidtype strings. Content (3), static (4) and radio (5) are not ad breaks.
        return assetType == 0 || assetType == 1 || assetType == 2 || assetType == 6;
    }

    @Override
    public boolean acceptsEvent(ProcessorEvent processorEvent) {
        return true;
    }

    /**
     * Does nothing without a product config or a dictionary. The extra parameters are written into
     * the dictionary before buildPing, so the ping can use them.
     */
    public final void sendPing(final long timestamp, final long playheadPosition) {
        if (productConfig == null) {
            return;
        }

        if (dataDictionary == null) {
            return;
        }

        final HashMap<String, String> extraParameters = new HashMap<>();
        extraParameters.put("nol_currPos", String.valueOf(playheadPosition));
        extraParameters.put("nol_vriEvent", vriEvent);

        String pingData = "";
        // Without appUtil, no random instance number or identifiers are added.
        if (appUtil != null) {
            extraParameters.put("nol_random", appUtil.generateInstanceNumber());
            // When the user has opted out, both identifier parameters carry the literal "optout"
            // instead of device ids.
            if (sdkContext.isOptedOut()) {
                extraParameters.put("nol_uid", "optout");
                extraParameters.put("nol_vriIDFA", "optout");
            } else {
                extraParameters.put("nol_uid", appUtil.getDeviceIdFromStore());
                extraParameters.put("nol_vriIDFA", appUtil.getDeviceId(false));
            }
        }

        dataDictionary.addParameters(null, extraParameters);

        if (dataDictionary == null) {
            sdkContext.log('E', "(%s) Cannot prepare ping without accessing dictionary object", processorName);

        } else {
            // Either an onPingSend handler setting nol_disabled or a true nol_appdisable blocks
            // the ping. The outcome is stored in the disabled field, which updatePlayhead also
            // checks.
            boolean pingDisabled = false;
            List<AppConfig.EventHandler> eventHandlers = dataDictionary.handlerMap.get("onPingSend");
            if (eventHandlers != null) {
                dataDictionary.runHandlers(eventHandlers, null, true);
                String disabledValue = dataDictionary.values.get("nol_disabled");
                if (AppUtil.isTrue(disabledValue)) {
                    sdkContext.log('W', "(%s) Upload ping disabled by onPingSend filter", processorName);
                    pingDisabled = true;
                }
            }
            if (AppUtil.isTrue(dataDictionary.values.get("nol_appdisable"))) {
                sdkContext.log('W', "(%s) Upload ping disabled by App SDK disabled", processorName);
                pingDisabled = true;
            }
            disabled = pingDisabled;
            if (!pingDisabled) {
                String urlPath = pingUrl;
                String generatedPing = dataDictionary.buildPing(urlPath);
                // An empty ping leaves pingData empty, so nothing is queued.
                if (!generatedPing.isEmpty()) {
                    sdkContext.log('I', "(%s) PING generated", processorName);
                    pingData = generatedPing;
                }
            }
        }
        if (!pingData.isEmpty() && uploader != null) {
            String headers = buildHeaders(dataDictionary, productConfig);
            // The ping is queued with the event timestamp and headers built from the dictionary
            // and product config.
            uploader.enqueue(1, processorId, 4, timestamp, pingData, headers, null);
        }

        // The callback is notified whether or not a ping was queued, including when pings are
        // disabled.
        if (pingCallback != null) {
            pingCallback.shouldContinue();
        }
    }

    public final void storeMetadata(JSONObject jsonObject, String vidType) {
        if (dataDictionary != null) {
            // Metadata is loaded only when toAssetType gives 3. If the JSON contains an array,
            // resetMetadata runs first.
            int vidTypeVal = toAssetType(vidType);

            if (vidTypeVal == 3) {
                boolean hasArray = containsArray(jsonObject);
                if (hasArray) {
                    resetMetadata();
                }
                dataDictionary.loadJson(jsonObject);
            }
        } else {
            sdkContext.log('E', "Failed to store metadata to dictionary due to missing data dictionary object");
        }
    }

    /**
     * Parses the event data, loads it into the dictionary and keeps the parsed object as
     * sessionInfo. Empty or unparsable data logs an error and leaves sessionInfo as it was.
     */
    public void startSession(ProcessorEvent event) {
        String jsonData = "";
        try {
            jsonData = event.data;
            if (jsonData == null || jsonData.isEmpty()) {
                sdkContext.log('E', "(%s) Received empty data on start session", processorName);
                return;
            }
            if (dataDictionary == null) {
                sdkContext.log('E', "(%s) Failed to start session (%s). Missing dictionary object", processorName, jsonData);
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonData);
            dataDictionary.loadJson(jsonObject);
            sessionInfo = jsonObject;

        } catch (JSONException jex) {
            sdkContext.log('D', AndroidAdTracker.startBuilder("Failed parsing play JSON - ", jsonData, " - ").append(jex.getMessage()).toString());
            sdkContext.logException(jex, 'E', "(%s) Failed to start session(%s)", processorName, jsonData);

        } catch (Exception ex) {
            sdkContext.logException(ex, 'E', "(%s) Failed to start session(%s)", processorName, jsonData);
        }
    }

    public void loadMetadata(ProcessorEvent event) {

        String metadata = "";
        // A first parse, used only to choose which keys the filter allows. Invalid JSON leaves
        // vidType at 8.
        JSONObject jsonObject = parseJson(event.data);
        int vidType = 8;
        if (jsonObject != null) {
            String key = dataDictionary.keyName("nol_vidtype");
            String videoType = appUtil.getJsonString(jsonObject, key);
            vidType = toAssetType(videoType);
            // Types 7 and 8 found in the JSON are treated as 3 for building the key list.
            if (vidType == 7 || vidType == 8) {
                vidType = 3;
            }
        }

        ArrayList<String> listOfAllowedKeyStr = new ArrayList<>();
        // When the type is 6 or 4, or the dictionary is missing, filterKeys receives an empty
        // list.
        if (dataDictionary != null && vidType != 6 && vidType != 4) {
            listOfAllowedKeyStr.add(dataDictionary.keyName("nol_programId"));
            listOfAllowedKeyStr.add(dataDictionary.keyName("nol_tvStationId"));
            listOfAllowedKeyStr.add(dataDictionary.keyName("nol_length"));
            listOfAllowedKeyStr.add(dataDictionary.keyName("nol_vidtype"));
            listOfAllowedKeyStr.add(dataDictionary.keyName("nol_assetid"));
            listOfAllowedKeyStr.add(dataDictionary.keyName("nol_isFullEpisode"));
            listOfAllowedKeyStr.add(dataDictionary.keyName("nol_title"));
            listOfAllowedKeyStr.add(dataDictionary.keyName("nol_airDate"));
            listOfAllowedKeyStr.add(dataDictionary.keyName("nol_adLoadType"));
            listOfAllowedKeyStr.add(dataDictionary.keyName("nol_category"));
        }

        filterKeys(event, listOfAllowedKeyStr);

        try {
            // event.data is read again after filterKeys, so any change filterKeys makes to the
            // event is seen here.
            metadata = event.data;
            if (metadata == null || metadata.isEmpty()) {
                sdkContext.log('E', "Received empty data on load metadata");
                return;
            }
            if (dataDictionary == null) {
                sdkContext.log('E', "Failed to process metadata (" + metadata + "). Missing data dictionary object");
                return;
            }

            jsonObject = parseJson(metadata);
            if (jsonObject == null) {
                sdkContext.log('E', "Received invalid metadata (%s) ", metadata);
                return;
            }

            if (!hasValidVideoType(jsonObject)) {
                sdkContext.log('E', "Invalid video type detected in metadata (%s) ", metadata);
                return;
            }

            metadata = jsonObject.toString();

            String vidTypeKey = dataDictionary.keyName("nol_vidtype");
            String vidTypeStr = appUtil.getJsonString(jsonObject, vidTypeKey);
            String lengthKey = dataDictionary.keyName("nol_length");
            // The length is parsed as a float and rounded, so "90.6" becomes 91. A non-numeric
            // length throws NumberFormatException, which the final catch logs as a warning, and
            // none of the later metadata steps run.
            videoLength = Math.round(Float.parseFloat(appUtil.getJsonString(jsonObject, lengthKey)));
            storeMetadata(jsonObject, vidTypeStr);

            // Defaults are written back into the dictionary, so later calls read the same lists.
            String contentTypes = dataDictionary.getValue("nol_contentType");
            if (contentTypes == null || contentTypes.isEmpty()) {
                contentTypes = "radio,content";
                dataDictionary.setValue("nol_contentType", contentTypes);
            }

            String staticTypes = dataDictionary.getValue("nol_staticType");
            if (staticTypes == null || staticTypes.isEmpty()) {
                staticTypes = "static,text";
                dataDictionary.setValue("nol_staticType", staticTypes);
            }

            // Matching ignores case. A missing vidtype is treated as content and written back into
            // the dictionary.
            if (vidTypeStr != null && !vidTypeStr.isEmpty()) {
                if (vidTypeStr.equalsIgnoreCase("postroll")) {
                    assetType = 0;
                } else if (vidTypeStr.equalsIgnoreCase("midroll")) {
                    assetType = 2;
                } else if (vidTypeStr.equalsIgnoreCase("preroll")) {
                    assetType = 1;
                } else if (vidTypeStr.equalsIgnoreCase("content")) {
                    assetType = 3;
                } else if (vidTypeStr.equalsIgnoreCase("static")) {
                    assetType = 4;
                } else if (vidTypeStr.equalsIgnoreCase("radio")) {
                    assetType = 5;
                } else {
                    assetType = 6;
                }
            } else {
                vidTypeStr = "content";
                dataDictionary.setValue("nol_vidtype", vidTypeStr);
                assetType = 3;
            }

            // Classify the video type: listed content types count as content, listed static types win over that
            String mediaType = "ad";
            // With the default lists, "radio" or "content" classify as content, "static" or "text"
            // as static, and "preroll" as ad. A vidtype found in both lists ends up static,
            // because the static loop runs second.
            String[] types = contentTypes.split(",");
            if (types.length > 0) {
                for (String type : types) {
                    if (type.equalsIgnoreCase(vidTypeStr)) {
                        mediaType = "content";
                        break;
                    }
                }
            }

            types = staticTypes.split(",");
            if (types.length > 0) {
                for (String type : types) {
                    if (type.equalsIgnoreCase(vidTypeStr)) {
                        mediaType = "static";
                        break;
                    }
                }
            }

            if (mediaType.equalsIgnoreCase("content")) {
                dataDictionary.setValue("nol_ac", "content");
            } else if (mediaType.equalsIgnoreCase("static")) {
                dataDictionary.setValue("nol_ac", "static");
            } else {
                dataDictionary.setValue("nol_ac", "ad");
            }

            String assetIDKey = dataDictionary.getValue("nol_assetid");
            String assetId = assetIDKey != null ? assetIDKey : "";

            // onLoadMetadata handlers run only when no onCmsDetected handlers are registered. If
            // nol_disabled is true afterwards, the asset id is remembered and processing stops.
            List<AppConfig.EventHandler> eventHandlers = dataDictionary.handlerMap.get("onCmsDetected");
            if (eventHandlers == null) {
                eventHandlers = dataDictionary.handlerMap.get("onLoadMetadata");
            }
            if (eventHandlers != null) {
                dataDictionary.runHandlers(eventHandlers, null, true);
                disabled = AppUtil.isTrue(dataDictionary.values.get("nol_disabled"));
                if (disabled) {
                    lastAssetId = assetId;
                    return;
                }
            }

            // On an asset change, onAssetIdChanged runs before onComplete, and nol_disabled is
            // checked again after both.
            if (!assetId.equalsIgnoreCase(lastAssetId)) {
                eventHandlers = dataDictionary.handlerMap.get("onAssetIdChanged");
                if (eventHandlers != null) {
                    dataDictionary.runHandlers(eventHandlers, null, true);
                }

                eventHandlers = dataDictionary.handlerMap.get("onComplete");
                if (eventHandlers != null) {
                    dataDictionary.runHandlers(eventHandlers, null, true);
                }
                disabled = AppUtil.isTrue(dataDictionary.values.get("nol_disabled"));
                if (disabled) {
                    lastAssetId = assetId;
                    return;
                }
            }

            // Catches a disabled flag that is still set from earlier, for example by sendPing,
            // when no handler path re-evaluated it.
            if (disabled) {
                lastAssetId = assetId;
                sdkContext.log('I', "(%s) Product is disabled on metadata processing", processorName);
                return;
            }

            // Content unpauses playhead processing and, for a new asset id, restarts the playhead
            // at 0. Ads and static items pause it, so updatePlayhead drops playheads until content
            // metadata arrives.
            if (mediaType.equalsIgnoreCase("content")) {
                if (assetId.compareToIgnoreCase(lastAssetId) != 0) {
                    lastAssetId = assetId;
                    playhead = 0;
                }
                paused = false;
            } else {
                paused = true;
            }

            // Only a true value sets the flag. A false value leaves any earlier true in place.
            String key = dataDictionary.keyName("nol_isContentResumed");
            if (appUtil.hasJsonKey(jsonObject, key)) {
                String value = appUtil.getJsonString(jsonObject, key);
                if (AppUtil.isTrue(value)) {
                    contentResumed = true;
                }
            }

        } catch (NumberFormatException nfexc) {
            sdkContext.log('W', "NumberFormatException occurred --> %s ", nfexc.getMessage());

        } catch (Exception ex) {
            sdkContext.logException(ex, 'E', "(%s) Failed to load metadata(%s)", processorName, metadata);
        }
    }

    public void updatePlayhead(ProcessorEvent event) {

        long eventPlayhead = 0;
        try {
            // Non-numeric data throws, which the catch below logs. Every rejected value leaves the
            // playhead field unchanged.
            eventPlayhead = Long.parseLong(event.data);
            if (eventPlayhead < 0) {
                sdkContext.log('W', "(%s) Negative playhead detected ! Rejecting the playhead (%d)", processorName, eventPlayhead);
                return;
            }
            if (dataDictionary == null) {
                sdkContext.log('E', "(%s) There is no data dictionary object", processorName);
                return;
            }

            if (disabled) {
                sdkContext.log('W', "(%s) Product is disabled on playhead processing", processorName);
                return;
            }

            if (paused) {
                sdkContext.log('W', "(%s) Product is paused on playhead processing", processorName);
                return;
            }

            // Only timer controller 0 is handled here.
            if (timerController != 0) {
                sdkContext.log('W', "(%s) Ignoring non-CMS timer controllers for PLAYHEAD driven controllers", processorName);
                return;
            }

            if (eventPlayhead > 86400) {
                sdkContext.log('W', "(%s) VOD playhead limit crossed! Rejecting the playhead (%d)", processorName, eventPlayhead);
                return;
            }

            // A loop ping goes out on every full minute before the end of the video
            if (eventPlayhead != 0 && (eventPlayhead % 60) == 0 && eventPlayhead < videoLength
                    && !contentResumed) {
                // With videoLength 300, playheads 60, 120, 180 and 240 ping. 300 does not, since
                // it is not below the length, and 0 or 90 never ping. A repeated value such as 120
                // pings each time, since nothing compares it with the previous playhead.
                vriEvent = "loop";
                sendPing(event.timestamp, eventPlayhead);

            } else {
                if (contentResumed) {
                    contentResumed = false;
                }
            }
            // Reached only after every check has passed, whether or not a ping went out.
            playhead = eventPlayhead;

        } catch (Exception ex) {
            sdkContext.logException(ex, 'E', "(%s) Failed to process playhead(%d)", processorName, eventPlayhead);
        }
    }

    public void onPlaybackEnded(ProcessorEvent event) {
        // With videoLength 300, a last playhead of 300 sends an ended ping at 300, while 299 sends
        // none. Because the playhead is then reset to 0, a second end event pings again only if
        // videoLength is 0.
        if (playhead >= videoLength) {
            vriEvent = "ended";
            sendPing(event.timestamp, playhead);
        }
        playhead = 0;
    }
}
