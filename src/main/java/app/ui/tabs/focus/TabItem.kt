/*
 * Value type for one tab: a menu item plus four resource ids. equals compares all five fields and
 * hashCode combines the same fields, so equal tabs give equal hashes.
 */
package app.ui.tabs.focus

import com.symerex.client.connect.core.menu.MenuItem

class TabItem constructor(
    val menuItem: MenuItem,
    val resId: Int,
    val iconId: Int,
    val nameId: Int,
    val accessibilityId: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabItem) return false
        return (menuItem == other.menuItem &&
                resId == other.resId &&
                iconId == other.iconId &&
                nameId == other.nameId &&
                accessibilityId == other.accessibilityId)
    }

    override fun hashCode(): Int {
        // Worked example: menuItem hash 0 and every id 1 gives 1, then 32, 993, 30784; large
        // values wrap in Int arithmetic.
        return ((((31 * menuItem.hashCode() + resId) * 31 + iconId) * 31 + nameId) * 31 + accessibilityId)
    }

    override fun toString(): String {
        return "Tab(menuItem=$menuItem, resId=$resId, iconId=$iconId, nameId=$nameId, accessibilityId=$accessibilityId)"
    }
}
