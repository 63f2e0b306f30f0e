/*
 * Declares an open class with no members and no supertype.
 */
package app.launch.tasks

open class NoopTask
