/*
 * String helpers that take the first comma-separated item, or collapse extra spaces and capitalize
 * each word.
 */
package app.guide.ui

class ContentTextBuilder {
    fun firstCsvItem(csv: String) = csv.split(",").first()

    fun trimAndJoinWords(text: String): String = text
        .split(" ")
        .filter { it.isNotEmpty() }
        .map { it.capitalize() }
        .joinToString(" ")
        .trim()
}
