/*
 * Stores quizzes and each quiz's in-progress state through QuizStateDao, turning domain lists and
 * maps into JSON text columns and back. createQuiz writes each question as an object under the
 * keys id, question, options, correctAnswer and explanation. getQuiz reads those same keys, so the
 * two must change together. saveActiveState, getActiveState and clearActiveState write, read and
 * remove one saved-state row per quiz id. findUnfinishedQuizId leaves the choice of quiz to the
 * DAO, and toQuizQuestion turns a question bank row into the shape createQuiz takes.
 */
package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.QuizStateDao
import com.gartaza.app.core.database.entity.ActiveQuizStateEntity
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.core.database.entity.QuizEntity
import com.gartaza.app.domain.model.ActiveQuizState
import com.gartaza.app.domain.model.Quiz
import com.gartaza.app.domain.model.QuizQuestion
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/** Stored quizzes and the saved progress of those in progress, one per quiz. */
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
        // Flagged ids are read back as strings into a set, so their stored order is dropped and a
        // repeated id counts once.
        val flagged = JSONArray(row.flaggedJson)
        // Answers come back as every key of the stored object mapped to its string value; for
        // example answersJson {"q1":"B"} and flaggedJson ["q3","q3"] give answers q1 to B and
        // flags {q3}.
        ActiveQuizState(
            quizId = row.quizId,
            currentIndex = row.currentIndex,
            answers = answers.keys().asSequence().associateWith { answers.getString(it) },
            flaggedQuestionIds = (0 until flagged.length()).map { flagged.getString(it) }.toSet(),
            startedAt = row.startedAt,
        )
    }

    /** Ends the quiz's saved progress, so the quiz no longer counts as unfinished. */
    suspend fun clearActiveState(quizId: String) = quizStateDao.delete(quizId)

    /** Stores a new quiz of [questions] and returns its id. */
    suspend fun createQuiz(
        title: String,
        subjectId: String,
        chapterId: String?,
        topicId: String?,
        questions: List<QuizQuestion>,
    ): String {
        // A missing explanation is written as JSONObject.NULL so the key stays in the text, and
        // getQuiz's isNull check reads it back as null.
        val json = JSONArray(questions.map { q ->
            JSONObject().put("id", q.id).put("question", q.question).put("options", JSONArray(q.options))
                .put("correctAnswer", q.correctAnswer).put("explanation", q.explanation ?: JSONObject.NULL)
        })
        val id = UUID.randomUUID().toString()
        // A new quiz always starts with isMock false, and only setMock changes that here; its last
        // field is the creation time in epoch milliseconds.
        quizStateDao.insertQuiz(
            QuizEntity(id, title, subjectId, chapterId, topicId, json.toString(), isMock = false, System.currentTimeMillis()),
        )
        return id
    }

    /** The quiz with [id], or null when none is stored. */
    suspend fun getQuiz(id: String): Quiz? = quizStateDao.getQuiz(id)?.let { row ->
        val json = JSONArray(row.questionsJson)
        // Questions come back in stored order; a stored question lacking id, question, options or
        // correctAnswer makes getString or getJSONArray throw JSONException.
        val questions = (0 until json.length()).map { i ->
            val q = json.getJSONObject(i)
            val options = q.getJSONArray("options")
            QuizQuestion(
                id = q.getString("id"),
                question = q.getString("question"),
                options = (0 until options.length()).map { options.getString(it) },
                correctAnswer = q.getString("correctAnswer"),
                explanation = if (q.isNull("explanation")) null else q.getString("explanation"),
            )
        }
        Quiz(row.id, row.title, row.subjectId, row.chapterId, questions, row.isMock)
    }

    /**
     * The only call here that changes a stored quiz's isMock flag.
     */
    suspend fun setMock(quizId: String, isMock: Boolean) = quizStateDao.setMock(quizId, isMock)

    /** The newest unfinished quiz made for this chapter and topic (null topic: the whole chapter). */
    suspend fun findUnfinishedQuizId(chapterId: String, topicId: String?): String? =
        quizStateDao.findUnfinishedQuizId(chapterId, topicId)
}

/** The bank question as a quiz question; an MCQ offers its filled options A to D. */
fun QuestionBankEntity.toQuizQuestion() = QuizQuestion(
    id = id,
    question = questionText,
    options = listOfNotNull(optionA, optionB, optionC, optionD).filter { it.isNotBlank() },
    correctAnswer = correctAnswer,
    explanation = explanation,
)
