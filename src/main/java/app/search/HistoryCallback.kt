package app.search

/**
 * Told by RecentSearchStore of each change of the recent searches list.
 */
interface HistoryCallback {
    fun onHistoryChanged(list: List<String>)
}
