package com.symerex.client.rest.data.sharedref;

/**
 * A member of a shared ref.
 */
public class SharedRefMemberAsset {
    public AssetRef asset;
}
