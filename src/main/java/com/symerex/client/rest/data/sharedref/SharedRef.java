package com.symerex.client.rest.data.sharedref;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared ref with its member assets.
 */
public class SharedRef extends SharedRefBaseObject {
    public List<SharedRefMemberAsset> assets = new ArrayList<>();
}
