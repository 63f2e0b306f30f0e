/*
 * Wraps another search result provider. Each text change goes into the holder's subject, while the
 * results adapter and submit handling come from the wrapped provider.
 */
package app.search.ui

import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ObjectAdapter

class SearchQueryListener(private val subjectHolder: SearchSubjectHolder,
                          private val provider: SearchSupportFragment.SearchResultProvider) : SearchSupportFragment.SearchResultProvider {

    override fun getResultsAdapter(): ObjectAdapter = provider.resultsAdapter

    override fun onQueryTextChange(newQuery: String): Boolean {
        // When the holder has no subject, the text is dropped but still reported as handled.
        subjectHolder.subject?.onNext(newQuery)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return provider.onQueryTextSubmit(query)
    }
}
