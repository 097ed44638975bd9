/*
 * Declares the Room database. The entity classes listed in @Database become its tables, and Room
 * implements each abstract DAO getter. The container builds it with no migrations, so changing an
 * entity's columns needs a higher version and a migration, or Room will refuse to open an existing
 * file. With exportSchema false, no schema JSON is written at build time.
 */
package com.gartaza.app.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.gartaza.app.core.database.dao.AiConversationDao
import com.gartaza.app.core.database.dao.AiMessageDao
import com.gartaza.app.core.database.dao.ChapterDao
import com.gartaza.app.core.database.dao.ExamDao
import com.gartaza.app.core.database.dao.FlashcardDao
import com.gartaza.app.core.database.dao.MistakeDao
import com.gartaza.app.core.database.dao.NoteDao
import com.gartaza.app.core.database.dao.PaperDao
import com.gartaza.app.core.database.dao.QuestionBankDao
import com.gartaza.app.core.database.dao.QuizStateDao
import com.gartaza.app.core.database.dao.RecallDao
import com.gartaza.app.core.database.dao.RecallDao_Impl
import com.gartaza.app.core.database.dao.SearchDao
import com.gartaza.app.core.database.dao.ResourceDao
import com.gartaza.app.core.database.dao.StudentDao
import com.gartaza.app.core.database.dao.StudySessionDao
import com.gartaza.app.core.database.dao.SubjectDao
import com.gartaza.app.core.database.dao.TaskDao
import com.gartaza.app.core.database.dao.TopicDao
import com.gartaza.app.core.database.entity.ActiveQuizStateEntity
import com.gartaza.app.core.database.entity.AiConversationEntity
import com.gartaza.app.core.database.entity.AiMessageEntity
import com.gartaza.app.core.database.entity.ChapterEntity
import com.gartaza.app.core.database.entity.ExamEntity
import com.gartaza.app.core.database.entity.FlashcardEntity
import com.gartaza.app.core.database.entity.MistakeEntity
import com.gartaza.app.core.database.entity.NoteEntity
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.database.entity.PaperQuestionCrossRef
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.core.database.entity.QuizEntity
import com.gartaza.app.core.database.entity.RecallAttemptEntity
import com.gartaza.app.core.database.entity.RecallItemEntity
import com.gartaza.app.core.database.entity.ResourceEntity
import com.gartaza.app.core.database.entity.StudentEntity
import com.gartaza.app.core.database.entity.StudyPreferencesEntity
import com.gartaza.app.core.database.entity.StudySessionEntity
import com.gartaza.app.core.database.entity.SubjectEntity
import com.gartaza.app.core.database.entity.TaskEntity
import com.gartaza.app.core.database.entity.TopicEntity

/** The app's one Room database. */
@Database(
    entities = [
        RecallItemEntity::class,
        RecallAttemptEntity::class,
        SubjectEntity::class,
        ChapterEntity::class,
        TopicEntity::class,
        NoteEntity::class,
        TaskEntity::class,
        StudySessionEntity::class,
        ExamEntity::class,
        FlashcardEntity::class,
        MistakeEntity::class,
        AiConversationEntity::class,
        AiMessageEntity::class,
        ActiveQuizStateEntity::class,
        StudentEntity::class,
        StudyPreferencesEntity::class,
        QuestionBankEntity::class,
        PaperEntity::class,
        PaperQuestionCrossRef::class,
        ResourceEntity::class,
        // practice
        QuizEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
/**
 * BackupManager reads and writes this database's tables directly, so every entity added here is
 * exported and restored with no change there.
 */
abstract class GartaZaDatabase : RoomDatabase() {
    /**
     * Created on the first recallDao call and then reused, so every caller gets the same instance
     * for this database object. The lazy delegate is synchronized, so concurrent first calls still
     * create only one.
     */
    private val recallDao: RecallDao by lazy { RecallDao_Impl(this) }

    /** The committed RecallDao_Impl serves the recall tables, so Room generates none for them. */
    fun recallDao(): RecallDao = recallDao

    /**
     * Room implements these getters. The container hands their results to repositories, while
     * UniversalCsvProcessor calls chapterDao, topicDao and questionBankDao itself.
     */
    abstract fun subjectDao(): SubjectDao
    abstract fun chapterDao(): ChapterDao
    abstract fun topicDao(): TopicDao
    abstract fun noteDao(): NoteDao
    abstract fun taskDao(): TaskDao
    abstract fun studySessionDao(): StudySessionDao
    abstract fun examDao(): ExamDao
    abstract fun flashcardDao(): FlashcardDao
    abstract fun mistakeDao(): MistakeDao
    abstract fun aiConversationDao(): AiConversationDao
    abstract fun aiMessageDao(): AiMessageDao
    abstract fun quizStateDao(): QuizStateDao
    abstract fun studentDao(): StudentDao
    abstract fun questionBankDao(): QuestionBankDao
    abstract fun paperDao(): PaperDao

    // search
    abstract fun searchDao(): SearchDao
    abstract fun resourceDao(): ResourceDao
}
