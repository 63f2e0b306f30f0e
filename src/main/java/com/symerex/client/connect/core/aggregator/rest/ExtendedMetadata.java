package com.symerex.client.connect.core.aggregator.rest;

/**
 * One name/value attribute of an aggregator tile or tile list (template, tile_id, auto_rotate ...).
 */
public class ExtendedMetadata {
    public String field_name;
    public String field_value;
}
