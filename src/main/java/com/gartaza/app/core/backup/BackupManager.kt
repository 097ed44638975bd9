package com.gartaza.app.core.backup

import android.content.Context
import android.database.Cursor
import android.util.Base64
import com.gartaza.app.core.database.GartaZaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** A backup written to [exportedFile]. */
data class BackupResult(val exportedFile: File)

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

    private fun writeBackup(context: Context, db: GartaZaDatabase): File {
        val sqlite = db.openHelper.readableDatabase
        val names = sqlite.query("SELECT name FROM sqlite_master WHERE type = ?", arrayOf("table"))
            .use { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } }
        val tables = JSONObject()
        // Table names come from sqlite_master, not from input; SQL takes no parameter for a name.
        (names - internalTables).sorted().forEach { table ->
            tables.put(table, sqlite.query("SELECT * FROM `$table`").use { c -> c.toJsonRows() })
        }
        val json = JSONObject()
            .put("format", FORMAT)
            .put("exportedAt", System.currentTimeMillis())
            .put("tables", tables)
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
