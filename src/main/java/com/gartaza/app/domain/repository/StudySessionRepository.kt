/*
 * Converts between StudySession and StudySessionEntity field by field to save and load single
 * sessions, and passes the DAO's completed-minutes flow straight through.
 */
package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.StudySessionDao
import com.gartaza.app.core.database.entity.StudySessionEntity
import com.gartaza.app.domain.model.StudySession
import kotlinx.coroutines.flow.Flow

/** Study sessions as studied: deleting them and the minutes done. */
class StudySessionRepository(private val studySessionDao: StudySessionDao) {

    /** Inserts the session, or replaces the stored session with its id. */
    suspend fun saveSession(session: StudySession) = studySessionDao.upsert(
        with(session) {
            // These arguments are positional, so the order here and in getSessionById must match
            // the constructors; swapping two fields of the same type, such as plannedMinutes and
            // actualMinutes, would still compile.
            StudySessionEntity(id, subjectId, chapterId, customTitle, scheduledStart, plannedMinutes, actualMinutes, completedAt)
        },
    )

    suspend fun deleteSession(id: String) = studySessionDao.deleteById(id)

    /** The session with [id], or null when there is none. */
    suspend fun getSessionById(id: String): StudySession? = studySessionDao.getById(id)?.run {
        // Inside run these names are the stored row's properties, so this id is the row's own.
        StudySession(id, subjectId, chapterId, customTitle, scheduledStart, plannedMinutes, actualMinutes, completedAt)
    }

    /** Minutes of sessions completed at or after [from] (epoch ms). */
    fun observeCompletedMinutesSince(from: Long): Flow<Int> = studySessionDao.observeCompletedMinutesSince(from)
}
