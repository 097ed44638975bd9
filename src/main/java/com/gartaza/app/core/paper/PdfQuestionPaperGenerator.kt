package com.gartaza.app.core.paper

import android.content.Context
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.database.entity.QuestionBankEntity
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.charset.Charset

/**
 * Writes a question paper as an A4 PDF of text pages in the standard Helvetica fonts. The file is
 * written directly (Android's PdfDocument needs native graphics that the JVM test host lacks), so
 * its text stays readable in the file's content streams.
 */
class PdfQuestionPaperGenerator {

    /**
     * Writes the paper to the cache folder "papers" and returns the file. With [showAnswers] it is
     * the marking scheme: every question followed by its answer and explanation. A blank
     * [chapterName] is left out.
     */
    fun generatePdf(
        context: Context,
        paper: PaperEntity,
        subjectName: String,
        chapterName: String?,
        questions: List<QuestionBankEntity>,
        showAnswers: Boolean = false,
    ): File {
        val lines = mutableListOf(
            Line(paper.title, bold = true, size = 16),
            Line(listOfNotNull("Subject: $subjectName", chapterName?.takeIf { it.isNotBlank() }?.let { "Chapter: $it" }).joinToString("    ")),
            Line("Total marks: ${paper.totalMarks}    Questions: ${questions.size}"),
        )
        if (showAnswers) lines += Line("Marking scheme and solutions", bold = true, size = 13)
        questions.forEachIndexed { index, q ->
            lines += Line("")
            lines += Line("Q${index + 1}. ${q.questionText}  [${q.marks} mark${if (q.marks == 1) "" else "s"}]", bold = true)
            listOf("A" to q.optionA, "B" to q.optionB, "C" to q.optionC, "D" to q.optionD).forEach { (letter, text) ->
                if (!text.isNullOrBlank()) lines += Line("$letter) $text", indent = 18)
            }
            if (showAnswers) {
                lines += Line("Answer: ${q.correctAnswer.ifBlank { "-" }}", indent = 18)
                q.explanation?.let { lines += Line("Explanation: $it", indent = 18) }
            }
        }
        val dir = File(context.cacheDir, "papers").apply { mkdirs() }
        val file = File(dir, "paper-${paper.id}${if (showAnswers) "-marking-scheme" else ""}.pdf")
        file.writeBytes(writePdf(lines.flatMap { it.wrapped() }))
        return file
    }

    private class Line(val text: String, val bold: Boolean = false, val size: Int = 11, val indent: Int = 0) {
        /** Splits at spaces so each piece fits the text width (Helvetica averages about 0.55 em a character). */
        fun wrapped(): List<Line> {
            val max = ((PAGE_WIDTH - 2 * MARGIN - indent) / (size * 0.55)).toInt()
            val pieces = mutableListOf<String>()
            var current = ""
            for (word in text.split(' ')) {
                current = when {
                    current.isEmpty() -> word
                    current.length + 1 + word.length <= max -> "$current $word"
                    else -> { pieces += current; word }
                }
                while (current.length > max) { pieces += current.take(max); current = current.drop(max) }
            }
            pieces += current
            return pieces.map { Line(it, bold, size, indent) }
        }
    }

    /** Lays the lines out top to bottom over as many pages as needed and writes the PDF bytes. */
    private fun writePdf(lines: List<Line>): ByteArray {
        val pages = mutableListOf<StringBuilder>()
        var y = 0
        for (line in lines) {
            val lead = line.size + 5
            if (pages.isEmpty() || y - lead < MARGIN) { pages += StringBuilder(); y = PAGE_HEIGHT - MARGIN }
            y -= lead
            val text = line.text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            pages.last().append("BT /${if (line.bold) "F2" else "F1"} ${line.size} Tf ${MARGIN + line.indent} $y Td ($text) Tj ET\n")
        }
        // Objects: 1 catalog, 2 page tree, 3 and 4 fonts, then a page and its content stream per page.
        val objects = mutableListOf(
            "<< /Type /Catalog /Pages 2 0 R >>".toByteArray(ENCODING),
            ("<< /Type /Pages /Count ${pages.size} /Kids [" + pages.indices.joinToString(" ") { "${5 + 2 * it} 0 R" } + "] >>").toByteArray(ENCODING),
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>".toByteArray(ENCODING),
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>".toByteArray(ENCODING),
        )
        pages.forEachIndexed { index, content ->
            objects += ("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $PAGE_WIDTH $PAGE_HEIGHT] " +
                "/Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents ${6 + 2 * index} 0 R >>").toByteArray(ENCODING)
            // Characters outside Windows-1252 become "?".
            val stream = content.toString().toByteArray(ENCODING)
            objects += "<< /Length ${stream.size} >>\nstream\n".toByteArray(ENCODING) + stream + "endstream".toByteArray(ENCODING)
        }
        val out = ByteArrayOutputStream()
        out.write("%PDF-1.4\n".toByteArray(ENCODING))
        val offsets = objects.mapIndexed { index, body ->
            out.size().also { out.write("${index + 1} 0 obj\n".toByteArray(ENCODING) + body + "\nendobj\n".toByteArray(ENCODING)) }
        }
        val xref = out.size()
        out.write(buildString {
            append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { append(String.format("%010d 00000 n \n", it)) }
            append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        }.toByteArray(ENCODING))
        return out.toByteArray()
    }

    private companion object {
        const val PAGE_WIDTH = 595
        const val PAGE_HEIGHT = 842
        const val MARGIN = 50
        val ENCODING: Charset = Charset.forName("windows-1252")
    }
}
