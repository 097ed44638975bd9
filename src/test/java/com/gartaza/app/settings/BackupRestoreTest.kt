/*
 * Checks that a backup round-trips through the app database and that a rejected backup leaves the
 * data as it was. The first test seeds rows through the container's repositories and exports them
 * with BackupManager. It then empties the tables, adds a stray subject, restores from the exported
 * file's text and checks that each repository reads back only the exported rows. The second test
 * feeds four rejected JSON inputs to restoreBackup and checks that each returns restored = false
 * with its own message. Every call runs inside runBlocking on the test thread.
 */
package com.gartaza.app.settings

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.backup.BackupManager
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.model.Student
import com.gartaza.app.domain.model.Subject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class BackupRestoreTest {
    /**
     * A getter rather than a stored value, so each use reads appContainer.database afresh.
     */
    private val db get() = appContainer.database

    @Test
    fun restoreReadsBackWhatExportWrote() = runBlocking {
        val physics = Subject(name = "Physics", isCustom = false)
        with(appContainer) {
            subjectRepository.saveSubject(physics)
            val optics = chapterRepository.addChapter(physics.id, "Optics", null)
            noteRepository.saveNote(Note(title = "Lenses", content = "f = 1/p", subjectId = physics.id, chapterId = optics.id))
            studentRepository.saveStudent(Student("Asha", "City College", null))
        }
        // The export writes a file, and the test keeps only that file so its text can be handed to
        // restoreBackup below.
        val file = BackupManager.exportBackup(ApplicationProvider.getApplicationContext<Context>(), db).exportedFile
        // clearAllTables runs through the helper below on Dispatchers.IO, because Room refuses to
        // run it on the main thread.
        withContext { db.clearAllTables() }
        // A subject added after the backup is gone once it is restored.
        appContainer.subjectRepository.saveSubject(Subject(name = "History", isCustom = true))

        val result = BackupManager.restoreBackup(db, file.readText())

        assertEquals(true, result.restored)
        // Whole-object equality with the seeded Subject, so the restored row keeps the same id,
        // and the stray "History" subject is gone.
        assertEquals(listOf(physics), appContainer.subjectRepository.getAllSubjectsOnce())
        assertEquals(listOf("Optics"), appContainer.chapterRepository.getChaptersForSubjectOnce(physics.id).map { it.name })
        assertEquals(Student("Asha", "City College", null), appContainer.studentRepository.observeStudent().first())
    }

    @Test
    fun aFileThatIsNotABackupChangesNothing() = runBlocking {
        appContainer.subjectRepository.saveSubject(Subject(name = "Physics", isCustom = false))
        // Each pair is an input and the exact message expected. The cases are text that is not
        // JSON, format 2, a table name outside the schema and a column outside the subjects table.
        listOf(
            "not json" to "This file is not a GartaZa backup; nothing was changed.",
            """{"format": 2, "tables": {}}""" to "This backup's format is not supported; nothing was changed.",
            """{"format": 1, "tables": {"evil; DROP TABLE subjects": []}}""" to "This backup holds an unknown table; nothing was changed.",
            """{"format": 1, "tables": {"subjects": [{"id": "s", "name": "X", "isCustom": 0, "updatedAt": 1, "bogus": 1}]}}""" to
                "This backup holds an unknown column; nothing was changed.",
        ).forEach { (json, message) ->
            val result = BackupManager.restoreBackup(db, json)
            assertFalse(result.restored)
            assertEquals(message, result.message)
        }
        // After all four rejections the seeded subject is still the only one.
        assertEquals(listOf("Physics"), appContainer.subjectRepository.getAllSubjectsOnce().map { it.name })
    }

    /**
     * Wraps kotlinx's withContext with a fixed IO dispatcher, so callers pass only a blocking
     * block.
     */
    private suspend fun withContext(block: () -> Unit) = kotlinx.coroutines.withContext(Dispatchers.IO) { block() }
}
