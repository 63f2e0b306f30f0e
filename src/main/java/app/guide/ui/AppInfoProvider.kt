package app.guide.ui

/**
 * The app's version and locale as the advertising-id and request code reads them.
 */
interface AppInfoProvider {
    fun getVersionName(): String

    fun getLocaleString(): String

    fun getLanguageTag(): String
}
