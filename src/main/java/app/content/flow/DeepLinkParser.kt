/*
 * Returns the "deep_link_url" extra parsed as a Uri when the intent has it, otherwise the intent's
 * data.
 */
package app.content.flow

import android.content.Intent
import android.net.Uri

open class DeepLinkParser {

    val tag = DeepLinkParser::class.java.simpleName

    fun parseDeepLink(intent: Intent): Uri? {
        return if (intent.hasExtra("deep_link_url"))
                Uri.parse(intent.extras?.getString("deep_link_url")) else intent.data
    }
}
