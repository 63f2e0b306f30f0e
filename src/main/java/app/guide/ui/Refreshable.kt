/*
 * Single-method contract for anything that can be told to refresh.
 */
package app.guide.ui

interface Refreshable {
    fun refresh()
}
