package app.base.lib.util.ext

import app.tvcontroller.StringUtils

/**
 * True when the string is not null and holds a character other than whitespace.
 */
fun String?.hasText(): Boolean = StringUtils.isNotBlank(this)
