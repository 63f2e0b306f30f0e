/*
 * An Rx callback for prefs-model updates: every Boolean emission, true or false alike, adds the
 * three personalization row keys to the shared set and reposts it.
 */
package app.featured

class ResumeWatchingAction<T>(val viewModel: FeaturedViewModel) : rx.functions.Action1<Any> {

    override fun call(value: Any) {
        (value as Boolean).also {
            viewModel.featuredRows.add("resume-watching")
            viewModel.featuredRows.add("related-to")
            viewModel.featuredRows.add("because-you-watched")
            viewModel.personalizationModel.postValue(viewModel.featuredRows)
        }
    }
}
