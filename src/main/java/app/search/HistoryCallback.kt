package app.search

/**
 * Marker type; RecentSearchStore casts any callback to RecentSearchFragment.HistoryListener.
 */
interface HistoryCallback
