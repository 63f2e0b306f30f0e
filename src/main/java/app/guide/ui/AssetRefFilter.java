/*
 * Narrows a shared ref's member assets to those whose program or VOD id equals a ref_id in the
 * given list. It then converts the shared ref to content through ContentUtils.fromSharedRef,
 * serving as an RxJava mapping function.
 */
package app.guide.ui;

import app.content.util.ContentUtils;
import app.tvcontroller.StringUtils;

import com.symerex.client.rest.data.sharedref.AssetRef;
import com.symerex.client.rest.data.sharedref.HintedAssetRef;
import com.symerex.client.rest.data.sharedref.SharedRef;
import com.symerex.client.rest.data.sharedref.SharedRefMemberAsset;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public final class AssetRefFilter implements Func1 {
    public final List<HintedAssetRef> refs;

    public AssetRefFilter(List<HintedAssetRef> refs) {
        this.refs = refs;
    }

    @Override
    public final Object call(Object x) {
        SharedRef sharedRef = (SharedRef)x;
        ArrayList<SharedRefMemberAsset> matchingAssets = new ArrayList<>();
        // Filtering happens only when both the assets and the refs are non-empty; otherwise the
        // assets are left as they are.
        if (StringUtils.isNotEmpty(sharedRef.assets) && StringUtils.isNotEmpty(refs)) {
            for (SharedRefMemberAsset asset : sharedRef.assets) {
                for (HintedAssetRef assetRef : refs) {
                    // An asset is added once for each ref it matches, so a ref id listed twice
                    // adds it twice. Example: assets A (program p1) and B (VOD v2) with refs [v2]
                    // leave [B].
                    if ((asset.asset.program != null && asset.asset.program.id.equals(assetRef.ref_id)) ||
                            (asset.asset.vod != null && asset.asset.vod.id.equals(assetRef.ref_id))) {
                        matchingAssets.add(asset);
                    }
                }
            }
            // Replaces the list on the shared ref itself, so the object the caller passed in is
            // changed too.
            sharedRef.assets = matchingAssets;
        }
        return ContentUtils.fromSharedRef((SharedRef)x);
    }
}
