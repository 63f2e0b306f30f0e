/*
 * Returns the provider extended property of an external content's tile, and an empty string for
 * any other content type or when the tile is absent.
 */
package app.metadata.format;

import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

public final class ProviderToken implements TokenTranslationMaps.ContentTranslator {

	public static final ProviderToken instance = new ProviderToken();

	@Override
	public String call(ContentData t) {
		ContentData content = (ContentData) t;
		String provider = "";

		if (ContentData.Type.EXTERNAL == content.type) {
			Tile tile = content.tile;
			if (tile != null) provider = tile.getExtendedProperty("provider");
		}

		return provider;
	}

}
