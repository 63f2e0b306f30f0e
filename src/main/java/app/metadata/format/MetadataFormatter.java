package app.metadata.format;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.tvcontroller.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MetadataFormatter {
	/**
	 * Non-greedy, so "{a} and {b}" yields two tokens; the braces cannot nest and "{}" matches
	 * nothing.
	 */
	public static final Pattern placeholderPattern = Pattern.compile("\\{(.+?)\\}");

	/**
	 * Replaces the placeholders of the format with the values resolved from the content.
	 * 
	 * @param contentData
	 * @param format
	 * @return The translated formatted string
	 */
	public static String format(ContentData contentData, String format) {
		Map<String, TokenTranslationMaps.ContentTranslator> translationMap = TokenTranslationMaps.CONTENT_TRANSLATORS;
		MapTokenResolver tokenResolver = new MapTokenResolver(translationMap, contentData);
		StringBuilder sb = new StringBuilder();
		// A null or blank format yields an empty string, not null.
		if (StringUtils.isNotBlank(format)) {
			sb.append(replaceTokens(format, tokenResolver));
		}
		

		return sb.toString();
	}

	public static String replaceTokens(String input, TokenTranslationMaps.StringTranslator translator) {
		if (input == null || input.length() == 0) return "";

		// StringBuffer because Matcher.appendReplacement takes one on this Java level.
		StringBuffer sb = new StringBuffer();
		Matcher matcher = placeholderPattern.matcher(input);
		while (matcher.find()) {
			String token = matcher.group(1);
			if (token != null) {
				String value = (String) translator.call(token);
				if (value != null && value.length() > 0) {
					// Quoting keeps a "$" or "\" in the value from being read as a group
					// reference.
					matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
				} else if (sb.length() > 0) {
					// no translation, and we have started building
					// resulting in trimming up to the end of this place holder
					input = input.substring(matcher.end());
					// Once output has started, the text from the last replacement up to this
					// unresolved placeholder's end is dropped; for "{a} - {b}" with b empty the
					// result is just the value of a.
					matcher.reset(input);
				} else if (matcher.find()) {
					// no translation and sb is empty, but we search for another
					// place holder
					// resulting in trimming before the next found
					input = input.substring(matcher.start());
					matcher.reset(input);
				} else if (matcher.find(0)) {
					// no translation and sb is empty, but will trim leading
					// place holder
					input = input.substring(matcher.end());
					matcher.reset(input);
				}
			}
		}

		matcher.appendTail(sb);
		return sb.toString().trim();
	}

	/** Unmodifiable list padded with ten empty strings */
	public static final List<String> placeholders;
	static {
		List<String> sb = new ArrayList<String>(10);
		padList(sb, 10);
		placeholders = Collections.unmodifiableList(sb);
	}
	
	/**
	 * Only grows the list; a list already at or above count is left as is, and a count of zero or
	 * below does nothing.
	 */
	public static void padList(List<String> list, int count) {
		int size = list.size();
		if (size < count) {
			for (int i=0, max = count - size; i < max; i++)
				list.add("");
		}
	}
}
