/*
 * Finishes a CSV question import by choosing the objective or general importer from the row
 * contents and running it against the selected target. It then clears the busy flag and reports
 * the outcome with a toast and callback on success, or an error state on failure.
 */
package com.gartaza.app.features.exams.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.gartaza.app.core.csv.CsvRowError
import com.gartaza.app.core.csv.QuestionImportTarget
import com.gartaza.app.core.csv.UniversalCsvProcessor

suspend fun runCsvImport(
    combinedValidData: List<Map<String, String>>,
    processor: UniversalCsvProcessor,
    activeErrors: List<CsvRowError>,
    context: Context,
    onImportSuccess: () -> Unit,
    selectedTarget: MutableState<QuestionImportTarget>,
    isImporting: MutableState<Boolean>,
    errorMsg: MutableState<String>
) {
    // Rows with an objective question type or any option text use the objective importer
    val hasObjective = combinedValidData.any { row ->
        row["questiontype"] in listOf("MCQ", "FIB", "TRUE_FALSE") || !row["optiona"].isNullOrBlank()
    }

    // The target is read once here, so a later change to the selection does not affect this run.
    val target = selectedTarget.value
    val result = if (hasObjective) {
        processor.importObjectiveQuestions(combinedValidData, target)
    } else {
        processor.importQuestions(combinedValidData, target)
    }

    // This is cleared before the result is checked, so both the success and failure branches end
    // the busy state.
    isImporting.value = false
    if (result.importedCount > 0) {
        // The skip note depends only on activeErrors, not on the result; for example, 3 errors
        // gives " (3 issue(s) skipped)".
        val skipMsg = if (activeErrors.isNotEmpty()) " (${activeErrors.size} issue(s) skipped)" else ""
        Toast.makeText(
            context,
            "Successfully imported ${result.importedCount} questions!$skipMsg",
            Toast.LENGTH_LONG
        ).show()
        onImportSuccess()
    } else {
        // Only the first importer error is shown; the fallback covers a run that imported nothing
        // and reported no errors.
        errorMsg.value = result.errors.firstOrNull()?.errorMessage ?: "Failed to import questions"
    }
}
