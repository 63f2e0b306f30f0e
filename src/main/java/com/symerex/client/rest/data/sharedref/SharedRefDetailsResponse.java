package com.symerex.client.rest.data.sharedref;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared refs the guide answers with.
 */
public class SharedRefDetailsResponse {
    public List<SharedRef> shared_refs = new ArrayList<>();
}
