package app.core.recordings.ui

import com.symerex.client.rest.data.SearchDetailsResponse
import rx.functions.Func1

/**
 * Extracts the navigator names from a {@link SearchDetailsResponse}.
 */
class SearchResultNameMapper : Func1<SearchDetailsResponse, List<String>> {

    /**
     * Only the first navigator is read; an empty navigator list throws IndexOutOfBoundsException.
     */
    override fun call(response: SearchDetailsResponse): List<String> = response.navigators[0]
            .entries.map { it.name }
}
