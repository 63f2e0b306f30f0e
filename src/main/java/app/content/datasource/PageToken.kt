/*
 * Holds a page's index together with an optional token string.
 */
package app.content.datasource

class PageToken(@JvmField val index: Int, @JvmField val token: String?)
