/*
 * An Rx callback that casts each emission to Long, which throws ClassCastException otherwise, then
 * adds the live-now and on-now keys and reposts the row set.
 */
package app.featured

class LiveNowAction<T>(val viewModel: FeaturedViewModel) : rx.functions.Action1<Any> {
    override fun call(value: Any) {
        (value as Long).also {
            viewModel.featuredRows.add("live-now")
            viewModel.featuredRows.add("on-now")
            viewModel.personalizationModel.postValue(viewModel.featuredRows)
        }
    }
}
