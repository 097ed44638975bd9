package com.gartaza.app.domain.model

/** How the assistant teaches; [instruction] goes into the system prompt of every request. */
enum class AiTutorMode(val label: String, val instruction: String) {
    EXPLAIN("Explain", "Explain clearly and step by step, with a short example where it helps."),
    SOCRATIC("Socratic", "Guide the student with questions; do not give the final answer straight away."),
    EXAM_COACH("Exam coach", "Answer as an exam coach: key points, common mistakes and how marks are earned."),
}

/** The level practice questions and explanations are pitched at. */
enum class PracticeDifficulty(val label: String) { EASY("Easy"), MEDIUM("Medium"), HARD("Hard") }

/** One-tap requests offered above the chat input; [prompt] is sent as the user's message. */
enum class QuickAction(val label: String, val prompt: String) {
    EXPLAIN("Explain simply", "Explain the main idea of what we are studying in simple words."),
    SUMMARIZE("Summarize", "Summarize the key points of what we are studying as a short list."),
    QUIZ_ME("Quiz me", "Ask me three practice questions, one at a time, and check my answers."),
    FLASHCARDS("Flashcards", "Write five flashcards as 'Q: ... / A: ...' pairs on what we are studying."),
}
