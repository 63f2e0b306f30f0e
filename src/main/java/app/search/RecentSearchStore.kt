/*
 * Keeps up to six recent search queries for the active profile in its stored local profile state.
 * Each call builds a fresh LocalProfileStore over the PreferenceStore, reads the profile and saves
 * it back before committing. The optional callback receives the list after each change.
 */
package app.search

import app.guide.ui.PreferenceStore
import app.tv.client.connect.core.profile.LocalProfileStore
import com.symerex.client.connect.core.login.ProfileManager

class RecentSearchStore(val profileManager: ProfileManager,
                        val sharedPrefsManager: PreferenceStore,
                        val callback: HistoryCallback?) {

  /**
   * Empty when there is no active profile, no stored state, or no saved list.
   */
  val recentSearches: List<String>
    get() {
      val profile = profileManager.activeProfile
      if (profile != null) {
        val localStore = LocalProfileStore(sharedPrefsManager)
        val state = localStore.getProfile(profile.profile_id)
        if (state != null && state.recent_searches != null) {
          return state.recent_searches
        }
      }

      return emptyList()
    }

  fun addRecentSearch(query: String) {
    // With no active profile nothing is stored and the callback is not called.
    val profile = profileManager.activeProfile ?: return

    val localStore = LocalProfileStore(sharedPrefsManager)
    val state = localStore.getProfile(profile.profile_id)

    if (state != null) {

      val history = state.recent_searches
      // A repeated query is moved to the front rather than stored twice. Example: adding c to
      // [a,b,c] gives [c,a,b].
      if (history.contains(query)) {
        history.removeAt(history.indexOf(query))
      }
      history.add(0, query)

      // Each call adds at most one item, so dropping index 6 is enough. Example: adding g to
      // [a,b,c,d,e,f] gives [g,a,b,c,d,e,f], then f is removed.
      if (history.size > 6) {
        history.removeAt(6)
      }

      if (callback != null) {
        callback.onHistoryChanged(history)
      }
      localStore.saveProfile(state)
      localStore.commit()

      if (callback != null) {
        // The callback is told a second time, after the commit.
        callback.onHistoryChanged(state.recent_searches)
      }

    } else {
      if (callback != null) {
        // Without stored state the query is only reported and is not saved.
        callback.onHistoryChanged(listOf(query))
      }
    }
  }

  fun clearRecentSearches() {
    val profile = profileManager.activeProfile ?: return
    val localStore = LocalProfileStore(sharedPrefsManager)
    val state = localStore.getProfile(profile.profile_id)
    if (state != null) {
      state.recent_searches.clear()
      localStore.saveProfile(state)
      localStore.commit()
    }
    // The callback gets an empty list even when no state was stored.
    if (callback != null) {
      callback.onHistoryChanged(ArrayList<String>())
    }
  }
}
