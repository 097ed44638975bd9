package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.StudySessionDao
import com.gartaza.app.core.database.entity.StudySessionEntity
import com.gartaza.app.domain.model.StudySession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The planner's view of the study sessions table: sessions scheduled and not yet done. */
class PlannerRepository(private val studySessionDao: StudySessionDao) {

    /** Inserts the session, or replaces the stored session with its id. */
    suspend fun saveSession(session: StudySession) = studySessionDao.upsert(
        with(session) {
            StudySessionEntity(
                id, subjectId, chapterId, customTitle, scheduledStart, plannedMinutes, actualMinutes, completedAt,
            )
        },
    )

    suspend fun deleteSession(id: String) = studySessionDao.deleteById(id)

    /** Scheduled sessions not yet completed (past days included), earliest first. */
    fun observeUpcomingSessions(): Flow<List<StudySession>> =
        studySessionDao.observePlannedSessions().map { list ->
            list.map {
                StudySession(
                    it.id, it.subjectId, it.chapterId, it.customTitle, it.scheduledStart,
                    it.plannedMinutes, it.actualMinutes, it.completedAt,
                )
            }
        }
}
