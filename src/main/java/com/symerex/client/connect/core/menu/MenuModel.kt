/*
 * Builds the navigation menu from the "main_nav" client configuration entry, using the tv or
 * mobile list according to AppManager.isConfigFlagSet(). The configured list is cleaned once into
 * initialMenuItems. Each recompute then adjusts that fixed base for DVR support, login state and
 * bulk accounts. Recomputes come from init, from quota emissions and from login callbacks. All of
 * them pass through the synchronized updateMenuItems, which stores and publishes a list only when
 * it differs from the current one.
 */
package com.symerex.client.connect.core.menu

import app.di.AppComponent2
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.LoginListener
import com.symerex.client.connect.core.login.LoginStatus
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.menu.MenuItem.Companion.DisplayElement.ICON
import com.symerex.client.connect.core.menu.MenuItem.Companion.DisplayElement.LABEL
import com.symerex.client.connect.core.menu.MenuItem.Companion.MenuId.DVR
import com.symerex.client.connect.core.menu.MenuItem.Companion.MenuId.GUIDE
import com.symerex.client.connect.core.menu.MenuItem.Companion.MenuId.HOME
import com.symerex.client.connect.core.menu.MenuItem.Companion.MenuId.MOVIES
import com.symerex.client.connect.core.menu.MenuItem.Companion.MenuId.SEARCH
import com.symerex.client.connect.core.menu.MenuItem.Companion.MenuId.SETTINGS
import com.symerex.client.connect.core.menu.MenuItem.Companion.MenuId.SHOWS
import com.symerex.client.connect.core.menu.MenuItem.Companion.MenuId.SIGNIN
import com.symerex.client.connect.core.recording.QuotaType
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import app.core.logging.Logger2
import app.di.AppComponent2.ApiComponent
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * When true, loadMenuItems returns one of randomConfigs in place of its computed list.
 */
private const val DEBUG_RANDOM_CONFIGURATIONS = false

/**
 * Used when the configured tv list yields no valid entry; its SETTINGS and SEARCH pass isValidId
 * only because the flag is set.
 */
private val tvDefaultMenuItems = listOf(
    MenuItem(id = HOME, display_element = LABEL),
    MenuItem(id = GUIDE, display_element = LABEL),
    MenuItem(id = SHOWS, display_element = LABEL),
    MenuItem(id = MOVIES, display_element = LABEL),
    MenuItem(id = SETTINGS, display_element = ICON),
    MenuItem(id = DVR, display_element = ICON),
    MenuItem(id = SEARCH, display_element = ICON)
)

private val mobileDefaultMenuItems = listOf(
    MenuItem(id = HOME, display_element = LABEL),
    MenuItem(id = GUIDE, display_element = LABEL),
    MenuItem(id = SHOWS, display_element = LABEL),
    MenuItem(id = MOVIES, display_element = LABEL),
    MenuItem(id = DVR, display_element = ICON)
)

/**
 * The menu is computed once in init and again on every recording quota change and login change;
 * the listener only hears about changes after it is set.
 */
class MenuModel constructor(
    private val clientConfig: ClientConfig = (AppManager.dependencies as AppComponent2.ApiComponent).clientConfig,
    private val recordingManager: RecordingManager = (AppManager.dependencies as AppComponent2.ApiComponent).recordingManager,
    private val loginController: LoginController = (AppManager.dependencies as AppComponent2.ApiComponent).loginController,
    private val profileManager: ProfileManager = (AppManager.dependencies as AppComponent2.ApiComponent).profileManager
) {
    interface Listener {
        fun onMenuItemsChanged(items: List<MenuItem>)
    }

    // Target of clientConfig.getObject for "main_nav"; a list absent from the entry stays null and
    // is read as empty.
    class MainNavConfiguration {
        var tv: List<MenuItem>? = null
        var mobile: List<MenuItem>? = null
    }

    private val defaultConfiguration: List<MenuItem>
        get() = if (AppManager.isConfigFlagSet()) tvDefaultMenuItems else mobileDefaultMenuItems

    private val randomConfigs = listOf(
        listOf(
            MenuItem(id = SHOWS, display_element = ICON),
            MenuItem(id = MOVIES, display_element = ICON)
        ),
        listOf(
            MenuItem(id = DVR, display_element = ICON),
            MenuItem(id = SEARCH, display_element = ICON)
        ),
        listOf(
            MenuItem(id = GUIDE, display_element = LABEL),
            MenuItem(id = HOME, display_element = LABEL),
            MenuItem(id = SHOWS, display_element = ICON)
        ),
        listOf(
            MenuItem(id = HOME, display_element = LABEL),
            MenuItem(id = SHOWS, display_element = ICON)
        ),
        listOf(
            MenuItem(id = GUIDE, display_element = LABEL),
            MenuItem(id = SHOWS, display_element = ICON),
            MenuItem(id = DVR, display_element = ICON)
        ))

    private val randomConfiguration: List<MenuItem>
        get() = randomConfigs.random()

    private var quotaChangeSubscription: Subscription? = null

    // Property initializers and init blocks run in declaration order, so this must stay above
    // init, which reads it through loadMenuItems. Every later recompute reuses this list, so the
    // configuration is read only at construction.
    private val initialMenuItems = loadValidStartingConfiguration()

    // Starts empty, so a non-empty first result is stored while an empty one, as for a bulk
    // account, changes nothing; @Volatile lets getMenuItems read without the lock.
    @Volatile
    private var menuItems = listOf<MenuItem>()
    fun getMenuItems() = menuItems

    var listener: Listener? = null

    // The TV menu follows the login state (a sign-in item while logged out).
    private val loginListener = object : LoginListener {
        override fun onLoggedIn() = updateMenuItems()
        override fun onLoggedOut() = updateMenuItems()
    }

    init {
        updateMenuItems()
        subscribeToRecordingQuotaChanges()
        loginController.registerListener(loginListener)
    }

    private fun isSame(newItems: List<MenuItem>, oldItems: List<MenuItem>): Boolean {
        if (newItems.size != oldItems.size) {
            return false
        }
        // Check if each items are identical
        for ((index, newItem) in newItems.withIndex()) {
            if (newItem != oldItems[index]) {
                return false
            }
        }
        return true
    }

    // SIGNIN falls to else, so a sign-in entry comes only from loadMenuItems, never from
    // configuration; SETTINGS and SEARCH are accepted only on tv.
    private fun isValidId(id: String) =
        when (id) {
            SETTINGS,
            SEARCH -> AppManager.isConfigFlagSet()
            HOME, GUIDE, SHOWS, MOVIES,
            DVR -> true
            else -> false
        }

    private fun isValidDisplayConfig(displayElement: String) =
        when (displayElement) {
            ICON, LABEL -> true
            else -> false
        }

    private fun isDvrSupported(): Boolean {
        val isDvrSupported = FeatureFlags.isRecordingEnabled() && RecordingManager.quotaType != QuotaType.ZERO
        log("isDvrEnabled? $isDvrSupported")

        return isDvrSupported
    }

    private fun loadClientConfigMenuItems(): List<MenuItem> {
        val mainNavConfig =
            clientConfig.getObject("main_nav", MenuModel.MainNavConfiguration::class.java)
        // Example: with the flag set and an entry that has only a mobile list, this returns empty
        // and the tv defaults are used.
        return if (AppManager.isConfigFlagSet()) mainNavConfig.tv ?: emptyList() else mainNavConfig.mobile ?: emptyList()
    }

    private fun setUpHomeIfMissingForMobile(items: MutableList<MenuItem>, shouldAddHome: Boolean) {
        // Forcefully add home tab to the mobile menu items
        if (shouldAddHome) {
            items.add(0, MenuItem(id = HOME, display_element = LABEL))
        }
    }

    private fun loadMenuItems(): List<MenuItem> {
        // Later checks test these starting ids rather than the list being edited, so an item
        // removed below is not treated as missing and re-added.
        val startingItemIds = initialMenuItems.map { it.id }.toSet()
        var menuItems = initialMenuItems.toMutableList()
        // DVR stays only if recording is available and the configuration named it; it is never
        // added when absent.
        val dvrSupported = isDvrSupported() && startingItemIds.contains(DVR)

        // Remove DVR if not supported
        if (!dvrSupported) {
            log("Removing DVR tab...")
            menuItems = menuItems.filter { it.id != DVR }.toMutableList()
        }

        if (AppManager.isConfigFlagSet()) {
            val shouldAddSettings: Boolean
            // Example with tv defaults, logged in and DVR supported: SETTINGS is dropped, giving
            // HOME, GUIDE, SHOWS, MOVIES, DVR, SEARCH. With DVR unsupported, a configured SETTINGS
            // keeps its place.
            if (dvrSupported) {
                // Remove settings from TV and replace with DVR
                menuItems = menuItems.filter { it.id != SETTINGS }.toMutableList()
                shouldAddSettings = false
            } else {
                // If settings were not there in the initial client config, add it
                shouldAddSettings = !startingItemIds.contains(SETTINGS)
            }

            // Handle logged out scenario for TV menu items
            if (loginController.loginStatus != LoginStatus.LoggedIn) {
                menuItems = menuItems.filter { it.id != DVR && it.id != SETTINGS }.toMutableList()
                // Populate a custom sign-in menu
                menuItems.add(MenuItem(id = SIGNIN, display_element = LABEL))
            }

            // TV menu items cannot be dynamic, so always show Search
            if (!startingItemIds.contains(SEARCH)) {
                menuItems.add(MenuItem(id = SEARCH, display_element = ICON))
            }
            // Settings goes to the second last item
            if (shouldAddSettings) {
                // Inserts before the last item. Example: configured HOME, GUIDE, logged in, no
                // DVR. SEARCH is appended, giving HOME, GUIDE, SEARCH, and SETTINGS then lands at
                // index 2: HOME, GUIDE, SETTINGS, SEARCH.
                menuItems.add(menuItems.size - 1, MenuItem(id = SETTINGS, display_element = ICON))
            }

            // Runs after every other tv step, so a bulk account always gets an empty menu.
            if (profileManager.isBulkAccount()) {
                menuItems.clear()
            }
        } else {
            // Handle Mobile specific tasks for the home tab
            setUpHomeIfMissingForMobile(menuItems, !startingItemIds.contains(HOME))
        }

        // Checked after all edits, so the login and quota logic still runs and only the returned
        // value changes.
        if (DEBUG_RANDOM_CONFIGURATIONS) {
            return randomConfiguration
        }

        return menuItems
    }

    private fun loadValidStartingConfiguration(): List<MenuItem> {
        val clientMenuItems = loadClientConfigMenuItems()

        // Filter to ensure that only valid menu items are passed through
        val filteredClientMenuItems = clientMenuItems
            .filter { isValidId(it.id) && isValidDisplayConfig(it.display_element) }
            .distinctBy { it.id }

        // An empty result, from a missing entry or from every item failing validation, selects the
        // platform default.
        return filteredClientMenuItems.ifEmpty { defaultConfiguration }
    }

    private fun subscribeToRecordingQuotaChanges() {
        quotaChangeSubscription?.unsubscribe()
        // subscribeOn moves the subscription to the io scheduler, so this handler, and with it the
        // listener, may run off the thread that built the model.
        quotaChangeSubscription = recordingManager.observeQuotaChanges().subscribeOn(Schedulers.io()).subscribe({
            log("Quota Change: $it")
            // Check for any updates
            updateMenuItems()
        }, {
            // An error ends an Rx subscription, so after this, quota changes no longer trigger
            // recomputes.
            Logger2.getInstance().log("MenuModel", LogLevel.ERROR, "Error on quota change: $it")
        })
    }

    // Init, the quota handler and login callbacks may call this on different threads. The lock
    // makes recompute, compare and assign one step, and the listener is called while it is held.
    @Synchronized
    private fun updateMenuItems() {
        val latestMenuItems = loadMenuItems()

        // Equal lists are skipped so repeated quota or login events do not re-notify an unchanged
        // menu.
        if (isSame(latestMenuItems, menuItems)) {
            // If there is no change, do nothing
            return
        }

        // Update our records to reflect the correct new order
        menuItems = latestMenuItems
        listener?.onMenuItemsChanged(latestMenuItems)
    }

    private fun log(message: String) {
        Logger2.getInstance().log("MenuModel", LogLevel.DEBUG, message)
    }

    // Stops quota and login updates and detaches the listener; the model does not resubscribe after
    // this.
    fun clean() {
        // Cleared first, so updates that start after this line no longer notify.
        listener = null
        quotaChangeSubscription?.unsubscribe()
        loginController.unregisterListener(loginListener)
    }
}
