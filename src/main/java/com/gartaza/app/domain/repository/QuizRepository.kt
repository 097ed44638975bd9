package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.QuizStateDao
import com.gartaza.app.core.database.entity.ActiveQuizStateEntity
import com.gartaza.app.domain.model.ActiveQuizState
import org.json.JSONArray
import org.json.JSONObject

/** Saved progress of quizzes in progress, one per quiz. */
class QuizRepository(private val quizStateDao: QuizStateDao) {

    /** Replaces the saved state of the same quiz. */
    suspend fun saveActiveState(state: ActiveQuizState) = quizStateDao.upsert(
        ActiveQuizStateEntity(
            quizId = state.quizId,
            currentIndex = state.currentIndex,
            answersJson = JSONObject(state.answers).toString(),
            flaggedJson = JSONArray(state.flaggedQuestionIds.toList()).toString(),
            startedAt = state.startedAt,
        ),
    )

    /** The saved state of [quizId], or null when none was saved. */
    suspend fun getActiveState(quizId: String): ActiveQuizState? = quizStateDao.get(quizId)?.let { row ->
        val answers = JSONObject(row.answersJson)
        val flagged = JSONArray(row.flaggedJson)
        ActiveQuizState(
            quizId = row.quizId,
            currentIndex = row.currentIndex,
            answers = answers.keys().asSequence().associateWith { answers.getString(it) },
            flaggedQuestionIds = (0 until flagged.length()).map { flagged.getString(it) }.toSet(),
            startedAt = row.startedAt,
        )
    }
}
