/*
 * Groups what an error display shows: title, message, button and code string.
 */
package app.error.codes

interface ErrorDisplayInfo {
    val title: Int
    val message: Int
    val code: String
    val button: Int
}
