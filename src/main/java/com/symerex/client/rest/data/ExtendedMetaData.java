package com.symerex.client.rest.data;

import java.util.List;

/**
 * A named list of values that the guide attaches to channels, programmes and assets.
 */
public class ExtendedMetaData {
    public String fieldName;
    public List<String> fieldValue;
}
