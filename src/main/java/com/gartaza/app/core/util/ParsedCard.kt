package com.gartaza.app.core.util

/** One flashcard read from pasted text. */
data class ParsedCard(val question: String, val answer: String)

/**
 * Reads one card a line: question and answer are split at the first tab, or else at the first
 * "::". Lines without a separator, or with a blank side, are skipped.
 */
fun parseFlashcards(text: String): List<ParsedCard> = text.lines().mapNotNull { line ->
    val separator = if ('\t' in line) "\t" else "::"
    val question = line.substringBefore(separator, missingDelimiterValue = "").trim()
    val answer = line.substringAfter(separator, missingDelimiterValue = "").trim()
    if (question.isEmpty() || answer.isEmpty()) null else ParsedCard(question, answer)
}
