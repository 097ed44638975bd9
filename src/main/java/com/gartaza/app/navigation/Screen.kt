/*
 * Declares the route patterns and argument lists that the navigation graph registers, and the
 * helpers that turn typed ids into concrete routes. A required id sits in the path as a non-null
 * string argument. An optional one is a nullable string with a null default, so when withQuery
 * drops it Navigation hands the destination null. The pattern and the createRoute of each object
 * must use the same parameter names, or the value never reaches the destination.
 */
package com.gartaza.app.navigation

import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

/**
 * Every destination of the `GartaZaNavGraph`: [route] is the pattern the graph registers, with
 * [arguments] as the destinations read them; `createRoute` builds a concrete route to navigate to.
 * Optional arguments travel as query parameters and are left out when null.
 */
sealed class Screen(val route: String, val arguments: List<NamedNavArgument> = emptyList()) {

    /**
     * Destinations without arguments use their route string both for registration and for navigate
     * calls.
     */
    data object OnboardingWelcome : Screen("onboarding")
    data object Today : Screen("today")
    data object Subjects : Screen("subjects")
    data object Tasks : Screen("tasks")
    data object Planner : Screen("planner")
    data object Exams : Screen("exams")
    data object QuestionBank : Screen("question_bank")
    data object StudyTimer : Screen("study_timer")
    data object AppBlocker : Screen("app_blocker")
    data object RevisionDashboard : Screen("revision_dashboard")
    data object MistakeBank : Screen("mistake_bank")
    data object KnowledgeGraph : Screen("knowledge_graph")
    data object Library : Screen("library")
    data object NotificationCenter : Screen("notifications")
    data object Progress : Screen("progress")
    data object Search : Screen("search")
    data object Settings : Screen("settings")
    data object SettingsProfile : Screen("settings/profile")
    data object SettingsSubjects : Screen("settings/subjects")
    data object SettingsPreferences : Screen("settings/preferences")
    data object More : Screen("more")

    /**
     * The id goes into the path as given, with no encoding, so createRoute("s1") gives
     * "subject/s1", which matches the {subjectId} pattern.
     */
    data object SubjectDetail : Screen("subject/{subjectId}", listOf(required("subjectId"))) {
        fun createRoute(subjectId: String) = "subject/$subjectId"
    }

    data object ChapterDetail : Screen("chapter/{chapterId}", listOf(required("chapterId"))) {
        fun createRoute(chapterId: String) = "chapter/$chapterId"
    }

    data object ChapterPractice : Screen("chapter_practice/{chapterId}", listOf(required("chapterId"))) {
        fun createRoute(chapterId: String) = "chapter_practice/$chapterId"
    }

    data object StudySession : Screen("study_session/{sessionId}", listOf(required("sessionId"))) {
        fun createRoute(sessionId: String) = "study_session/$sessionId"
    }

    data object ExamDetail : Screen("exam/{examId}", listOf(required("examId"))) {
        fun createRoute(examId: String) = "exam/$examId"
    }

    data object QuestionPaperViewer : Screen("paper/{paperId}", listOf(required("paperId"))) {
        fun createRoute(paperId: String) = "paper/$paperId"
    }

    data object QuizRunner : Screen("quiz/{quizId}", listOf(required("quizId"))) {
        fun createRoute(quizId: String) = "quiz/$quizId"
    }

    /**
     * Any of the three parameters may be absent; createRoute(subjectId = "s2") yields
     * "ai?subjectId=s2", and conversationId and chapterId arrive as null.
     */
    data object Ai : Screen(
        "ai?conversationId={conversationId}&chapterId={chapterId}&subjectId={subjectId}",
        optional("conversationId", "chapterId", "subjectId"),
    ) {
        fun createRoute(conversationId: String? = null, chapterId: String? = null, subjectId: String? = null) =
            withQuery("ai", "conversationId" to conversationId, "chapterId" to chapterId, "subjectId" to subjectId)
    }

    data object AiStudySession : Screen(
        "ai_study_session?subjectId={subjectId}&chapterId={chapterId}",
        optional("subjectId", "chapterId"),
    ) {
        /**
         * Both parameters must be passed but may be null; with both null the result is the bare
         * "ai_study_session".
         */
        fun createRoute(subjectId: String?, chapterId: String?) =
            withQuery("ai_study_session", "subjectId" to subjectId, "chapterId" to chapterId)
    }

    data object AudioWalk : Screen(
        "audio_walk?subjectId={subjectId}&chapterId={chapterId}",
        optional("subjectId", "chapterId"),
    ) {
        fun createRoute(subjectId: String? = null, chapterId: String? = null) =
            withQuery("audio_walk", "subjectId" to subjectId, "chapterId" to chapterId)
    }

    /**
     * createRoute always supplies sessionType, so createRoute("daily") gives
     * "active_recall?sessionType=daily" and only chapterId is ever omitted.
     */
    data object ActiveRecallRunner : Screen(
        "active_recall?sessionType={sessionType}&chapterId={chapterId}",
        optional("sessionType", "chapterId"),
    ) {
        fun createRoute(sessionType: String, chapterId: String? = null) =
            withQuery("active_recall", "sessionType" to sessionType, "chapterId" to chapterId)
    }

    /**
     * isDueOnly is the one typed argument here: a Boolean defaulting to false, so a route without
     * it reads as false.
     */
    data object FlashcardStudy : Screen(
        "flashcards?chapterId={chapterId}&isDueOnly={isDueOnly}",
        optional("chapterId") + navArgument("isDueOnly") {
            type = NavType.BoolType
            defaultValue = false
        },
    ) {
        // The flag is always written, even when false: createRoute("c1") gives
        // "flashcards?chapterId=c1&isDueOnly=false", and with no chapter it gives
        // "flashcards?isDueOnly=false".
        fun createRoute(chapterId: String? = null, due: Boolean = false) =
            withQuery("flashcards", "chapterId" to chapterId, "isDueOnly" to due.toString())
    }

    data object NoteEditor : Screen(
        "note_editor?noteId={noteId}&subjectId={subjectId}&chapterId={chapterId}",
        optional("noteId", "subjectId", "chapterId"),
    ) {
        fun createRoute(noteId: String? = null, subjectId: String? = null, chapterId: String? = null) =
            withQuery("note_editor", "noteId" to noteId, "subjectId" to subjectId, "chapterId" to chapterId)
    }

    /** The URI and title are percent-encoded here; Navigation decodes them exactly once. */
    data object DocumentViewer : Screen(
        "document?documentUri={documentUri}&noteId={noteId}&title={title}",
        optional("documentUri", "noteId", "title"),
    ) {
        /**
         * Uri.encode escapes characters such as '/', ':', '&' and '?', so a document URI cannot
         * split the query string; null values skip encoding and are then dropped by withQuery.
         */
        fun createRoute(documentUri: String? = null, noteId: String? = null, title: String? = null) =
            withQuery(
                "document",
                "documentUri" to documentUri?.let(Uri::encode),
                "noteId" to noteId,
                "title" to title?.let(Uri::encode),
            )
    }
}

/**
 * A required argument is a non-nullable string with no default, so the path segment must be
 * present for the route to match.
 */
private fun required(name: String) = navArgument(name) { type = NavType.StringType }

/**
 * Produces one nullable string argument per name, in the order given, each defaulting to null.
 */
private fun optional(vararg names: String) = names.map { name ->
    navArgument(name) {
        type = NavType.StringType
        nullable = true
        defaultValue = null
    }
}

/** Appends the non-null values as query parameters, e.g. `ai?chapterId=c1`. */
private fun withQuery(base: String, vararg params: Pair<String, String?>): String {
    // Values are inserted exactly as passed, without encoding; for ("a" to null, "b" to "x") the
    // query is "b=x".
    val query = params.filter { it.second != null }.joinToString("&") { "${it.first}=${it.second}" }
    // When every value is null the base comes back without a trailing '?', for example plain
    // "audio_walk".
    return if (query.isEmpty()) base else "$base?$query"
}
