/*
 * Only 1 maps to true, so values such as 2 or -1 read as false.
 */
package app.util

fun Int.intToBoolean(): Boolean = this == 1

fun Boolean.booleanToInt(): Int = if (this) 1 else 0
