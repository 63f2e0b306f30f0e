/*
 * Handles player events for this processor and decides when to send start pings. execute routes
 * events by type. Start-session data is merged into the dictionary. Metadata classifies the asset
 * as content, static or ad and pauses on anything but content. Playhead values then decide whether
 * to ping. A ping goes out on the first accepted playhead after new content, on a jump back to 0
 * or 1, or after metadata marks content as resumed. sendPing merges per-ping values into the
 * dictionary, runs the onPingSend handlers, builds the ping from the template and queues it with
 * the uploader.
 */
package app.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStartProcessor extends AbstractProcessor {

    /**
     * Previous accepted playhead, used to detect a jump back to the start; rejected playheads
     * never update it.
     */
    public long lastPlayhead = 0;
    /**
     * True until the first accepted playhead pings; loadMetadata sets it again when a content
     * asset id changes.
     */
    public boolean awaitingFirstPlayhead = true;
    /**
     * Set by metadata that marks content as resumed. The next playhead that passes every guard
     * clears it, pinging once even if it also pinged for another reason.
     */
    public boolean resumePending = false;

    public VideoStartProcessor(int id, DataDictionary dict, ProcessorConfig config, ProcessorObserver observer, SdkContext core) {
        super(id, 9, 0, dict, null, null, core);
    }

    /**
     * Accepts every event; filtering by type happens inside execute.
     */
    @Override
    public boolean accept(ProcessorTypes.ProcessorEvent eventData) {
        return true;
    }

    /**
     * Returns true only for event type 0; every other type, handled or ignored, and any caught
     * failure ends in false.
     */
    @Override
    public boolean execute(ProcessorTypes.ProcessorEvent eventData) {
        if (dictionary == null) {
            sdkCore.log('E', "(%s) There is no data dictionary object", processorName);
            return false;
        }
        // Preset so the catch blocks can still name an event if reading eventData.type throws, for
        // example on a null event.
        int processingEvent = 18;
        try {
            processingEvent = eventData.type;
            switch (eventData.type) {

                // These types are accepted and deliberately ignored.
                case 2:
                case 3:
                case 6:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 17:
                    break;

                case 0:
                    return true;
                case 5:
                    loadMetadata(eventData);
                    break;
                case 1:
                    startSession(eventData);
                    break;
                case 4:
                    processPlayhead(eventData);
                    break;

                default:
                    sdkCore.log('W', "(%s) Failed processing (%s)", processorName, ProcessorTypes.eventNames[eventData.type]);
                    break;
            }
        } catch (Exception e) {
            sdkCore.logErrorCode(22, 'E', "(%s) Failed processing (%s)", processorName, ProcessorTypes.eventNames[processingEvent]);
            sdkCore.logException(e, 'E', "(%s) Failed processing (%s)", processorName, ProcessorTypes.eventNames[processingEvent]);
        } catch (Error err) {
            sdkCore.logException(err, 'E', "An unrecoverable error encountered inside AppVriVideoStartProcessor#execute : %s ", err.getMessage());
        }

        return false;
    }

    /**
     * Under the mapping that loadMetadata assigns, this is true for postroll, preroll, midroll and
     * unrecognized video types, and false for content, static and radio.
     */
    @Override
    public boolean isAdType() {
        return (currentVideoType == 0
                || currentVideoType == 1
                || currentVideoType == 2
                || currentVideoType == 6);
    }

    @Override
    public boolean requiresTimer() {
        return false;
    }

    @Override
    public void close() {
    }

    /**
     * Both the ping config and the dictionary must exist; otherwise nothing is built and the ping
     * listener is not told.
     */
    public void sendPing(long processingTime, long playhead) {
        if (pingConfig == null || dictionary == null) {
            return;
        }
        // Per-ping values are merged into the dictionary before generation; without AppUtil the
        // random number and both ids are left out.
        HashMap<String, String> instMap = new HashMap<>();
        instMap.put("nol_vriEvent", "start");
        if (appUtil != null) {
            instMap.put("nol_random", appUtil.generateInstanceNumber());
            // Opted-out users send the literal optout in place of both ids.
            if (sdkCore.isOptedOut()) {
                instMap.put("nol_uid", "optout");
                instMap.put("nol_vriIDFA", "optout");
            } else {
                instMap.put("nol_uid", appUtil.getDeviceIdFromStore());
                instMap.put("nol_vriIDFA", appUtil.getDeviceId(false));
            }
        }
        // Playheads 0 and 1 are both reported as position 0, matching the restart test in
        // processPlayhead; a playhead of 42 is sent as "42".
        if (playhead == 0 || playhead == 1)
            instMap.put("nol_currPos", "0");
        else
            instMap.put("nol_currPos", String.valueOf(playhead));

        dictionary.addParams(null, instMap);

        String pingData = "";
        boolean appDisable = false;

        if (dictionary == null) {
            sdkCore.log('E', "(%s) Cannot prepare ping without accessing dictionary object", processorName);
        } else {
            // onPingSend handlers run only if registered, and they can disable this ping by
            // setting nol_disabled.
            List<AppConfig.EventHandler> list = dictionary.handlers.get("onPingSend");
            if (list != null) {
                dictionary.executeHandlers(list, null, true);
                if (AppUtil.toBoolean(dictionary.values.get("nol_disabled"))) {
                    appDisable = true;
                    sdkCore.log('W', "(%s) Upload ping disabled by onPingSend filter", processorName);
                }
            }

            // nol_appdisable is checked whether or not any handlers ran.
            if (AppUtil.toBoolean(dictionary.values.get("nol_appdisable"))) {
                appDisable = true;
                sdkCore.log('W', "(%s) Upload ping disabled by App SDK disabled", processorName);
            }

            // Stores this ping's result in the shared disabled flag, so a ping blocked here also
            // makes processPlayhead reject later playheads.
            disabled = appDisable;
            if (!disabled) {
                pingData = dictionary.generatePing(pingTemplate);
                if (!pingData.isEmpty()) {
                    sdkCore.log('I', "(%s) PING generated", processorName);
                }
            }
        }

        // An empty ping, from disabling or from an empty template result, is never queued; a
        // missing uploader also drops it.
        if (!pingData.isEmpty()) {
            if (uploader != null) {
                String url = buildPingUrl(dictionary, pingConfig);
                uploader.queuePing(1, this.processorId, 4, processingTime, pingData, url, null);
            }
        }
        // The listener is told to continue whether or not a ping was queued.
        if (pingListener != null) {
            pingListener.shouldContinue();
        }
    }

    /**
     * Merges metadata only when parseVideoType gives 3; handleMetadataChange runs before the new
     * values are merged.
     */
    public void storeMetadata(JSONObject jsonObject, String vidType) {

        if (dictionary != null) {
            int type = parseVideoType(vidType);
            if (type != 3) {
                return;
            }
            if (hasMetadataChanged(jsonObject)) {
                handleMetadataChange();
            }
            dictionary.putJson(jsonObject);

        } else {
            sdkCore.log('E', "Failed to store metadata to dictionary due to missing data dictionary object");
        }
    }

    /**
     * Null or empty data and a missing dictionary are logged and ignored; valid JSON is merged
     * into the dictionary and kept as playJson.
     */
    public void startSession(ProcessorTypes.ProcessorEvent eventData) {

        String playData = "";
        try {
            playData = eventData.data;
            if (playData == null || playData.isEmpty()) {
                sdkCore.log('E', "(%s) Received empty data on start session", processorName);
                return;
            }
            if (dictionary == null) {
                sdkCore.log('E', "(%s) Failed to start session (%s). Missing dictionary object", processorName, playData);
                return;
            }
            // Invalid JSON throws JSONException here, before putJson, so neither the dictionary
            // nor playJson changes.
            JSONObject childObj = new JSONObject(playData);
            dictionary.putJson(childObj);
            playJson = childObj;
        } catch (JSONException e) {
            StringBuilder errMsg = new StringBuilder().append(playData).append(" - ");
            errMsg.append(e.getMessage());
            sdkCore.log('D', "Failed parsing play JSON - %s ", errMsg.toString());
            sdkCore.logException(e, 'E', "(%s) Failed to start session(%s)", processorName, playData);
        } catch (Exception e) {
            sdkCore.logException(e, 'E', "(%s) Failed to start session(%s)", processorName, playData);
        }
    }

    /**
     * Works in two passes over the same data. First it picks the CMS fields from a rough video
     * type. Then it validates and stores the metadata, classifies the asset and updates the
     * disabled, paused and first-playhead state.
     */
    public void loadMetadata(ProcessorTypes.ProcessorEvent eventData) {

        String loadData = "";
        JSONObject json = parseJson(eventData.data);
        // Example: when the data fails to parse, vidType stays 8 and the full CMS field list is
        // still built; a parsed value of 7 or 8 is folded to 3 first.
        int vidType = 8;
        if (json != null) {
            String vtKey = dictionary.getKey("nol_vidtype");
            String vidTypeVal = appUtil.getJsonValue(json, vtKey);
            vidType = parseVideoType(vidTypeVal);
            if (vidType == 7 || vidType == 8) {
                vidType = 3;
            }
        }
        ArrayList<String> cmsFields = new ArrayList<>();
        // For types 6 and 4 the list stays empty, so processCmsFields receives no fields.
        if (dictionary != null && vidType != 6 && vidType != 4) {
            cmsFields.add(dictionary.getKey("nol_programId"));
            cmsFields.add(dictionary.getKey("nol_tvStationId"));
            cmsFields.add(dictionary.getKey("nol_length"));
            cmsFields.add(dictionary.getKey("nol_vidtype"));
            cmsFields.add(dictionary.getKey("nol_assetid"));
            cmsFields.add(dictionary.getKey("nol_isFullEpisode"));
            cmsFields.add(dictionary.getKey("nol_title"));
            cmsFields.add(dictionary.getKey("nol_airDate"));
            cmsFields.add(dictionary.getKey("nol_adLoadType"));
            cmsFields.add(dictionary.getKey("nol_category"));
        }
        processCmsFields(eventData, cmsFields);

        try {
            String assetId = "";
            loadData = eventData.data;
            if (loadData == null || loadData.isEmpty()) {
                sdkCore.log('E', "Received empty data on load metadata");
                return;
            }

            if (dictionary == null) {
                sdkCore.log('E', "Failed to process metadata (" + loadData + "). Missing data dictionary object");
                return;
            }
            // Parsed again for the validated path; the first parse only drives the choice of CMS
            // fields.
            json = parseJson(loadData);
            if (json == null) {
                sdkCore.log('E', "Received invalid metadata (%s) ", loadData);
                return;
            }
            if (!isValidVideoType(json)) {
                sdkCore.log('E', "Invalid video type detected in metadata (%s) ", loadData);
                return;
            }

            loadData = json.toString();
            String vtKey = dictionary.getKey("nol_vidtype");
            String videoTypeVal = appUtil.getJsonValue(json, vtKey);

            storeMetadata(json, videoTypeVal);

            // Defaults apply when the dictionary has no list: radio and content count as content,
            // static and text count as static.
            String contentTypes = dictionary.getValue("nol_contentType");
            if (contentTypes == null || contentTypes.isEmpty()) {
                contentTypes = "radio,content";
                dictionary.setValue("nol_contentType", contentTypes);
            }
            String staticTypes = dictionary.getValue("nol_staticType");
            if (staticTypes == null || staticTypes.isEmpty()) {
                staticTypes = "static,text";
                dictionary.setValue("nol_staticType", staticTypes);
            }

            String videoType;
            // A missing video type is treated as content and written back to the dictionary.
            if (videoTypeVal == null || videoTypeVal.isEmpty()) {
                videoType = "content";
                dictionary.setValue("nol_vidtype", videoType);
                currentVideoType = 3;
            } else {
                videoType = videoTypeVal;
                // Matching ignores case; any other string maps to 6, which isAdType counts as an
                // ad.
                if (videoTypeVal.equalsIgnoreCase("postroll")) {
                    currentVideoType = 0;
                } else if (videoTypeVal.equalsIgnoreCase("midroll")) {
                    currentVideoType = 2;
                } else if (videoTypeVal.equalsIgnoreCase("preroll")) {
                    currentVideoType = 1;
                } else if (videoTypeVal.equalsIgnoreCase("content")) {
                    currentVideoType = 3;
                } else if (videoTypeVal.equalsIgnoreCase("static")) {
                    currentVideoType = 4;
                } else if (videoTypeVal.equalsIgnoreCase("radio")) {
                    currentVideoType = 5;
                } else {
                    currentVideoType = 6;
                }
            }

            // Example with the default lists: content becomes content, Text becomes static and
            // preroll stays ad. A type in both lists ends as static because the static list is
            // checked last.
            String assetClass = "ad";

            String types[] = contentTypes.split(",");
            if (types != null && types.length > 0) {
                for (String ctype : types) {
                    if (ctype.equalsIgnoreCase(videoType)) {
                        assetClass = "content";
                        break;
                    }
                }
            }
            types = staticTypes.split(",");
            if (types != null && types.length > 0) {
                for (String ctype : types) {
                    if (ctype.equalsIgnoreCase(videoType)) {
                        assetClass = "static";
                        break;
                    }
                }
            }

            if (assetClass.equalsIgnoreCase("content")) {
                dictionary.setValue("nol_ac", "content");
            } else if (assetClass.equalsIgnoreCase("static")) {
                dictionary.setValue("nol_ac", "static");
            } else {
                dictionary.setValue("nol_ac", "ad");
            }

            String assetIdVal = dictionary.getValue("nol_assetid");
            if (assetIdVal != null) {
                assetId = assetIdVal;
            }

            // onLoadMetadata handlers run only when no onCmsDetected handlers are registered;
            // either set can disable the product through nol_disabled.
            List<AppConfig.EventHandler> list = dictionary.handlers.get("onCmsDetected");
            if (list == null) {
                list = dictionary.handlers.get("onLoadMetadata");
            }
            if (list != null) {
                dictionary.executeHandlers(list, null, true);
                disabled = AppUtil.toBoolean(dictionary.values.get("nol_disabled"));
                if (disabled) {
                    // lastAssetId is updated even when disabled, so the asset-change handlers do
                    // not run again for the same asset.
                    lastAssetId = assetId;
                    return;
                }
            }

            // A new asset id, compared ignoring case, runs onAssetIdChanged and then onComplete,
            // and re-reads nol_disabled afterwards.
            if (!assetId.equalsIgnoreCase(lastAssetId)) {
                list = dictionary.handlers.get("onAssetIdChanged");
                if (list != null) {
                    dictionary.executeHandlers(list, null, true);
                }
                list = dictionary.handlers.get("onComplete");
                if (list != null) {
                    dictionary.executeHandlers(list, null, true);
                }
                disabled = AppUtil.toBoolean(dictionary.values.get("nol_disabled"));
                if (disabled) {
                    lastAssetId = assetId;
                    return;
                }
            }
            // Reached when neither handler block refreshed the flag; disabled then carries over
            // from earlier calls, including sendPing.
            if (disabled) {
                lastAssetId = assetId;
                sdkCore.log('I', "(%s) Product is disabled on metadata processing", processorName);
                return;
            }

            // Content unpauses and, for a new asset id, rearms the first-playhead ping; any other
            // class pauses, so processPlayhead ignores playheads until content metadata arrives.
            if (assetClass.equalsIgnoreCase("content")) {
                if (assetId.compareToIgnoreCase(lastAssetId) != 0) {
                    lastAssetId = assetId;
                    awaitingFirstPlayhead = true;
                }
                paused = false;
            } else {
                paused = true;
            }

            // A true resume flag arms resumePending; a false one leaves an earlier pending resume
            // in place.
            String rKey = dictionary.getKey("nol_isContentResumed");
            if (appUtil.hasJsonKey(json, rKey)) {
                String isResumedStr = appUtil.getJsonValue(json, rKey);
                boolean isResumed = AppUtil.toBoolean(isResumedStr);
                if (isResumed) {
                    resumePending = true;
                }
            }

        } catch (NumberFormatException e) {
            sdkCore.log('W', "NumberFormatException occurred --> %s ", e.getMessage());
        } catch (Exception e) {
            sdkCore.logException(e, 'E', "(%s) Failed to load metadata(%s)", processorName, loadData);
        }
    }

    /**
     * Guards run in order: parse, sign, dictionary, disabled, paused, controller type, upper
     * limit. Any rejection leaves lastPlayhead and resumePending untouched.
     */
    public void processPlayhead(ProcessorTypes.ProcessorEvent eventData) {

        long playhead = 0;
        try {
            String bufferString = eventData.data;
            // A null or non-numeric value throws NumberFormatException, which is caught below and
            // logged with playhead 0.
            playhead = Long.parseLong(bufferString);

            if (playhead < 0) {
                sdkCore.log('W', "(%s) Negative playhead detected ! Rejecting the playhead (%d)", processorName, playhead);
                return;
            }
            if (dictionary == null) {
                sdkCore.log('E', "(%s) There is no data dictionary object", processorName);
                return;
            }
            if (disabled) {
                sdkCore.log('W', "(%s) Product is disabled on playhead processing", processorName);
                return;
            }
            if (paused) {
                sdkCore.log('W', "(%s) Product is paused on playhead processing", processorName);
                return;
            }
            if (controllerType != 0) {
                sdkCore.log('W', "(%s) Ignoring non-CMS timer controllers for PLAYHEAD driven controllers", processorName);
                return;
            }
            // Example: a playhead of 90000 is rejected, while 86400 itself is accepted.
            if (playhead > 86400L) {
                sdkCore.log('W', "(%s) VOD playhead limit crossed! Rejecting the playhead (%d)", processorName, playhead);
                return;
            }
            // Ping on the first playhead, on a restart from the beginning, or when content is resumed
            if (awaitingFirstPlayhead || (lastPlayhead > playhead && (playhead == 0 || playhead == 1))) {
                // Example: with lastPlayhead 300, a playhead of 1 counts as a restart and pings
                // position 0; a playhead of 301 pings only if a resume is pending.
                awaitingFirstPlayhead = false;
                sendPing(eventData.timestamp, playhead);

            } else if (resumePending) {
                sendPing(eventData.timestamp, playhead);
            }
            // Cleared after every accepted playhead, so a pending resume produces at most one
            // ping.
            resumePending = false;
            // Recorded after the decision, so the restart test always compares against the
            // previous accepted value.
            lastPlayhead = playhead;

        } catch (Exception e) {
            sdkCore.logException(e, 'E', "(%s) Failed to process playhead(%d)", processorName, playhead);
        }
    }
}
