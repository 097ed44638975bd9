package com.gartaza.app.features.exams.ui

import androidx.compose.runtime.MutableState
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.database.entity.QuestionBankEntity

// ── Data loading ────────────────────────────────────────────────────────────────

internal suspend fun loadQuestionPaper(
        database: GartaZaDatabase,
        paperId: String,
        paper: MutableState<PaperEntity?>,
        subjectName: MutableState<String>,
        questions: MutableState<List<QuestionBankEntity>>,
        chapterName: MutableState<String>,
        recordedScore: MutableState<Int?>,
        isLoading: MutableState<Boolean>
) {
    val p = database.paperDao().getPaperById(paperId) ?: run {
        isLoading.value = false
        return
    }
    paper.value = p

    val sub = database.subjectDao().getSubject(p.subjectId)
    subjectName.value = sub?.name ?: "Subject"

    val crossRefs = database.paperDao().getQuestionsForPaper(paperId)
    // Cross-references whose question is no longer found are dropped, so the list can be shorter
    // than the paper's references.
    val qList = crossRefs.mapNotNull { database.questionBankDao().getQuestionById(it.questionId) }
    questions.value = qList

    if (qList.isNotEmpty()) {
        // The chapter name comes from the first question that has a chapter; later questions are
        // not checked.
        val chapterId = qList.firstNotNullOfOrNull { it.chapterId }
        if (chapterId != null) {
            val ch = database.chapterDao().getChapterByIdOnce(chapterId)
            chapterName.value = ch?.name ?: ""
        }
    }

    // An exam is linked to this paper through a [PAPER_ID:...] tag in its notes.
    val allExams = database.examDao().getUpcomingExamsOnce(0L)
    // Only the first matching exam supplies the score; with no match (or no score there) the
    // paper's own marks are used.
    val linkedExam = allExams.find { it.notes?.contains("[PAPER_ID:$paperId]") == true }
    recordedScore.value = linkedExam?.actualScore ?: p.marksScored

    isLoading.value = false
}
