/*
 * Builds a fallback data source whose primary-first order depends on whether enhanced
 * recommendations are supported.
 */
package app.content.datasource

import com.symerex.client.connect.core.datasources.ContentDataSource
import app.guide.ui.ContentUtils

class DefaultFallbackDataSource(
        datasource: ContentDataSource<*>, fallbackDataSource: ContentDataSource<*>) : FallbackDataSource(
        datasource, fallbackDataSource, ContentUtils.isEnhancedRecommendationsSupported())
