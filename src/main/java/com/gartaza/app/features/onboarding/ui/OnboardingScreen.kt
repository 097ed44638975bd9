/*
 * Runs a six-step onboarding wizard, steps 0 to 5, showing one step at a time with a short
 * cross-fade between them. The current step index is kept only in this composable and survives
 * recreation through rememberSaveable. The form data lives in the view model's uiState flow, which
 * every step after the welcome step reads and changes through view model methods. The profile and
 * subjects steps move forward only when their validation returns true.
 */
package com.gartaza.app.features.onboarding.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.gartaza.app.core.reminder.rememberNotificationPermissionRequest
import com.gartaza.app.features.onboarding.viewmodel.OnboardingViewModel

/**
 * onExitApp is called only by the system back handler on step 0, while each step's own onBack
 * callback sets a fixed earlier step index.
 */
@Composable
fun OnboardingScreen(
    viewModel: OnboardingViewModel,
    onFinishOnboarding: () -> Unit,
    onExitApp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each emission from the view model triggers recomposition, and steps 1 to 5 all receive the
    // same snapshot.
    val uiState by viewModel.uiState.collectAsState()

    // 1. Transient UI State: Keep step purely local and rely on rememberSaveable
    var currentStep by rememberSaveable { mutableIntStateOf(0) }
    // The returned request is invoked only when the reminder toggle turns on, and
    // updateReminderEnabled runs after it in both cases.
    val askNotificationPermission = rememberNotificationPermissionRequest()

    // 2. Back Handling: step backwards locally, exit via onExitApp on the first step
    BackHandler(enabled = true) {
        // Because the handler is always enabled, it catches every back press. For example, a press
        // on step 3 shows step 2, and a press on step 0 calls onExitApp instead of using the
        // default back behaviour.
        if (currentStep > 0) {
            currentStep--
        } else {
            onExitApp()
        }
    }

    // Cross-fade between onboarding steps
    AnimatedContent(
        targetState = currentStep,
        modifier = modifier.fillMaxSize(),
        transitionSpec = {
            fadeIn(animationSpec = tween(180)) togetherWith fadeOut(animationSpec = tween(140))
        },
        label = "OnboardingTransition"
    ) { step ->
        when (step) {
            0 -> WelcomeStep(onGetStarted = { currentStep = 1 })
            // Continue keeps the user on this step when validateProfile returns false.
            1 -> ProfileStep(
                uiState = uiState,
                onNameChange = viewModel::updateName,
                onInstitutionChange = viewModel::updateInstitution,
                onTargetExamChange = viewModel::updateTargetExam,
                onReminderToggle = { if (it) askNotificationPermission(); viewModel.updateReminderEnabled(it) },
                onContinue = { if (viewModel.validateProfile()) currentStep = 2 },
                onBack = { currentStep = 0 }
            )
            2 -> SubjectsStep(
                uiState = uiState,
                onSubjectToggled = viewModel::toggleSubject,
                onAddCustomSubject = viewModel::addSubject,
                onClearCustomError = viewModel::clearCustomSubjectError,
                onContinue = { if (viewModel.validateSubjects()) currentStep = 3 },
                onBack = { currentStep = 1 }
            )
            // This step and the appearance step advance without any validation.
            3 -> StudyGoalStep(
                uiState = uiState,
                onDailyGoalChange = viewModel::updateDailyGoal,
                onExamDateChange = viewModel::updateExamDate,
                onContinue = { currentStep = 4 },
                onBack = { currentStep = 2 }
            )
            4 -> AppearanceStep(
                uiState = uiState,
                onThemeChange = viewModel::updateThemeMode,
                onContinue = { currentStep = 5 },
                onBack = { currentStep = 3 }
            )
            // finishSetup receives onFinishOnboarding, so the view model decides when navigation
            // out of onboarding happens.
            5 -> ReviewStep(
                uiState = uiState,
                onFinish = { viewModel.finishSetup(onFinishOnboarding) },
                onBack = { currentStep = 4 }
            )
        }
    }
}
