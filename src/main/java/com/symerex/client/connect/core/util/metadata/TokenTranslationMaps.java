/*
 * Holds three fixed lookup tables that turn a token name into a function producing display text:
 * one for ContentData, one for AssetHolder items and one for ProgramData. The translate*Field
 * methods look up the key and apply the function it maps to. formatSeasonEpisode builds on the
 * season_num and episode_num entries, and isTranslationNeeded decides from a feature flag, the
 * content's language and the configured default language. The maps are filled once by static
 * initializers and wrapped as unmodifiable, so every caller shares the same tables. Of the
 * entries, only time_since, episode_num and season_num are written inline; the rest delegate to
 * singleton token objects.
 */
package com.symerex.client.connect.core.util.metadata;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.util.ServerClock;

import app.tvcontroller.StringUtils;
import app.content.util.ContentUtils;
import app.content.util.ServiceLocator;
import app.epg.guide.AssetHolder;
import app.dictionary.StringDictionary;
import app.metadata.format.IdTokenTranslator;
import app.metadata.format.ContentNameToken;
import app.metadata.format.SeasonEpisodeToken2;
import app.metadata.format.SeasonEpisodeToken;
import app.metadata.format.NetworkToken;
import app.metadata.format.YearTranslator;
import app.metadata.format.GmtAirDateToken;
import app.metadata.format.AirDateToken;
import app.metadata.format.AirDateTranslator;
import app.metadata.format.ChildRatingToken;
import app.metadata.format.DurationToken;
import app.metadata.format.ArtistNameToken;
import app.metadata.format.GenreToken;
import app.metadata.format.ContentDescriptionToken;
import app.metadata.format.ScheduleStatusToken;
import app.metadata.format.StartDateTranslator;
import app.metadata.format.ExpiryTranslator;
import app.metadata.format.AirDateRangeToken;
import app.metadata.format.SubscriptionStatusToken;
import app.metadata.format.ProviderToken;
import app.metadata.format.ActorsToken;
import app.metadata.format.ReleaseYearTranslator;
import app.metadata.format.RecordingDateToken;
import app.metadata.format.AirDateTimeToken;
import app.metadata.format.RecordingDateRangeToken;
import app.metadata.format.DurationTranslator;
import app.metadata.format.PlayButtonTitleToken;
import app.metadata.format.ChannelNumberToken;
import app.metadata.format.CountryCodeTranslator;
import app.metadata.format.LanguageToken;
import app.metadata.format.AspectRatioToken;
import app.metadata.format.ItemTitleToken;
import app.metadata.format.ItemDescriptionToken;
import app.metadata.format.ItemThumbnailIdToken;
import app.metadata.format.ThumbnailFormatToken;
import app.metadata.format.ProgramNameToken;
import app.metadata.format.DescriptionToken;
import app.metadata.format.SeriesNameToken;
import app.metadata.format.ThumbnailIdToken;
import app.metadata.format.ProgramThumbnailFormatToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps for metadata token translation per content type. Each token name maps to a translator
 * that produces the token's text.
 */
public class TokenTranslationMaps {
    /**
     * Returns true only when the translation flag is on, the content has a non-empty language, it
     * is not an episode, and the client config holds a non-empty default_support_language that
     * differs from it. For example, language "fr" with default "en" gives true, while "en" with
     * "en", or any episode, gives false.
     */
    public static boolean isTranslationNeeded(ContentData contentData) {
        String language = contentData.language;
        if (FeatureFlags.isTranslationEnabled() &&
                !StringUtils.isEmpty(language) &&
                !contentData.contentKind.equals(ContentData.ContentType.EPISODE)) {
                // The config is read only after the cheaper checks pass, because && stops at the
                // first false operand.
                String defaultLang = ServiceLocator.getClientConfig().getString("default_support_language");
                return StringUtils.isNotEmpty(defaultLang) && !defaultLang.equals(language);
        }
        return false;
    }

    /**
     * The resource text gets season and then episode as its two format arguments, so it must take
     * two string placeholders in that order. The method returns null when either number is empty;
     * a null from the translator has already been turned into "" by translateContentField.
     */
    public static String formatSeasonEpisode(ContentData contentData, int stringResId) {
        String season = translateContentField("season_num", contentData);
        String episode = translateContentField("episode_num", contentData);

        if (StringUtils.isNotEmpty(season) && StringUtils.isNotEmpty(episode)) {
            return String.format(StringDictionary.getInstance().getText(stringResId), season,
                                 episode);
        }
        return null;
    }

    /**
     * A null translator result becomes "" so callers can test for emptiness without a null check.
     * The key must exist in CONTENT_TRANSLATORS: an unknown key yields a null translator, and
     * calling it throws NullPointerException.
     */
    public static String translateContentField(String key, ContentData asset) {
        ContentTranslator translator = CONTENT_TRANSLATORS.get(key);

        String value = translator.call(asset);
        return value == null ? "" : value;
    }

    /**
     * Unlike translateContentField, a null result is passed straight through. The key must be one
     * of the four ITEM_TRANSLATORS entries.
     */
    public static String translateItemField(String key, AssetHolder asset) {
        return ITEM_TRANSLATORS.get(key).call(asset);
    }

    /**
     * A null result is also passed through here. The key must be one of the five
     * PROGRAM_DATA_TRANSLATORS entries.
     */
    public static String translateProgramField(String key, ProgramData programData) {
        return PROGRAM_DATA_TRANSLATORS.get(key).call(programData);
    }

    /**
     * An anonymous HashMap subclass fills itself in its instance initializer, and the result is
     * wrapped so that put or remove on the public map throws UnsupportedOperationException.
     */
    public static final Map<String, ContentTranslator> CONTENT_TRANSLATORS =
            Collections.unmodifiableMap(new HashMap<String, ContentTranslator>() {
                {
                    put("title",
                            IdTokenTranslator.instance);
                    put("series_name",
                            ContentNameToken.instance);
                    put("season_and_episode",
                            SeasonEpisodeToken2.instance);
                    put("season_and_episode_accessibility",
                            SeasonEpisodeToken.INSTANCE);
                    put("network",
                            NetworkToken.INSTANCE);
                    put("original_air_year",
                            YearTranslator.instance);
                    put("original_air_date_mmddyy",
                            GmtAirDateToken.INSTANCE);
                    put("original_air_date_mmdd",
                            AirDateToken.instance);
                    put("air_date",
                            AirDateTranslator.instance);
                    put("parental_guidance_rating",
                            ChildRatingToken.INSTANCE);
                    put("duration",
                            DurationToken.INSTANCE);
                    put("artist_name",
                            ArtistNameToken.INSTANCE);
                    put("genre",
                            GenreToken.instance);
                    put("description",
                            ContentDescriptionToken.instance);
                    put("time_since",
                            new ContentTranslator() {
                                @Override
                                public String call(ContentData data) {
                                    // Stays null, so the method returns null, when lastUpdated is
                                    // zero or negative.
                                    String timeSinceStr = null;
                                    if (data.lastUpdated > 0) {
                                        // lastUpdated is compared in seconds, so the clock's
                                        // milliseconds are divided by 1000 before the subtraction.
                                        long millis = ServerClock.getInstance().currentTimeMillis();
                                        long seconds = millis / 1000 - data.lastUpdated;
                                        // Integer division truncates, so 172799 seconds counts as
                                        // 1 day. A lastUpdated later than now gives zero or
                                        // negative days, which falls through to the one-day text.
                                        int daysSinceLastUpdate = (int) (seconds / 86400);
                                        // Branches are tested from the largest span down. Worked
                                        // cases: 400 days gives the one-year text, 90 days gives
                                        // 90 / 30 = 3 months, 45 days gives the one-month text, 10
                                        // days gives the days text with 10, and 0 or 1 day gives
                                        // the one-day text. Every branch passes data.subtitle as
                                        // the last format argument.
                                        if (daysSinceLastUpdate >= 365)
                                            timeSinceStr =
                                                    StringDictionary.getInstance()
                                                            .getFormattedText(R.string.metadata_format_one_year_ago_from,
                                                                              data.subtitle);
                                        else if (daysSinceLastUpdate >= 60)
                                            timeSinceStr =
                                                    StringDictionary.getInstance()
                                                            .getFormattedText(R.string.metadata_format_months_ago_from,
                                                                              daysSinceLastUpdate / 30, data.subtitle);
                                        else if (daysSinceLastUpdate >= 30)
                                            timeSinceStr =
                                                    StringDictionary.getInstance()
                                                            .getFormattedText(R.string.metadata_format_one_month_ago_from,
                                                                              data.subtitle);
                                        else if (daysSinceLastUpdate > 1)
                                            timeSinceStr =
                                                    StringDictionary.getInstance()
                                                            .getFormattedText(R.string.metadata_format_days_ago_from,
                                                                              daysSinceLastUpdate, data.subtitle);
                                        else
                                            timeSinceStr =
                                                    StringDictionary.getInstance()
                                                            .getFormattedText(R.string.metadata_format_one_day_ago_from,
                                                                              data.subtitle);
                                    }

                                    return timeSinceStr;
                                }
                            });
                    put("start_time",
                            ScheduleStatusToken.instance);
                    put("upcoming_time",
                            StartDateTranslator.instance);
                    put("recording_expiration_time",
                            ExpiryTranslator.instance);
                    put("upcoming_start_end_time",
                            AirDateRangeToken.INSTANCE);
                    put("subscribe_status",
                            SubscriptionStatusToken.instance);
                    put("provider",
                            ProviderToken.instance);
                    put("cast_crew",
                            ActorsToken.INSTANCE);
                    put("year",
                            ReleaseYearTranslator.instance);
                    // This entry and season_num are the lookups formatSeasonEpisode relies on;
                    // each returns ContentUtils' number for the content as a string.
                    put("episode_num",
                            new ContentTranslator() {
                                @Override
                                public String call(ContentData contentData) {
                                    return ContentUtils.getEpisodeNumber(contentData);
                                }
                            });
                    put("season_num",
                            new ContentTranslator() {
                                @Override
                                public String call(ContentData contentData) {
                                    return ContentUtils.getSeasonNumber(contentData);
                                }
                            });
                    put("scheduled_date",
                            RecordingDateToken.instance);
                    put("recording_scheduled_date_time",
                            AirDateTimeToken.INSTANCE);
                    put("recording_scheduled_date_start_end_time",
                            RecordingDateRangeToken.INSTANCE);
                    put("time",
                            DurationTranslator.instance);
                    put("watch",
                            PlayButtonTitleToken.INSTANCE);
                    put("channel_no",
                            ChannelNumberToken.INSTANCE);
                    put("lang_code",
                            CountryCodeTranslator.instance);
                    put("lang",
                            LanguageToken.instance);
                    put("media_aspect_ratio",
                            AspectRatioToken.INSTANCE);
                }
            });

    /**
     * Func1 supplies the single call method that the translate*Field methods invoke; each of these
     * interfaces only fixes the input type for its map.
     */
    public interface ContentTranslator extends rx.functions.Func1<ContentData, String> {

    }

    public interface ItemTranslator extends rx.functions.Func1<AssetHolder, String> {

    }

    public interface ProgramTranslator extends rx.functions.Func1<ProgramData, String> {

    }

    /**
     * Abstract base for translators whose input is a String rather than a data object; subclasses
     * supply call.
     */
    public abstract static class StringTranslator implements rx.functions.Func1<String, String> {

    }

    /**
     * The keys title and description also appear in CONTENT_TRANSLATORS but map to item-specific
     * tokens here, so the same token name gives different text depending on which translate method
     * is called.
     */
    public static final Map<String, ItemTranslator> ITEM_TRANSLATORS =
            Collections.unmodifiableMap(new HashMap<String, TokenTranslationMaps.ItemTranslator>() {
                {
                    put("title",
                            ItemTitleToken.instance);
                    put("description",
                            ItemDescriptionToken.instance);
                    put("thumbnail_id",
                            ItemThumbnailIdToken.instance);
                    put("thumbnail_format",
                            ThumbnailFormatToken.INSTANCE);
                }
            });

    /**
     * title, description and series_name reuse content key names but map to ProgramData-specific
     * tokens. thumbnail_id and thumbnail_format mirror the item map.
     */
    public static final Map<String, ProgramTranslator> PROGRAM_DATA_TRANSLATORS =
            Collections.unmodifiableMap(new HashMap<String, ProgramTranslator>() {
                {
                    put("title",
                            ProgramNameToken.INSTANCE);
                    put("description",
                            DescriptionToken.INSTANCE);
                    put("series_name",
                            SeriesNameToken.INSTANCE);
                    put("thumbnail_id",
                            ThumbnailIdToken.INSTANCE);
                    put("thumbnail_format",
                            ProgramThumbnailFormatToken.INSTANCE);
                }
            });
}
