/*
 * Holds one titled row with an optional value that defaults to null.
 */
package db.health

data class DbHealthRow(val title: String, val value: String? = null)
