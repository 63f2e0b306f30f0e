package com.symerex.client.rest.data;

import java.util.List;

/**
 * A network (provider brand): its call sign, its name and its logos.
 */
public class NetworkData {
    public String network;
    public String name;
    public List<ImageData> images;
}
