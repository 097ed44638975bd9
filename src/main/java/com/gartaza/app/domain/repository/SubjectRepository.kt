/*
 * Maps subject rows to Subject models and back with the private toModel and toEntity, copying id,
 * name, isCustom and updatedAt unchanged. The flow methods follow later table changes, the Once
 * methods read a single snapshot, and findByName is built on that snapshot list.
 */
package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.SubjectDao
import com.gartaza.app.core.database.entity.SubjectEntity
import com.gartaza.app.domain.model.Subject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Subjects in the app's database, listed by name. */
class SubjectRepository(private val subjectDao: SubjectDao) {

    /** The subject whose name equals [name] ignoring case, or null. */
    suspend fun findByName(name: String): Subject? =
        getAllSubjectsOnce().firstOrNull { it.name.equals(name, ignoreCase = true) }

    /**
     * New subjects go through insert and existing ones through update; the caller chooses which to
     * call.
     */
    suspend fun saveSubject(subject: Subject) = subjectDao.insert(subject.toEntity())

    suspend fun updateSubject(subject: Subject) = subjectDao.update(subject.toEntity())

    /** Deletes the subject; the database deletes its chapters and their topics with it. */
    suspend fun deleteSubjectById(id: String) = subjectDao.deleteById(id)

    suspend fun getSubjectByIdOnce(id: String): Subject? = subjectDao.getSubject(id)?.toModel()

    fun getSubjectById(id: String): Flow<Subject?> = subjectDao.observeSubject(id).map { it?.toModel() }

    fun getAllSubjects(): Flow<List<Subject>> =
        subjectDao.observeAllSubjects().map { list -> list.map { it.toModel() } }

    /**
     * This is also the list that findByName scans, so its match is the first equal name in this
     * list's order.
     */
    suspend fun getAllSubjectsOnce(): List<Subject> = subjectDao.getAllSubjectsOnce().map { it.toModel() }
}

private fun SubjectEntity.toModel() = Subject(id = id, name = name, isCustom = isCustom, updatedAt = updatedAt)

private fun Subject.toEntity() = SubjectEntity(id = id, name = name, isCustom = isCustom, updatedAt = updatedAt)
