/*
 * Declares the operations on recall items and their attempts. The interface carries no Room
 * annotations, so it fixes no SQL itself. Most reads come in pairs: a Flow for screens that
 * observe, and a suspend Once call for a single read. The count flows pair with the due, weak,
 * mastered and full lists.
 */
package com.gartaza.app.core.database.dao

import com.gartaza.app.core.database.entity.RecallAttemptEntity
import com.gartaza.app.core.database.entity.RecallItemEntity
import kotlinx.coroutines.flow.Flow

/** Recall items and attempts; implemented by the committed Room code in [RecallDao_Impl]. */
interface RecallDao {
    suspend fun insertOrUpdate(item: RecallItemEntity)
    suspend fun insertAll(items: List<RecallItemEntity>)
    suspend fun insertAttempt(attempt: RecallAttemptEntity)
    suspend fun update(item: RecallItemEntity)
    suspend fun delete(id: String)
    suspend fun deleteForChapter(chapterId: String)
    /**
     * The result is nullable, so callers must handle an id with no stored item.
     */
    suspend fun getRecallItemById(id: String): RecallItemEntity?
    fun observeRecallItemsForChapter(chapterId: String): Flow<List<RecallItemEntity>>
    suspend fun getRecallItemsForChapterOnce(chapterId: String): List<RecallItemEntity>
    suspend fun getRecallItemsForSubjectOnce(subjectId: String): List<RecallItemEntity>
    /**
     * Due items are judged against the currentTime that the caller passes in.
     */
    fun observeDueRecallItems(currentTime: Long): Flow<List<RecallItemEntity>>
    suspend fun getDueRecallItemsOnce(currentTime: Long): List<RecallItemEntity>
    fun observeWeakRecallItems(): Flow<List<RecallItemEntity>>
    suspend fun getWeakRecallItemsOnce(): List<RecallItemEntity>
    fun observeMasteredRecallItems(): Flow<List<RecallItemEntity>>
    suspend fun getMasteredRecallItemsOnce(): List<RecallItemEntity>
    suspend fun getAllRecallItemsOnce(): List<RecallItemEntity>
    fun observeDueCount(currentTime: Long): Flow<Int>
    fun observeWeakCount(): Flow<Int>
    fun observeMasteredCount(): Flow<Int>
    fun observeTotalCount(): Flow<Int>
    /**
     * limit bounds how many of the chapter's attempts come back.
     */
    suspend fun getRecentAttemptsForChapter(chapterId: String, limit: Int): List<RecallAttemptEntity>
    suspend fun getRecentAttempts(limit: Int): List<RecallAttemptEntity>
}
