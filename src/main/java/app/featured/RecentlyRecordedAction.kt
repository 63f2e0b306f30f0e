/*
 * An Rx callback for recorded content: each emission must be a ContentData. It adds the
 * recently-recorded key to the view model's row set and reposts it.
 */
package app.featured

import com.symerex.client.connect.core.datasources.ContentData

class RecentlyRecordedAction<T>(val viewModel: FeaturedViewModel) : rx.functions.Action1<Any> {

    override fun call(value: Any) {
        (value as ContentData).also {
            viewModel.featuredRows.add("recently-recorded")
            viewModel.personalizationModel.postValue(viewModel.featuredRows)
        }
    }
}
