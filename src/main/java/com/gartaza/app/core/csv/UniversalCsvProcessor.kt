/*
 * Turns a question-bank CSV into QuestionBankEntity rows in two steps. First, parse reads the
 * records with Commons CSV, normalises the header, and splits the rows into valid maps and
 * numbered errors, writing the resolved question type back into each valid row. Then one of the
 * import functions resolves chapter and topic names in the target subject and inserts the rows
 * that resolve. The import step needs parse to have run first, since it reads questiontype as an
 * enum name.
 */
package com.gartaza.app.core.csv

import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.core.database.entity.QuestionType
import org.apache.commons.csv.CSVFormat
import java.io.Reader
import java.util.UUID

/** A row that was left out, with the reason; [rowNumber] counts data rows from 1 (0: the whole file). */
data class CsvRowError(val rowNumber: Int, val errorMessage: String)

/** Where imported questions go: the subject, and one chapter for all rows or null for per-row chapters. */
data class QuestionImportTarget(val subjectId: String, val chapterId: String? = null)

/** The rows that passed the checks, keyed by lower-case header, and the rows that did not. */
data class CsvParseResult(val validRows: List<Map<String, String>>, val errors: List<CsvRowError>)

/**
 * importedCount is the number of rows inserted; errors lists the rows skipped for an unknown
 * chapter or topic.
 */
data class CsvImportResult(val importedCount: Int, val errors: List<CsvRowError>)

/**
 * Reads question-bank CSV files and stores their questions. Columns (header names ignore case,
 * spaces and underscores): question, questiontype (MCQ, FIB, TRUE_FALSE, SHORT, LONG; blank means
 * MCQ when option A is given, else SHORT), optiona..optiond, answer, explanation, marks, chapter,
 * topic (names of the target subject's chapter and of that chapter's topic).
 */
class UniversalCsvProcessor(private val database: GartaZaDatabase) {

    /** Parses [reader] (quoted fields may hold commas, quotes and line breaks) and checks each row. */
    fun parse(reader: Reader): CsvParseResult {
        val records = try {
            CSVFormat.DEFAULT.parse(reader).use { parser -> parser.records.map { it.toList() } }
        } catch (e: Exception) {
            // An unterminated quote or an unreadable file rejects the whole file.
            return CsvParseResult(emptyList(), listOf(CsvRowError(0, "Not a readable CSV file: ${e.message}")))
        }.filterNot { fields -> fields.all { it.isBlank() } }
        // Fully blank records were dropped above, so the header is the first non-blank line. Names
        // keep only letters and digits, so "Option A" and "option_a" both become "optiona".
        val header = records.firstOrNull()?.map { name -> name.lowercase().filter { it.isLetterOrDigit() } }
        if (header == null || "question" !in header) {
            return CsvParseResult(emptyList(), listOf(CsvRowError(0, "The file needs a header row with a \"question\" column")))
        }
        val valid = mutableListOf<Map<String, String>>()
        val errors = mutableListOf<CsvRowError>()
        // Row numbers count data rows after blank ones are removed. zip drops fields beyond the
        // header, and missing trailing columns stay out of the map.
        records.drop(1).forEachIndexed { index, fields ->
            val row = header.zip(fields.map { it.trim() }).toMap()
            val problem = checkRow(row)
            // The stored questiontype becomes the resolved name, so a blank type with option A
            // filled is saved as "MCQ". typeOf cannot be null here, because checkRow passed.
            if (problem == null) valid += row + ("questiontype" to typeOf(row)!!.name)
            else errors += CsvRowError(index + 1, "Row ${index + 1}: $problem")
        }
        return CsvParseResult(valid, errors)
    }

    /** Imports rows of any type, objective ones with their options. */
    suspend fun importObjectiveQuestions(rows: List<Map<String, String>>, target: QuestionImportTarget) =
        store(rows, target, objective = true)

    /** Imports every row as a written-answer question (SHORT unless it says LONG). */
    suspend fun importQuestions(rows: List<Map<String, String>>, target: QuestionImportTarget) =
        store(rows, target, objective = false)

    /** The reason [row] cannot be imported, or null when it can. */
    private fun checkRow(row: Map<String, String>): String? {
        // The checks run in this order, and only the first one that fails is reported.
        val type = typeOf(row) ?: return "unknown question type \"${row["questiontype"]}\""
        val answer = row["answer"].orEmpty()
        val marks = row["marks"].orEmpty()
        return when {
            row["question"].isNullOrBlank() -> "question is empty"
            // Blank marks are allowed and later take the type's default; "0", "-2" and "abc" are
            // rejected.
            marks.isNotEmpty() && (marks.toIntOrNull() ?: 0) <= 0 -> "marks must be a whole number above 0"
            type == QuestionType.MCQ && (row["optiona"].isNullOrBlank() || row["optionb"].isNullOrBlank()) ->
                "an MCQ needs at least options A and B"
            type.isObjective && answer.isEmpty() -> "answer is empty"
            type == QuestionType.TRUE_FALSE && answer.lowercase() !in setOf("true", "false") ->
                "a TRUE_FALSE answer must be True or False"
            else -> null
        }
    }

    private fun typeOf(row: Map<String, String>): QuestionType? {
        // Spaces become underscores, so "true false" matches TRUE_FALSE; a given name that matches
        // no type yields null.
        val given = row["questiontype"].orEmpty().uppercase().replace(' ', '_')
        return when {
            given.isNotEmpty() -> QuestionType.entries.firstOrNull { it.name == given }
            !row["optiona"].isNullOrBlank() -> QuestionType.MCQ
            else -> QuestionType.SHORT
        }
    }

    /**
     * Stores the rows whose chapter and topic names resolve in the target subject; the others are
     * returned as errors. Written-answer imports drop options and turn objective types into SHORT.
     */
    private suspend fun store(rows: List<Map<String, String>>, target: QuestionImportTarget, objective: Boolean): CsvImportResult {
        // Chapters are loaded once per import, while topics are loaded per row for that row's
        // chapter.
        val chapters = database.chapterDao().getChaptersForSubjectOnce(target.subjectId)
        val errors = mutableListOf<CsvRowError>()
        // Error numbers count from 1 over the rows passed in. After parse these are only the valid
        // rows, so the numbers can differ from parse's.
        val questions = rows.mapIndexedNotNull { index, row ->
            fun skip(message: String): QuestionBankEntity? = null.also { errors += CsvRowError(index + 1, message) }
            val chapterName = row["chapter"].orEmpty()
            val chapter = when {
                // A fixed chapterId puts every row in that chapter and ignores the chapter column;
                // an id that is not among the subject's chapters leaves the chapter null.
                target.chapterId != null -> chapters.firstOrNull { it.id == target.chapterId }
                chapterName.isEmpty() -> null
                else -> chapters.firstOrNull { it.name.equals(chapterName, ignoreCase = true) }
                    ?: return@mapIndexedNotNull skip("Chapter \"$chapterName\" not found for \"${row["question"]}\"")
            }
            val topicName = row["topic"].orEmpty()
            // A topic is looked up only when a chapter was found; without one, the topic column is
            // ignored.
            val topic = if (topicName.isEmpty() || chapter == null) null
                else database.topicDao().getTopicsForChapterOnce(chapter.id).firstOrNull { it.name.equals(topicName, ignoreCase = true) }
                    ?: return@mapIndexedNotNull skip("Topic \"$topicName\" not found in \"${chapter.name}\"")
            // In a written import an objective type becomes SHORT; for example, a TRUE_FALSE row
            // is stored as SHORT with its answer kept. getValue and valueOf throw for rows that
            // did not come from parse.
            val type = QuestionType.valueOf(row.getValue("questiontype")).let { if (objective || !it.isObjective) it else QuestionType.SHORT }
            fun option(key: String) = row[key]?.takeIf { objective && it.isNotBlank() }
            QuestionBankEntity(
                id = UUID.randomUUID().toString(),
                subjectId = target.subjectId,
                chapterId = chapter?.id,
                topicId = topic?.id,
                questionText = row.getValue("question"),
                questionType = type.name,
                optionA = option("optiona"),
                optionB = option("optionb"),
                optionC = option("optionc"),
                optionD = option("optiond"),
                correctAnswer = row["answer"].orEmpty(),
                explanation = row["explanation"]?.takeIf { it.isNotBlank() },
                marks = row["marks"]?.toIntOrNull() ?: type.defaultMarks,
            )
        }
        // All resolved rows go into one insertAll call; when every row was skipped, nothing is
        // written.
        if (questions.isNotEmpty()) database.questionBankDao().insertAll(questions)
        return CsvImportResult(questions.size, errors)
    }
}
