/*
 * Adapts a map from tokens to translators into a string translator bound to one context object, so
 * every placeholder is resolved against the same content.
 */
package app.metadata.format;

import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import java.util.Map;

/** Resolves a token by applying the translator mapped to it to the context. */
public final class MapTokenResolver extends TokenTranslationMaps.StringTranslator {

	public final Map translations;
	public final Object context;

	public MapTokenResolver(Map translations, Object context) {
		super();
		this.translations = translations;
		this.context = context;
	}

	@Override
	@SuppressWarnings("unchecked")
	public String call(String token) {
		rx.functions.Func1 translator = (rx.functions.Func1) translations.get(token);
		// Tokens without a mapped translator give null.
		return translator != null ? (String) translator.call(context) : null;
	}

}
