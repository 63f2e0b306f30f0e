/*
 * Content source for a service page, built on FeaturedServiceSource. It passes its arguments to
 * that parent, turning a null serviceIds into an empty string, and adds a fixed page name and the
 * given title.
 */
package app.service

import android.content.Context
import app.aggregator.featured.FeaturedServiceSource
import app.aggregator.model.AggregatorModel
import app.details.source.ContentSource

class ServicePresenter (aggregatorModel: AggregatorModel, context: Context, serviceIds: String?, @JvmField val serviceTitle:String, serviceRefId: String, screenConfig: String): FeaturedServiceSource(aggregatorModel, context, serviceIds ?:"", serviceRefId, screenConfig), ContentSource {
    override fun getPageName(): String =
        "Service Page"

    override fun getServiceTitle():String  {
        return serviceTitle
    }
}
