package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The service variants the app may be pointed at.
 */
public class Vids {
    public List<Vid> vid_list = new ArrayList<>();
}
