/*
 * Adds, deletes and lists the topics of a chapter, mapping rows to Topic through toModel.
 */
package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.TopicDao
import com.gartaza.app.core.database.entity.TopicEntity
import com.gartaza.app.domain.model.Topic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.UUID

/** Topics of chapters, listed by name. */
class TopicRepository(private val topicDao: TopicDao) {

    /** Stores a new topic named [name] in the chapter. */
    suspend fun addTopic(chapterId: String, name: String): Topic {
        // The topic's id is a new random UUID string made here.
        val entity = TopicEntity(id = UUID.randomUUID().toString(), chapterId = chapterId, name = name)
        topicDao.insert(entity)
        // Returns the model of the entity just inserted, so the caller learns the new id without
        // another read.
        return entity.toModel()
    }

    suspend fun deleteTopicById(id: String) = topicDao.deleteById(id)

    fun getTopicsForChapter(chapterId: String): Flow<List<Topic>> =
        topicDao.observeTopicsForChapter(chapterId).map { list -> list.map { it.toModel() } }

    suspend fun getTopicsForChapterOnce(chapterId: String): List<Topic> =
        topicDao.getTopicsForChapterOnce(chapterId).map { it.toModel() }
}

private fun TopicEntity.toModel() = Topic(id = id, chapterId = chapterId, name = name)
