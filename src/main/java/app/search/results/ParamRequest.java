package app.search.results;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a request to the guide's search or recommendation service, sent as the
 * call's query map. A subclass may restrict which keys it takes.
 */
public class ParamRequest {
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The profile the request is made for (recommendations are per profile). */
    public String profileId;
    /** Whether pages after the first are asked for. */
    public boolean hasMore = true;

    public ParamRequest() {
    }

    public ParamRequest(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                setParam(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Whether this request takes the key; others are dropped. */
    public boolean isAllowedKey(String key) {
        return true;
    }

    /**
     * Sets the parameter; a null value removes it.
     */
    public void setParam(String key, String value) {
        if (!isAllowedKey(key)) {
            return;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /** Adds the value to the parameter's comma-separated list; sets it when absent. */
    public void addParam(String key, String value) {
        String current = getParam(key);
        setParam(key, current == null || current.isEmpty() ? value : current + "," + value);
    }

    /** Removes the parameter and gives its value (null when it was not set). */
    public String removeParam(String key) {
        return params.remove(key);
    }

    /** Sets each of the parameters this request takes. */
    public ParamRequest put(Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            setParam(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public ParamRequest setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public String get(String key) {
        return params.get(key);
    }

    /** A copy of the parameters, as the call sends them. */
    public Map<String, String> getParams() {
        return new LinkedHashMap<>(params);
    }

    public void setLength(int length) {
        setParam("length", Integer.toString(length));
    }

    /** The page size; null when unset. */
    public Integer getLength() {
        String length = params.get("length");
        return length != null ? Integer.valueOf(length) : null;
    }

    /** The index of the first result asked for; null when unset. */
    public Integer getStartIndex() {
        String start = params.get("start_index");
        return start != null ? Integer.valueOf(start) : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + params;
    }
}
