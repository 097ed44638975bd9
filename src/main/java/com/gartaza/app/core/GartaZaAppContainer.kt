/*
 * Builds every long-lived object of the app in one place: the Room database, the preferences
 * source, a repository per DAO, and the use cases made from them. Property initializers run top to
 * bottom when the container is constructed, so each use case is declared below the repositories
 * and use cases it receives; for example, getTodayDataUseCase comes after
 * getUpcomingScheduleUseCase. Only studyTimerViewModel waits for first use. Screens read these
 * properties instead of building their own, so all of them share one database and one set of
 * repositories.
 */
package com.gartaza.app.core

import android.content.Context
import androidx.room.Room
import com.gartaza.app.core.ai.AiChatClient
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource
import com.gartaza.app.core.reminder.AlarmScheduler
import com.gartaza.app.domain.repository.AiConversationRepository
import com.gartaza.app.domain.repository.AiMessageRepository
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.ExamRepository
import com.gartaza.app.domain.repository.FlashcardRepository
import com.gartaza.app.domain.repository.MistakeRepository
import com.gartaza.app.domain.repository.NoteRepository
import com.gartaza.app.domain.repository.PlannerRepository
import com.gartaza.app.domain.repository.QuizRepository
import com.gartaza.app.domain.repository.RecallRepository
import com.gartaza.app.domain.repository.StudentRepository
import com.gartaza.app.domain.repository.StudyPreferencesRepository
import com.gartaza.app.domain.repository.StudySessionRepository
import com.gartaza.app.domain.repository.SubjectRepository
import com.gartaza.app.domain.repository.TaskRepository
import com.gartaza.app.domain.repository.TopicRepository
import com.gartaza.app.domain.usecase.AddChapterUseCase
import com.gartaza.app.domain.usecase.AddSubjectUseCase
import com.gartaza.app.domain.usecase.ConvertMistakeToFlashcardUseCase
import com.gartaza.app.domain.usecase.CreateConversationUseCase
import com.gartaza.app.domain.usecase.CreateTaskUseCase
import com.gartaza.app.domain.usecase.DeleteChapterUseCase
import com.gartaza.app.domain.usecase.DeleteConversationUseCase
import com.gartaza.app.domain.usecase.DeleteExamUseCase
import com.gartaza.app.domain.usecase.DeleteFlashcardUseCase
import com.gartaza.app.domain.usecase.DeleteNoteUseCase
import com.gartaza.app.domain.usecase.DeletePlannerSessionUseCase
import com.gartaza.app.domain.usecase.DeleteSessionUseCase
import com.gartaza.app.domain.usecase.DeleteSubjectUseCase
import com.gartaza.app.domain.usecase.DeleteTaskUseCase
import com.gartaza.app.domain.usecase.DeleteTopicUseCase
import com.gartaza.app.domain.usecase.GetAcademicProgressUseCase
import com.gartaza.app.domain.usecase.GetConversationUseCase
import com.gartaza.app.domain.usecase.GetDueFlashcardsUseCase
import com.gartaza.app.domain.usecase.GetExamsUseCase
import com.gartaza.app.domain.usecase.GetRecallDashboardUseCase
import com.gartaza.app.domain.usecase.GetStudyContextUseCase
import com.gartaza.app.domain.usecase.GetStudyPreferencesUseCase
import com.gartaza.app.domain.usecase.GetSubjectByIdUseCase
import com.gartaza.app.domain.usecase.GetTodayDataUseCase
import com.gartaza.app.domain.usecase.GetTopicsForChapterUseCase
import com.gartaza.app.domain.usecase.GetUpcomingScheduleUseCase
import com.gartaza.app.domain.usecase.RecordChapterOpenedUseCase
import com.gartaza.app.domain.usecase.RenameSubjectUseCase
import com.gartaza.app.domain.usecase.ReorderChaptersUseCase
import com.gartaza.app.domain.usecase.ResolveMistakeUseCase
import com.gartaza.app.domain.usecase.ReviewFlashcardUseCase
import com.gartaza.app.domain.usecase.SaveActiveQuizStateUseCase
import com.gartaza.app.domain.usecase.SaveAiConfigUseCase
import com.gartaza.app.domain.usecase.SaveFlashcardUseCase
import com.gartaza.app.features.timer.viewmodel.StudyTimerViewModel

/**
 * Creates the app's one database, preferences store, repositories and use cases; screens take
 * what they need from it.
 */
class GartaZaAppContainer(context: Context) {
    /**
     * Only the application context is kept, so the database, the preferences and the alarm
     * scheduler never hold an Activity, whatever context is passed in.
     */
    private val appContext = context.applicationContext

    /**
     * "gartaza.db" is the file name in the app's database folder, and renaming it would leave
     * existing data in the old file. Room opens the file on first use, not here.
     */
    val database: GartaZaDatabase =
        Room.databaseBuilder(appContext, GartaZaDatabase::class.java, "gartaza.db").build()

    /**
     * MainActivity reads this same instance for the theme and the start screen, and it is passed
     * to saveAiConfigUseCase.
     */
    val preferencesDataSource = GartaZaPreferencesDataSource(appContext)

    // Repositories
    val subjectRepository = SubjectRepository(database.subjectDao())
    /**
     * Every repository gets its DAO from the same database object, so all of them share Room's
     * connections and its invalidation tracking.
     */
    val chapterRepository = ChapterRepository(database.chapterDao())
    val topicRepository = TopicRepository(database.topicDao())
    val noteRepository = NoteRepository(database.noteDao())
    val taskRepository = TaskRepository(database.taskDao())
    /**
     * plannerRepository and studySessionRepository both wrap studySessionDao, so both read and
     * write through the same DAO.
     */
    val plannerRepository = PlannerRepository(database.studySessionDao())
    val studySessionRepository = StudySessionRepository(database.studySessionDao())
    val examRepository = ExamRepository(database.examDao())
    val flashcardRepository = FlashcardRepository(database.flashcardDao())
    val mistakeRepository = MistakeRepository(database.mistakeDao())
    val aiConversationRepository = AiConversationRepository(database.aiConversationDao())
    val aiMessageRepository = AiMessageRepository(database.aiMessageDao())
    val quizRepository = QuizRepository(database.quizStateDao())
    val studentRepository = StudentRepository(database.studentDao())
    /**
     * studentRepository and studyPreferencesRepository likewise share studentDao.
     */
    val studyPreferencesRepository = StudyPreferencesRepository(database.studentDao())
    /**
     * recallDao comes from the database's own lazily built instance, not from a getter that Room
     * implements.
     */
    val recallRepository = RecallRepository(database.recallDao())

    // Subjects, chapters, topics
    val addSubjectUseCase = AddSubjectUseCase(subjectRepository)
    val renameSubjectUseCase = RenameSubjectUseCase(subjectRepository)
    val deleteSubjectUseCase = DeleteSubjectUseCase(subjectRepository)
    val getSubjectByIdUseCase = GetSubjectByIdUseCase(subjectRepository)
    val addChapterUseCase = AddChapterUseCase(chapterRepository)
    val deleteChapterUseCase = DeleteChapterUseCase(chapterRepository)
    val reorderChaptersUseCase = ReorderChaptersUseCase(chapterRepository)
    val recordChapterOpenedUseCase = RecordChapterOpenedUseCase(chapterRepository)
    val getTopicsForChapterUseCase = GetTopicsForChapterUseCase(topicRepository)
    val deleteTopicUseCase = DeleteTopicUseCase(topicRepository)
    val getAcademicProgressUseCase = GetAcademicProgressUseCase(subjectRepository, chapterRepository)

    // Tasks, planner, sessions, exams
    val createTaskUseCase = CreateTaskUseCase(taskRepository)
    val deleteTaskUseCase = DeleteTaskUseCase(taskRepository)
    /**
     * This single instance is also handed to getTodayDataUseCase, so Today and any direct caller
     * use the same object.
     */
    val getUpcomingScheduleUseCase =
        GetUpcomingScheduleUseCase(plannerRepository, subjectRepository, chapterRepository)
    val deletePlannerSessionUseCase = DeletePlannerSessionUseCase(plannerRepository)
    val deleteSessionUseCase = DeleteSessionUseCase(studySessionRepository)
    val getExamsUseCase = GetExamsUseCase(examRepository)
    val deleteExamUseCase = DeleteExamUseCase(examRepository)
    /**
     * getStudyPreferencesUseCase and getTodayDataUseCase both read through this one
     * studyPreferencesRepository.
     */
    val getStudyPreferencesUseCase = GetStudyPreferencesUseCase(studyPreferencesRepository)
    val getTodayDataUseCase = GetTodayDataUseCase(
        studentRepository, studyPreferencesRepository, studySessionRepository, chapterRepository,
        getUpcomingScheduleUseCase,
    )

    // Practice
    val getDueFlashcardsUseCase = GetDueFlashcardsUseCase(flashcardRepository)
    val saveFlashcardUseCase = SaveFlashcardUseCase(flashcardRepository)
    val reviewFlashcardUseCase = ReviewFlashcardUseCase(flashcardRepository)
    val deleteFlashcardUseCase = DeleteFlashcardUseCase(flashcardRepository)
    val resolveMistakeUseCase = ResolveMistakeUseCase(mistakeRepository)
    /**
     * Conversion is given the flashcard, subject and chapter repositories as well as the mistake
     * one, so it is declared after all of them.
     */
    val convertMistakeToFlashcardUseCase = ConvertMistakeToFlashcardUseCase(
        mistakeRepository, flashcardRepository, subjectRepository, chapterRepository,
    )
    val saveActiveQuizStateUseCase = SaveActiveQuizStateUseCase(quizRepository)
    val deleteNoteUseCase = DeleteNoteUseCase(noteRepository)
    val getRecallDashboardUseCase = GetRecallDashboardUseCase(recallRepository)

    // AI
    val createConversationUseCase =
        CreateConversationUseCase(aiConversationRepository, subjectRepository, chapterRepository)
    val getConversationUseCase = GetConversationUseCase(aiConversationRepository)
    val deleteConversationUseCase = DeleteConversationUseCase(aiConversationRepository, aiMessageRepository)
    val getStudyContextUseCase = GetStudyContextUseCase(subjectRepository, chapterRepository, noteRepository)
    /**
     * Unlike the other use cases, this one works on the preferences store, not on a repository.
     */
    val saveAiConfigUseCase = SaveAiConfigUseCase(preferencesDataSource)

    // Today
    val alarmScheduler = AlarmScheduler(appContext)

    // study timer
    /** The one focus timer of the app run: its session keeps counting while no screen shows it. */
    val studyTimerViewModel: StudyTimerViewModel by lazy {
        // Built on the first read of studyTimerViewModel. The container holds it instead of a
        // screen's ViewModelStore, so it lives as long as the Application.
        StudyTimerViewModel(chapterRepository, studyPreferencesRepository, plannerRepository)
    }

    // AI assistant
    val aiChatClient = AiChatClient()
}
