/*
 * Exports the whole Room database to a JSON file and restores it from one. Export reads every user
 * table listed in sqlite_master and turns each row into a JSON object by column type. Restore
 * first checks the entire file against the live schema, then replaces all rows in a single
 * transaction. Both work on the SupportSQLiteDatabase beneath Room rather than on DAOs, so a newly
 * added table is included with no change here.
 */
package com.gartaza.app.core.backup

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import androidx.sqlite.db.SupportSQLiteDatabase
import com.gartaza.app.core.database.GartaZaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/** A backup written to [exportedFile]; [message] tells the user where. */
data class BackupResult(val exportedFile: File, val message: String = "Backup saved as ${exportedFile.name}")

/** Outcome of a restore, told in [message]; [restored] is false when nothing was changed. */
data class RestoreResult(val message: String, val restored: Boolean)

/**
 * Backups of the stored data: one JSON file with every table of the database, each as a list of
 * rows keyed by column name, written to the `backups` folder of the app's cache (shared through
 * the FileProvider of res/xml/file_paths.xml).
 */
object BackupManager {
    /** Format of the file: `{"format": 1, "exportedAt": ms, "tables": {"<table>": [{column: value}]}}`. */
    const val FORMAT = 1

    /** Tables Room and SQLite keep for themselves; they are not part of a backup. */
    private val internalTables = setOf("android_metadata", "room_master_table", "sqlite_sequence")

    /**
     * Writes a backup, then empties every table. Nothing is erased when the file cannot be
     * written: the IOException reaches the caller first.
     */
    suspend fun exportAndResetApp(context: Context, db: GartaZaDatabase): BackupResult = withContext(Dispatchers.IO) {
        val file = writeBackup(context, db)
        db.clearAllTables()
        BackupResult(file)
    }

    /** Writes a backup and keeps the data. An IOException reaches the caller. */
    suspend fun exportBackup(context: Context, db: GartaZaDatabase): BackupResult = withContext(Dispatchers.IO) {
        BackupResult(writeBackup(context, db))
    }

    /**
     * Replaces every table's rows with those of a backup [jsonString] in [FORMAT], in one
     * transaction. A file that is not such a backup (bad JSON, another format, a table or column
     * this database lacks) changes nothing and is reported in the message.
     */
    suspend fun restoreBackup(db: GartaZaDatabase, jsonString: String): RestoreResult = withContext(Dispatchers.IO) {
        val sqlite = db.openHelper.writableDatabase
        // Each live table is mapped to its column names; LIMIT 0 yields the column list without
        // reading any rows.
        val known = tableNames(sqlite).associateWith { table ->
            sqlite.query("SELECT * FROM `$table` LIMIT 0").use { it.columnNames.toSet() }
        }
        // Every row is read and checked before the transaction opens, which is why a bad file can
        // change nothing.
        val rows = try {
            readRows(jsonString, known)
        } catch (e: JSONException) {
            return@withContext RestoreResult("This file is not a GartaZa backup; nothing was changed.", restored = false)
        } catch (e: IllegalArgumentException) {
            // The IllegalArgumentException comes from require and requireNotNull in readRows,
            // whose messages are written to be shown.
            return@withContext RestoreResult("${e.message}; nothing was changed.", restored = false)
        }
        db.runInTransaction {
            // Foreign keys are checked only at commit, so rows may be deleted and inserted in
            // whatever order the tables appear in the file.
            sqlite.execSQL("PRAGMA defer_foreign_keys = TRUE")
            // Every live table is emptied, including tables the backup does not mention, which
            // therefore end up empty.
            known.keys.forEach { sqlite.delete(it, null, null) }
            rows.forEach { (table, values) -> sqlite.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values) }
        }
        // The count is the total number of rows across all tables; for example, 3 subjects and 12
        // chapters report 15 records.
        RestoreResult("Backup restored: ${rows.size} records", restored = true)
    }

    /** The rows of a backup as (table, values), checked against the [known] tables and columns. */
    private fun readRows(jsonString: String, known: Map<String, Set<String>>): List<Pair<String, ContentValues>> {
        val root = JSONObject(jsonString)
        // A missing format or tables key throws JSONException, which restoreBackup reports as not
        // a backup. Any other format number throws IllegalArgumentException.
        require(root.getInt("format") == FORMAT) { "This backup's format is not supported" }
        val tables = root.getJSONObject("tables")
        return tables.keys().asSequence().flatMap { table ->
            val columns = requireNotNull(known[table]) { "This backup holds an unknown table" }
            val array = tables.getJSONArray(table)
            (0 until array.length()).map { i ->
                val row = array.getJSONObject(i)
                val values = ContentValues()
                row.keys().forEach { column ->
                    require(column in columns) { "This backup holds an unknown column" }
                    // org.json yields Integer, Long or Double for numbers. An Int is widened to
                    // Long for INTEGER columns, and other numbers become Double. Anything else,
                    // strings included, is stored as text.
                    when (val value = row.get(column)) {
                        JSONObject.NULL -> values.putNull(column)
                        is Int -> values.put(column, value.toLong())
                        is Long -> values.put(column, value)
                        is Number -> values.put(column, value.toDouble())
                        is Boolean -> values.put(column, value)
                        else -> values.put(column, value.toString())
                    }
                }
                table to values
            }
        }.toList()
    }

    /**
     * Lists the user tables from sqlite_master without Room's and SQLite's internal ones;
     * subtracting a set from the list keeps the query's order.
     */
    private fun tableNames(sqlite: SupportSQLiteDatabase): List<String> =
        sqlite.query("SELECT name FROM sqlite_master WHERE type = ?", arrayOf("table"))
            .use { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } } - internalTables

    private fun writeBackup(context: Context, db: GartaZaDatabase): File {
        val sqlite = db.openHelper.readableDatabase
        val tables = JSONObject()
        // Table names come from sqlite_master, not from input; SQL takes no parameter for a name.
        tableNames(sqlite).sorted().forEach { table ->
            tables.put(table, sqlite.query("SELECT * FROM `$table`").use { c -> c.toJsonRows() })
        }
        val json = JSONObject()
            .put("format", FORMAT)
            .put("exportedAt", System.currentTimeMillis())
            .put("tables", tables)
        // mkdirs does no harm when the folder already exists. Each file is named by the current
        // millisecond.
        val dir = File(context.cacheDir, "backups").apply { mkdirs() }
        return File(dir, "gartaza-backup-${System.currentTimeMillis()}.json").apply { writeText(json.toString()) }
    }

    private fun Cursor.toJsonRows(): JSONArray {
        val rows = JSONArray()
        while (moveToNext()) {
            val row = JSONObject()
            for (i in 0 until columnCount) {
                row.put(
                    getColumnName(i),
                    when (getType(i)) {
                        Cursor.FIELD_TYPE_NULL -> JSONObject.NULL
                        Cursor.FIELD_TYPE_INTEGER -> getLong(i)
                        Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
                        // Blobs are written as single-line Base64 text, since JSON has no binary
                        // type.
                        Cursor.FIELD_TYPE_BLOB -> Base64.encodeToString(getBlob(i), Base64.NO_WRAP)
                        else -> getString(i)
                    },
                )
            }
            rows.put(row)
        }
        return rows
    }
}
