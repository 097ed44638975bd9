/*
 * Tests the question bank's lower layers directly: CSV parsing and row checks, import into
 * chapters and topics, paper generation and PDF output, and how chapter progress maps to a
 * revision category. Parsed rows are keyed by header names lower-cased with spaces and underscores
 * removed, then passed to either the objective import or the written import. Papers come from
 * QuestionPaperGenerator, are rendered by PdfQuestionPaperGenerator and are shared through
 * DocumentOpener. The database is closed and FileProvider's cache cleared after each test.
 */
package com.gartaza.app.exams

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.GartaZaApplication
import com.gartaza.app.core.csv.CsvRowError
import com.gartaza.app.core.csv.QuestionImportTarget
import com.gartaza.app.core.csv.UniversalCsvProcessor
import com.gartaza.app.core.database.entity.TopicEntity
import com.gartaza.app.core.paper.ExamPaperMarks
import com.gartaza.app.core.paper.PdfQuestionPaperGenerator
import com.gartaza.app.core.paper.QuestionPaperGenerator
import com.gartaza.app.core.util.DocumentOpener
import com.gartaza.app.domain.model.ExamRevisionCategory
import com.gartaza.app.domain.model.Subject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class QuestionBankRulesTest {
    private val app = ApplicationProvider.getApplicationContext<GartaZaApplication>()
    private val container = app.container
    private val database = container.database
    private val processor = UniversalCsvProcessor(database)

    @After
    fun closeDatabase() {
        database.close()
        clearFileProviderCache()
    }

    @Test
    fun csvRowsAreParsedWithTheirQuotesAndCheckedOneByOne() {
        val csv = listOf(
            "Question,Question Type,Option_A,Option B,OptionC,optiond,Answer,Marks,Explanation",
            "\"Capital of France, in one word?\",mcq,Paris,Lyon,,,Paris,2,\"He said \"\"Paris\"\"\"",
            "\"A two-line\nquestion\",LONG,,,,,,,",
            ",MCQ,a,b,,,a,,",
            "Pick one,MCQ,Only,,,,Only,,",
            "Sky is green,TRUE_FALSE,,,,,Maybe,,",
            "Essay,ESSAY,,,,,,,",
            "Count,SHORT,,,,,3,two,",
            "",
        ).joinToString("\n")
        val result = processor.parse(csv.reader())
        // Only the first two data rows pass, and the question type comes back upper-cased as MCQ.
        assertEquals(2, result.validRows.size)
        val first = result.validRows[0]
        assertEquals("Capital of France, in one word?", first["question"])
        assertEquals("MCQ", first["questiontype"])
        assertEquals("Paris", first["optiona"])
        assertEquals("He said \"Paris\"", first["explanation"])
        assertEquals("A two-line\nquestion", result.validRows[1]["question"])
        // Each rule is reported against its data row: an empty question, an MCQ with only option
        // A, a TRUE_FALSE answer other than True or False, an unknown type, and marks that are not
        // a positive whole number.
        assertEquals(
            listOf(
                CsvRowError(3, "Row 3: question is empty"),
                CsvRowError(4, "Row 4: an MCQ needs at least options A and B"),
                CsvRowError(5, "Row 5: a TRUE_FALSE answer must be True or False"),
                CsvRowError(6, "Row 6: unknown question type \"ESSAY\""),
                CsvRowError(7, "Row 7: marks must be a whole number above 0"),
            ),
            result.errors,
        )
        // A file without a question column, and one with an unclosed quote, are refused whole.
        assertEquals(0, processor.parse("title,answer\nx,y".reader()).errors.single().rowNumber)
        assertTrue(processor.parse("question\n\"open".reader()).errors.single().errorMessage.startsWith("Not a readable CSV file"))
    }

    @Test
    fun importResolvesChaptersAndTopicsByNameAndReportsTheRest() = runBlocking {
        val subject = Subject(name = "Physics", isCustom = false).also { container.subjectRepository.saveSubject(it) }
        val optics = container.chapterRepository.addChapter(subject.id, "Optics", null)
        // The topic row has the id lenses and the name Lenses, which the CSV matches ignoring
        // case.
        database.topicDao().insert(TopicEntity("lenses", optics.id, "Lenses"))
        val rows = processor.parse(
            listOf(
                "question,chapter,topic,optiona,optionb,answer",
                "Focal point?,optics,lenses,Here,There,Here",
                "Speed of light?,Mechanics,,Fast,Slow,Fast",
                "Mirror?,Optics,Mirrors,,,yes",
            ).joinToString("\n").reader(),
        ).validRows

        val result = processor.importObjectiveQuestions(rows, QuestionImportTarget(subject.id))
        assertEquals(1, result.importedCount)
        assertEquals(
            listOf("Chapter \"Mechanics\" not found for \"Speed of light?\"", "Topic \"Mirrors\" not found in \"Optics\""),
            result.errors.map { it.errorMessage },
        )
        val stored = database.questionBankDao().getAllQuestionsOnce().single()
        // With no type column, a row that has options is stored as MCQ, and its marks default to
        // 1.
        assertEquals(listOf(optics.id, "lenses", "MCQ", "There", 1), listOf(stored.chapterId, stored.topicId, stored.questionType, stored.optionB, stored.marks))
        assertEquals(1, database.questionBankDao().countQuestionsForTopic("lenses"))

        // Written-answer imports put every row in the chosen chapter, without options.
        val written = processor.importQuestions(rows, QuestionImportTarget(subject.id, optics.id))
        // Two of the three rows go into Optics, bringing its count to 3. Each new one is SHORT,
        // with no option A and 2 marks.
        assertEquals(2, written.importedCount)
        assertEquals(3, database.questionBankDao().countQuestionsForChapter(optics.id))
        assertTrue(database.questionBankDao().getAllQuestionsOnce().drop(1).all { it.questionType == "SHORT" && it.optionA == null && it.marks == 2 })
    }

    @Test
    fun papersFitTheirMarksArePinnedAndWriteBothPdfs() = runBlocking {
        val subject = Subject(name = "Geography", isCustom = false).also { container.subjectRepository.saveSubject(it) }
        val rivers = container.chapterRepository.addChapter(subject.id, "Rivers", null)
        val generator = QuestionPaperGenerator(database)
        // While the bank is empty, generating any paper throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { runBlocking { generator.generatePaper(subject.id, null, ExamPaperMarks.MARKS_20, null) } }

        // The bank holds eight 5-mark LONG questions without a chapter plus one 2-mark SHORT
        // question in Rivers. A 20-mark paper is accepted at any total from 17 to 20.
        val csv = (1..8).joinToString("\n", "question,questiontype,answer,marks,chapter\n") { "Long answer $it,LONG,Answer $it,5," } +
            "\nLongest river (river),SHORT,\"The Nile (Egypt)\",2,Rivers"
        processor.importQuestions(processor.parse(csv.reader()).validRows, QuestionImportTarget(subject.id))

        val full = generator.generatePaper(subject.id, null, ExamPaperMarks.MARKS_20, null)
        assertTrue(full.paper.totalMarks in 17..20)
        assertEquals("Geography: Full syllabus (20 marks)", full.paper.title)
        // The paper's question links are stored in the same order as the returned questions.
        assertEquals(full.questions.map { it.id }, database.paperDao().getQuestionsForPaper(full.paper.id).map { it.questionId })
        // Generating a paper also creates an upcoming exam whose notes carry the paper id tag.
        val exam = database.examDao().getUpcomingExamsOnce(0L).single()
        assertEquals("[PAPER_ID:${full.paper.id}]", exam.notes)

        val chapterPaper = generator.generatePaper(subject.id, rivers.id, ExamPaperMarks.MARKS_50, "Rivers quiz")
        // Limiting the paper to Rivers leaves only its one question, even at the 50-mark size.
        assertEquals(listOf("Longest river (river)"), chapterPaper.questions.map { it.questionText })

        val pdf = PdfQuestionPaperGenerator()
        val paperFile = pdf.generatePdf(app, chapterPaper.paper, "Geography", "Rivers", chapterPaper.questions)
        // The answer version is given an empty chapter name, and its output then contains no
        // Chapter line.
        val schemeFile = pdf.generatePdf(app, chapterPaper.paper, "Geography", "", chapterPaper.questions, showAnswers = true)
        val paperText = paperFile.readText(Charsets.ISO_8859_1)
        val schemeText = schemeFile.readText(Charsets.ISO_8859_1)
        assertTrue(paperText.startsWith("%PDF-1.4") && paperText.trimEnd().endsWith("%%EOF"))
        // Parentheses inside a PDF string literal are escaped with backslashes, and each question
        // line carries its number and marks.
        assertTrue(paperText.contains("(Q1. Longest river \\(river\\)  [2 marks]) Tj"))
        assertTrue(paperText.contains("(Chapter: Rivers)") || paperText.contains("Chapter: Rivers)"))
        assertFalse(paperText.contains("Answer:"))
        assertTrue(schemeText.contains("(Answer: The Nile \\(Egypt\\)) Tj"))
        assertFalse(schemeText.contains("Chapter:"))

        // The cache is cleared again just before sharing, so the provider resolves paths against
        // this test's data directory.
        clearFileProviderCache()
        DocumentOpener.openPdfInExternalApp(app, schemeFile.absolutePath, "Rivers quiz - Marking Scheme")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
        // The file is exposed as a content URI under the papers path, with read permission granted
        // to the viewing app.
        assertEquals("content://com.gartaza.app.fileprovider/papers/${schemeFile.name}", intent.data.toString())
        assertEquals("Rivers quiz - Marking Scheme", intent.getStringExtra(Intent.EXTRA_TITLE))
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun chapterProgressGivesTheRevisionCategory() {
        // The boundaries are 39 for NEED_REVISION, 40 and 79 for PRACTICE, and 80 for STRONG.
        assertEquals(
            listOf(ExamRevisionCategory.NEED_REVISION, ExamRevisionCategory.PRACTICE, ExamRevisionCategory.PRACTICE, ExamRevisionCategory.STRONG),
            listOf(39, 40, 79, 80).map(ExamRevisionCategory::of),
        )
    }
}
