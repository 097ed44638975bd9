package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.RecallDao
import com.gartaza.app.core.database.entity.RecallAttemptEntity
import com.gartaza.app.core.database.entity.RecallItemEntity
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/** Active-recall items, read through the committed [RecallDao]. */
class RecallRepository(private val recallDao: RecallDao) {

    /** Items whose next review is at or before [now] (epoch ms). */
    fun observeDueCount(now: Long): Flow<Int> = recallDao.observeDueCount(now)

    /** The chapter id of every item due at [now] (epoch ms), one entry per item. */
    suspend fun getDueChapterIdsOnce(now: Long): List<String> = recallDao.getDueRecallItemsOnce(now).map { it.chapterId }

    fun observeWeakCount(): Flow<Int> = recallDao.observeWeakCount()

    fun observeMasteredCount(): Flow<Int> = recallDao.observeMasteredCount()

    fun observeTotalCount(): Flow<Int> = recallDao.observeTotalCount()

    suspend fun getItemsForChapterOnce(chapterId: String): List<RecallItemEntity> =
        recallDao.getRecallItemsForChapterOnce(chapterId)

    suspend fun getItemsForSubjectOnce(subjectId: String): List<RecallItemEntity> =
        recallDao.getRecallItemsForSubjectOnce(subjectId)

    /**
     * Stores a self-rated answer to [item] (confidence 5 when recalled, 1 when missed) and moves its
     * next review: a recalled item doubles its interval (one day at least) and is MASTERED after
     * three in a row, else LEARNING; a missed one turns WEAK and is due again in a day.
     */
    suspend fun recordAttempt(item: RecallItemEntity, recalled: Boolean, now: Long): RecallItemEntity {
        val attempts = item.recallAttempts + 1
        val correct = item.recallAccuracy * item.recallAttempts / 100.0 + if (recalled) 1 else 0
        val streak = if (recalled) item.consecutiveCorrect + 1 else 0
        val interval = if (recalled) maxOf(1, item.intervalDays * 2) else 1
        val updated = item.copy(
            recallState = when {
                !recalled -> "WEAK"
                streak >= 3 -> "MASTERED"
                else -> "LEARNING"
            },
            lastRecalledTimestamp = now,
            recallAccuracy = Math.round(correct * 100 / attempts).toInt(),
            recallAttempts = attempts,
            consecutiveCorrect = streak,
            consecutiveIncorrect = if (recalled) 0 else item.consecutiveIncorrect + 1,
            confidence = if (recalled) 1f else 0.2f,
            intervalDays = interval,
            nextReviewTimestamp = now + interval * DAY_MILLIS,
        )
        val rating = if (recalled) 5 else 1
        recallDao.insertAttempt(RecallAttemptEntity(UUID.randomUUID().toString(), item.id, item.chapterId, "", recalled, rating, now))
        recallDao.update(updated)
        return updated
    }

    private companion object {
        const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
