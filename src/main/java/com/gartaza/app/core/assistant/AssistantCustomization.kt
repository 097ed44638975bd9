package com.gartaza.app.core.assistant

/** How the assistant looks, speaks and listens; stored by AssistantCustomizationUpdate. */
data class AssistantCustomization(
    val themeGlow: AssistantThemeGlow,
    val persona: AssistantPersona,
    val autoListenOnLaunch: Boolean,
    val speakResponses: Boolean,
    val autoCaptureScreen: Boolean,
    val hapticFeedback: Boolean,
)

/** The glow around the assistant; stored by name. */
enum class AssistantThemeGlow { ACCENT }

/** The assistant's manner of answering; stored by name. */
enum class AssistantPersona { TUTOR }
