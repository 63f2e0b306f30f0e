/*
 * Adapts ChannelEpgState into a ContentSource for a network page, passing a null id on as "" and
 * reporting a null title as an empty section title.
 */
package app.ui.networks

import android.content.Context
import app.aggregator.model.AggregatorModel
import app.content.util.ChannelEpgState
import app.details.source.ContentSource

class NetworkPageModel(
    aggregatorModel: AggregatorModel,
    context: Context,
    id: String?,
    private val title: String?,
    screenConfig: String
) : ChannelEpgState(aggregatorModel, context, id ?: "", screenConfig), ContentSource {

    override fun getSectionTitle(): String {
        return if (title != null) title else ""
    }

    override fun getPageName(): String {
        return "Network Page"
    }
}
