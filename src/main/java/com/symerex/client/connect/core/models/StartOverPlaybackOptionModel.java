package com.symerex.client.connect.core.models;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.recording.seasons.ContentSection;

/**
 * The ways to watch a programme from its start: its replays, VOD copies and recordings. The
 * options are kept in the order they were added and by kind; models is the chosen list to show.
 */
public class StartOverPlaybackOptionModel extends ContentSection {

    /** The kinds of option, in the order they are offered. */
    public enum ContentType {
        REPLAY, VOD, COMPLETED_RECORDING, ONGOING_RECORDING
    }

    /** How the programme is watched again: from its start on the channel, or as a replay. */
    public enum ReplayType {
        START_OVER, REPLAY
    }

    public final Options options = new Options();
    public List<ContentData> models = new ArrayList<>();

    public void addOption(ContentType type, ContentData content) {
        options.add(type, content);
    }

    /** The options screen lists the chosen models, else every option found. */
    @Override
    public rx.Observable<ContentData> createLoader() {
        return rx.Observable.from(models.isEmpty() ? new ArrayList<>(options) : new ArrayList<>(models));
    }

    /** All the options, in the order they were added, with the options of each kind. */
    public static class Options extends ArrayList<ContentData> {
        private final Map<ContentType, List<ContentData>> byType = new LinkedHashMap<>();

        public void add(ContentType type, ContentData content) {
            add(content);
            List<ContentData> list = byType.get(type);
            if (list == null) {
                list = new ArrayList<>();
                byType.put(type, list);
            }
            list.add(content);
        }

        /** The kinds that have options. */
        public Set<ContentType> getKeys() {
            return byType.keySet();
        }

        /** The options of one kind; null when it has none. */
        public List<ContentData> get(ContentType type) {
            return byType.get(type);
        }
    }

    /** Orders kinds as they are offered. */
    public static class TypeComparator implements Comparator<ContentType> {
        @Override
        public int compare(ContentType first, ContentType second) {
            return Integer.compare(first.ordinal(), second.ordinal());
        }
    }

    /** Orders options by start time: the latest start is the greatest. */
    public static class ContentComparator implements Comparator<ContentData> {
        @Override
        public int compare(ContentData first, ContentData second) {
            return Long.compare(first.getStartTime(), second.getStartTime());
        }
    }
}
