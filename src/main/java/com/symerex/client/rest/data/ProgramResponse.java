package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of programmes and the total number of programmes asked for.
 */
public class ProgramResponse {
    public int total;
    public List<ProgramData> programs = new ArrayList<>();
}
