/*
 * Reloads the exam screen's Compose state from the database in one suspend pass: subjects, then
 * questions, then papers, each read once rather than observed.
 */
package com.gartaza.app.features.exams.ui

import androidx.compose.runtime.MutableState
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.core.database.entity.SubjectEntity

internal suspend fun refreshQuestionBankData(
    database: GartaZaDatabase,
    subjects: MutableState<List<SubjectEntity>>,
    selectedSubjectId: MutableState<String?>,
    questions: MutableState<List<QuestionBankEntity>>,
    papers: MutableState<List<PaperEntity>>
) {
    val fetchedSubjects = database.subjectDao().getAllSubjectsOnce()
    subjects.value = fetchedSubjects
    // Default to the first subject when nothing is selected yet
    if (selectedSubjectId.value == null && fetchedSubjects.isNotEmpty()) {
        // An existing selection is kept even if that subject no longer appears in the list; with
        // no subjects the selection stays null.
        selectedSubjectId.value = fetchedSubjects.first().id
    }
    // Questions and papers are loaded in full, not filtered by the selected subject.
    questions.value = database.questionBankDao().getAllQuestionsOnce()
    papers.value = database.paperDao().getAllPapersOnce()
}
