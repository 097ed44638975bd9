package com.gartaza.app.domain.usecase

/**
 * Robustly compares a student's answer to an expected correct answer, handling:
 * - Letter labels (e.g., "A", "B)", "(C)", "option D")
 * - Letter prefixes with full text (e.g., "A) Mitochondria")
 * - Full text comparisons (e.g., "Mitochondria")
 * - Cleaned alternatives separated by /, ; or " or "
 */
fun checkQuizAnswersMatch(
    studentAnswer: String,
    correctAnswer: String,
    options: List<String> = emptyList()
): Boolean {
    val sOrig = studentAnswer.trim()
    val cOrig = correctAnswer.trim()

    // A blank answer never matches, even when the expected answer is blank too.
    if (sOrig.isEmpty()) return false
    if (cOrig.isEmpty()) return false

    // 1. Direct exact case-insensitive match
    if (sOrig.equals(cOrig, ignoreCase = true)) return true

    // 2. Exact case-insensitive match after trimming quotes and punctuation
    fun cleanPunctuation(str: String): String {
        // Removes at most one surrounding pair of quotes, then each of ".", "!" and "?" at most
        // once, in that order. So "Yes?." cleans to "Yes", but "Yes.?" cleans to "Yes.".
        return str.trim()
            .removeSurrounding("\"", "\"")
            .removeSurrounding("'", "'")
            .removeSuffix(".")
            .removeSuffix("!")
            .removeSuffix("?")
            .trim()
    }

    val sClean = cleanPunctuation(sOrig)
    val cClean = cleanPunctuation(cOrig)

    if (sClean.equals(cClean, ignoreCase = true)) return true

    // 3. Split multiple alternative answers (e.g., "Mitochondria/Mito", "A or B" or "C; D")
    val alternatives = cClean.split("/", ";", " or ", ignoreCase = false)
        .map { cleanPunctuation(it) }
        .filter { it.isNotBlank() }

    // The split is case-sensitive, so "A OR B" stays one alternative. Empty pieces such as the one
    // from "x/" are dropped first.
    for (alt in alternatives) {
        if (sClean.equals(alt, ignoreCase = true)) return true
        // Check for articles
        val altNoArticle = alt.replace(Regex("^(?i)(the|a|an)\\s+"), "").trim()
        // Only one leading "the", "a" or "an" is removed. An answer that cleaned down to nothing
        // cannot match through this branch.
        val sNoArticle = sClean.replace(Regex("^(?i)(the|a|an)\\s+"), "").trim()
        if (sNoArticle.equals(altNoArticle, ignoreCase = true) && sNoArticle.isNotBlank()) return true
    }

    // 4. Mapped index/letter checking
    // Letters A-F mapping index 0-5.
    val optionLetters = listOf("A", "B", "C", "D", "E", "F")

    // Check if cClean is a letter label alone
    val cleanC = cClean.removePrefix("Option ").removePrefix("option ").trim()
        .removeSurrounding("(", ")")
        .removeSuffix(")")
        .removeSuffix(".")
        .trim()

    // Only A–F are recognised. No letter gives -1, which is never a valid index, and with no
    // options this branch is skipped.
    val letterIndex = optionLetters.indexOfFirst { it.equals(cleanC, ignoreCase = true) }
    if (letterIndex in options.indices) {
        val targetOption = options[letterIndex].trim()
        if (sClean.equals(targetOption, ignoreCase = true)) return true
        if (sClean.equals(cleanPunctuation(targetOption), ignoreCase = true)) return true
    }

    // Check if cClean starts with a letter prefix like "A) Mitochondria"
    for ((idx, letter) in optionLetters.withIndex()) {
        val prefixes = listOf("$letter)", "$letter.", "$letter -", "$letter: ")
        for (prefix in prefixes) {
            if (cClean.startsWith(prefix, ignoreCase = true)) {
                val textAfterPrefix = cClean.removePrefix(prefix).trim()
                if (sClean.equals(textAfterPrefix, ignoreCase = true)) return true
                // Also check if student answer is the full text of the option at that letter
                if (idx in options.indices && sClean.equals(options[idx].trim(), ignoreCase = true)) return true
            }
        }
    }

    // Check if sClean is a letter label and cClean is the option's full text
    val cleanS = sClean.removePrefix("Option ").removePrefix("option ").trim()
        .removeSurrounding("(", ")")
        .removeSuffix(")")
        .removeSuffix(".")
        .trim()
    // This mirrors the earlier check: here the student gave a letter and the expected answer is
    // the option's full text.
    val sLetterIndex = optionLetters.indexOfFirst { it.equals(cleanS, ignoreCase = true) }
    if (sLetterIndex in options.indices) {
        val targetOption = options[sLetterIndex].trim()
        if (cClean.equals(targetOption, ignoreCase = true)) return true
        if (cClean.equals(cleanPunctuation(targetOption), ignoreCase = true)) return true
    }

    return false
}
