/*
 * Value pair of a start time and a timeslice length, with data-class equality and copy.
 */
package app.guide.ui

data class Timeslice(val startTime: Long, val timeslice: Long)
