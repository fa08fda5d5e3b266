/*
 * Builds the rows of the database health page as Singles that do their work when subscribed. The
 * first lists the content database's own tables with their row counts, under a heading row named
 * after the database. The second lists the app's database files with their sizes, under its own
 * heading row.
 */
package health

import android.content.Context
import android.database.DatabaseUtils
import database.MirrorDatabaseHelper
import db.health.DbHealthRow
import io.reactivex.Single

/** Rows for the database health page: the content database's tables, then the app's database files. */
interface DbHealthRepository {
    fun getDatabaseHealthStatus(): Single<List<DbHealthRow>>
    fun getOtherHealthStatus(): Single<List<DbHealthRow>>
}

class DbHealthRepositoryImpl(private val context: Context, private val databaseHelper: MirrorDatabaseHelper) : DbHealthRepository {

    override fun getDatabaseHealthStatus(): Single<List<DbHealthRow>> = Single.fromCallable {
        val db = databaseHelper.readableDatabase
        // Leaves out the Android and SQLite internal tables; the table names come back sorted.
        val tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'android_%' AND name NOT LIKE 'sqlite_%' ORDER BY name", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        // The heading row comes first, then one row per table with its entry count as text.
        listOf(DbHealthRow(MirrorDatabaseHelper.NAME)) + tables.map { DbHealthRow(it, DatabaseUtils.queryNumEntries(db, it).toString()) }
    }

    override fun getOtherHealthStatus(): Single<List<DbHealthRow>> = Single.fromCallable {
        // Sizes are whole kilobytes rounded down, so a 1500-byte file shows 1 KB and any file
        // under 1024 bytes shows 0 KB.
        listOf(DbHealthRow("Database files")) +
            context.databaseList().sorted().map { DbHealthRow(it, "${context.getDatabasePath(it).length() / 1024} KB") }
    }
}
