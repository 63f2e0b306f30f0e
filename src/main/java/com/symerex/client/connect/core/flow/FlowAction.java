/*
 * Turns a deep-link Uri into an action, a list of path segments and a query, and can travel in a
 * Parcel. For content URIs from android.media.tv, /program and /recorded_program become a
 * /navigate action to the guide or to recordings. Other URIs keep only the path after "/tvhome" or
 * "/@", take a leading action prefix, and split the rest into non-empty segments, with /navigate
 * as the fallback action. The Parcel form holds every field except uri.
 */
package com.symerex.client.connect.core.flow;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.tvcontroller.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowAction implements Parcelable {

    public String uri = null;
    public String path = null;

    /**
     * Stays "" for a content URI from android.media.tv whose path is neither /program nor
     * /recorded_program; that case also leaves segments empty and query null.
     */
    public String action = null;
    public List<String> segments = new ArrayList<>();

    public String query = null;

    public int type = -1;

    public FlowAction(Uri uri) {
        this.uri = uri.toString();
        this.path = uri.getPath();

        this.type = -1;
        this.action = "";

        boolean contentUri = false;
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            if (uri.getHost() != null && uri.getHost().equals("android.media.tv")) {
                contentUri = true;

                if (uri.getPath() != null) {
                    if (uri.getPath().equals("/program")) {
                        this.action = "/navigate";
                        this.segments.add("guide");

                    } else if (uri.getPath().equals("/recorded_program")) {
                        this.action = "/navigate";
                        this.segments.add("managerecording");
                    }
                }
            }
        }

        if (!contentUri) {
            // getPath() may return null for opaque URIs, so an empty path is used instead.
            String path = uri.getPath() != null ? uri.getPath() : "";

            final String TVHOME = "/tvhome";
            final String MOBILE = "/@";

            int index = -1;
            int length = 0;

            // "/tvhome" is tried first, and indexOf takes its first occurrence.
            if (path.contains(TVHOME)) {
                index = path.indexOf(TVHOME);
                length = TVHOME.length();

            } else if (path.contains(MOBILE)) {
                index = path.indexOf(MOBILE);
                length = MOBILE.length();
            }

            // Without either marker, path keeps the full Uri path and no segments are added.
            if (index >= 0) {
                // For "/x/tvhome/play/123/abc" this leaves "/play/123/abc", which gives action
                // "/play" and segments [123, abc].
                path = path.substring(index + length);
                this.path = path;

                // Prefixes match by startsWith, so "/playback/7" yields action "/play" and
                // segments [back, 7].
                if (path.startsWith("/navigate")) {
                    this.action = "/navigate";

                } else if (path.startsWith("/play")) {
                    this.action = "/play";

                } else if (path.startsWith("/show")) {
                    this.action = "/show";

                } else if (path.startsWith("/search")) {
                    this.action = "/search";

                } else if (path.startsWith("/control")) {
                    this.action = "/control";

                } else if (path.startsWith("/watch")) {
                    this.action = "/watch";
                }

                // With no prefix matched the action is "" and nothing is cut, so "/foo/bar" gives
                // segments [foo, bar] and later the /navigate action.
                path = path.substring(this.action.length());
                if (StringUtils.isNotEmpty(path)) {
                    String[] splits = path.split("/");
                    for (String split : splits) {
                        if (StringUtils.isNotEmpty(split)) {
                            this.segments.add(split);
                        }
                    }
                }
            }

            if (StringUtils.isEmpty(this.action)) {
                this.action = "/navigate";
            }

            this.query = uri.getQuery();
        }
    }

    public FlowAction(String action, List<String> segments, String flowContext) {
        this.path = "";
        this.action = action;
        if (StringUtils.isNotEmpty(segments)) {
            // The caller's list itself is kept, so later changes to it show here.
            this.segments = segments;
        }

        this.query = null;
        this.type = -1;
    }

    /**
     * Each pair splits at its first '=', so "a=1&b=x=y&c" maps a to 1 and b to x=y, while c,
     * lacking '=', is dropped; a repeated key keeps its last value.
     */
    public Bundle getQueryBundle() {
        Bundle extras = new Bundle();
        if (StringUtils.isNotEmpty(query)) {
            String[] splits = query.split("&");
            for (String splitOuter : splits) {
                int equalIndex = splitOuter.indexOf('=');
                if (equalIndex != -1) {
                    String key = splitOuter.substring(0, equalIndex);
                    String value = splitOuter.substring(equalIndex + 1);
                    extras.putCharSequence(key, value);
                }
            }
        }
        return extras;
    }

    /**
     * Both segment getters return "" rather than failing when there are no segments.
     */
    public String getFirstSegment() {
        return StringUtils.isNotEmpty(segments) ? segments.get(0) : "";
    }

    public String getLastSegment() {
        return StringUtils.isNotEmpty(segments) ? segments.get(segments.size() - 1) : "";
    }

    public FlowAction(Parcel in) {
        // Fields are read in the exact order writeToParcel writes them, and changing one side
        // alone misreads the rest; uri is not written, so it is null here.
        this.path = in.readString();
        this.action = in.readString();

        this.segments = new ArrayList<>();
        in.readStringList(this.segments);

        this.query = in.readString();

        this.type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(action);
        dest.writeStringList(segments);
        dest.writeString(query);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FlowAction> CREATOR = new Creator<FlowAction>() {
        @Override
        public FlowAction createFromParcel(Parcel in) {
            return new FlowAction(in);
        }

        @Override
        public FlowAction[] newArray(int size) {
            return new FlowAction[size];
        }
    };
}
