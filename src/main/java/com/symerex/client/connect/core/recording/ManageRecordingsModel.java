package com.symerex.client.connect.core.recording;

import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.datasources.RecordingRequestType;

import app.content.util.ContentUtils;
import app.core.content.ContentResult;

/**
 * The sources of the manage-recordings "See All" pages, by the data source id a section of the
 * recorded or scheduled tab names: recorded series or movies, scheduled series, episodes or movies.
 */
public final class ManageRecordingsModel {

    private ManageRecordingsModel() {
    }

    /** The source of the page with this id; null for an id no section names. */
    public static ContentResult createDataSource(String dataSourceId) {
        if (dataSourceId == null) {
            return null;
        }
        switch (dataSourceId) {
            case "recorded_series":
                return result(ContentDataSource.Type.RECENTLY_RECORDED, RecordingRequestType.TV);
            case "recorded_movies":
                return result(ContentDataSource.Type.RECENTLY_RECORDED, RecordingRequestType.MOVIES);
            case "scheduled_series":
                return result(ContentDataSource.Type.SCHEDULED_RECORDINGS, RecordingRequestType.SERIES);
            case "scheduled_individual":
                return result(ContentDataSource.Type.SCHEDULED_RECORDINGS, RecordingRequestType.TV);
            case "scheduled_movies":
                return result(ContentDataSource.Type.SCHEDULED_RECORDINGS, RecordingRequestType.MOVIES);
            default:
                return null;
        }
    }

    private static ContentResult result(ContentDataSource.Type type, RecordingRequestType request) {
        return new ContentResult(ContentUtils.createDataSource(type), request);
    }
}
