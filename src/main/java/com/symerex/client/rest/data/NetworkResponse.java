package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The networks the guide answers with.
 */
public class NetworkResponse {
    public List<NetworkData> networks = new ArrayList<>();
}
