package com.symerex.client.connect.core.ondemand;

import java.util.List;
import java.util.Map;

import app.search.results.ParamRequest;

/**
 * A query to the guide's search service: the text ("q"), the kinds of asset asked for
 * ("ref_types"), filters, sorting and the page, all sent as the call's query parameters.
 */
public class SearchRequest extends ParamRequest {
    /** The page size a request starts with. */
    public static final int DEFAULT_PAGE_SIZE = 50;

    /** The kinds of asset a search returns, as "ref_types" names them. */
    public enum RefType {
        PROGRAM("program"), SERIES("series"), VOD("vod"), CHANNEL("channel");

        public final String value;

        RefType(String value) {
            this.value = value;
        }
    }

    /** The recommendation kinds a voice link can ask for. */
    public enum RecommendationType {
        MOVIE("movie"), SERIES("series");

        public final String value;

        RecommendationType(String value) {
            this.value = value;
        }
    }

    /** The facets (navigators) a search response groups its hits by. */
    public enum Facet {
        PROVIDER_NETWORKS, NETWORK, GENRE_LIST, CATEGORY, CHANNEL_ID, REF_TYPE
    }

    /** True when the request came from a voice search. */
    public boolean voiceSearchRequest;
    /** True when only the hits' summary is wanted. */
    public boolean summary;
    /** The Cache-Control header the call is sent with; null leaves the default. */
    public String cacheControl;
    /** True when the user's content filters apply to the results. */
    public boolean filtered;
    /** True when the query is bounded to a time window (start_time and timeslice). */
    public boolean timeBounded;
    /** True when the results are to be narrowed to the device's time zone. */
    public boolean applyTimezoneFilter;

    public SearchRequest() {
        setParam("start_index", "0");
        setLength(DEFAULT_PAGE_SIZE);
    }

    public SearchRequest(Map<String, String> params) {
        this();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                setParam(entry.getKey(), entry.getValue());
            }
        }
    }

    public SearchRequest setVoiceSearchRequest(boolean voiceSearchRequest) {
        this.voiceSearchRequest = voiceSearchRequest;
        return this;
    }

    public void setCacheControl(String cacheControl) {
        this.cacheControl = cacheControl;
    }

    public void setQuery(String query) {
        setParam("q", query);
    }

    /** Adds a kind of asset to those asked for. */
    public void addRefType(RefType refType) {
        addFilter("ref_types", refType.value);
    }

    /** Asks for this kind of asset only. */
    public void setRefType(RefType refType) {
        setParam("ref_types", refType.value);
    }

    /** The kinds of asset asked for, comma-separated ("" when none). */
    public String getRefTypes() {
        String refTypes = getParam("ref_types");
        return refTypes != null ? refTypes : "";
    }

    /**
     * Adds a value to a comma-separated filter, once.
     */
    public void addFilter(String key, String value) {
        String current = getParam(key);
        if (current == null || current.isEmpty()) {
            setParam(key, value);
        } else if (!("," + current + ",").contains("," + value + ",")) {
            setParam(key, current + "," + value);
        }
    }

    public void setFilter(String key, String value) {
        setParam(key, value);
    }

    public void setNumericFilter(String key, long value) {
        setParam(key, Long.toString(value));
    }

    public void addParameter(String key, String value) {
        setParam(key, value);
    }

    public void addParam(String key, String value) {
        setParam(key, value);
    }

    public void setParameter(String key, String value) {
        setParam(key, value);
    }

    public void setValue(String key, String value) {
        setParam(key, value);
    }

    public void putString(String key, String value) {
        setParam(key, value);
    }

    public void putLong(String key, long value) {
        setParam(key, Long.toString(value));
    }

    /** Sets the parameter, or adds the value to its comma-separated list when append is true. */
    public void putParam(String key, String value, boolean append) {
        if (append) {
            addFilter(key, value);
        } else {
            setParam(key, value);
        }
    }

    public void removeValue(String key) {
        setParam(key, null);
    }

    public void setObjectParam(String key, Object value) {
        setParam(key, value != null ? value.toString() : null);
    }

    public void setListParam(String key, String values) {
        setParam(key, values);
    }

    /**
     * Sorts by the comma-separated fields, each in the matching order (asc or desc).
     */
    public void setSort(String fields, String orders) {
        setParam("sort_by", fields);
        setParam("sort_order", orders);
    }

    public void setSorting(String fields, String orders) {
        setSort(fields, orders);
    }

    public void setSortOrder(String fields, String orders) {
        setSort(fields, orders);
    }

    /** Asks for length results from the start index on. */
    public void setRange(int startIndex, int length) {
        setParam("start_index", Integer.toString(startIndex));
        setLength(length);
    }

    public void setPageRange(int startIndex, int length) {
        setRange(startIndex, length);
    }

    public void setPage(int offset, int pageSize) {
        setRange(offset, pageSize);
    }

    /** The index of the first result asked for. */
    public int getOffset() {
        Integer start = getStartIndex();
        return start != null ? start : 0;
    }

    public void setRegions(String regions) {
        setParam("regions", regions);
    }

    public void setRegions(List<String> regions) {
        setParam("regions", regions != null ? String.join(",", regions) : null);
    }

    public void setRefIds(String refIds) {
        setParam("ref_ids", refIds);
    }

    public void setDma(String dma) {
        setParam("dma", dma);
    }
    /** True when expired assets are wanted too; applyDefaults sends it. */
    public boolean includeExpired;

    public void addParam(String key, long value) {
        putLong(key, value);
    }

    public void putParam(String key, String value) {
        setParam(key, value);
    }

    public void sortBy(String fields, String orders) {
        setSort(fields, orders);
    }

    /** Fills what the caller left unset: the user's regions, and include_expired when asked. */
    public void applyDefaults() {
        if (getParam("regions") == null) {
            setRegions(((app.di.AppComponent2.ApiComponent) com.symerex.client.connect.core.AppManager.dependencies)
                    .getEpgDmaManager().getPreferredUserRegionsCsv());
        }
        if (includeExpired) {
            setParam("include_expired", "true");
        }
    }
}
