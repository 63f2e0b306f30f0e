package com.symerex.client.connect.core.media.audio;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import app.dictionary.StringDictionary;
import app.media.tracks.MobiAudioTrack;

/**
 * The label an audio track shows in the option lists: its language's name (from the client
 * config's label mappings when they are on, else the language's own display name), with the
 * described-video and surround kinds named after it.
 */
public class AudioTrackPresenter {
    public static final String MAPPING_ENABLED_KEY = "enable_audio_language_label_mapping";
    public static final String MAPPINGS_KEY = "audio_language_label_mappings";

    public final ClientConfig clientConfig;
    public final StringDictionary dictionary;

    public AudioTrackPresenter(ClientConfig clientConfig, StringDictionary dictionary) {
        this.clientConfig = clientConfig;
        this.dictionary = dictionary;
    }

    public String getLabel(MobiAudioTrack track) {
        StringBuilder label = new StringBuilder(languageName(track.language));
        if (track.type != null && track.type.isDescriptive()) {
            label.append(" (").append(dictionary.getText(R.string.audio_track_described)).append(')');
        } else if (track.type != null && track.type.isSurround()) {
            label.append(" (").append(dictionary.getText(R.string.audio_track_surround)).append(')');
        }
        return label.toString();
    }

    public String getDisplayName(MobiAudioTrack track) {
        return getLabel(track);
    }

    /** The mapped label of a language code, or its display name; "Unknown" text when it has none. */
    public String languageName(String language) {
        if (language == null || language.isEmpty()) {
            return dictionary.getText(R.string.audio_track_unknown_language);
        }
        if (clientConfig != null && clientConfig.getBoolean(MAPPING_ENABLED_KEY)) {
            String mappings = clientConfig.getString(MAPPINGS_KEY);
            if (mappings != null && !mappings.isEmpty()) {
                try {
                    JSONObject map = new JSONObject(mappings);
                    if (map.has(language)) {
                        return map.getString(language);
                    }
                } catch (JSONException e) {
                    // not a mapping object: the language's own name is used
                }
            }
        }
        String name = new Locale(language).getDisplayLanguage();
        return name.isEmpty() ? language : name;
    }
}
