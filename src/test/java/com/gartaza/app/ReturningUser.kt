/*
 * Sets up app-level UI tests under Robolectric. createAppComposeRule wraps an empty compose rule
 * so each test starts with pending snapshot state flushed and ends by closing every activity
 * recorded in the shared launched list, then idling the main looper. launchReturningUser seeds
 * data through the application's container, marks onboarding done and launches MainActivity,
 * adding the scenario to that same list so the rule can close it. Any test that calls
 * launchReturningUser needs this rule installed, or its scenarios stay open into later tests.
 */
package com.gartaza.app

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.gartaza.app.core.GartaZaAppContainer
import kotlinx.coroutines.runBlocking
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/**
 * Shared by every test in the JVM: launchReturningUser fills it and the rule's finally block
 * empties it, so with both in use it never outlives one test.
 */
private val launched = mutableListOf<ActivityScenario<*>>()

/**
 * The compose rule of an app test. It closes the activities the test launched: a left activity
 * keeps its composition waiting for frames, which holds the idling of the tests after it.
 */
fun createAppComposeRule(): ComposeTestRule = createEmptyComposeRule().let { compose ->
    object : ComposeTestRule by compose {
        // State written outside composition is handed on at each check: Robolectric may have
        // dropped the main thread task that Compose posts to do that.
        override fun waitUntil(timeoutMillis: Long, condition: () -> Boolean) =
            compose.waitUntil(timeoutMillis) { Snapshot.sendApplyNotifications(); condition() }

        override fun apply(base: Statement, description: Description): Statement = compose.apply(object : Statement() {
            override fun evaluate() = try {
                // State written outside a composition by an earlier test would otherwise stay pending.
                Snapshot.sendApplyNotifications()
                base.evaluate()
            } finally {
                // onEach closes every scenario and returns the same list, which clear then
                // empties; this runs even when the test body throws.
                launched.onEach { it.close() }.clear()
                // Lets the closed compositions finish shutting down before the looper is reset.
                shadowOf(Looper.getMainLooper()).idle()
            }
        }, description)
    }
}

/** The container of the app under test, as the app itself builds it. */
val appContainer: GartaZaAppContainer
    get() = ApplicationProvider.getApplicationContext<GartaZaApplication>().container

/**
 * Starts the app as a user who finished onboarding, after [seed] stored the data the test needs
 * through the app's own container. Pair it with `createAppComposeRule()`.
 */
fun launchReturningUser(seed: suspend GartaZaAppContainer.() -> Unit = {}): ActivityScenario<MainActivity> {
    // FileProvider keeps its roots per JVM, while each test gets a new files folder.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    // runBlocking makes the seed and the onboarding write finish before the activity launches, so
    // the first screen already reads them.
    runBlocking {
        appContainer.seed()
        appContainer.preferencesDataSource.completeOnboarding()
    }
    // The scenario is recorded so the compose rule closes it after the test.
    return ActivityScenario.launch(MainActivity::class.java).also { launched += it }
}
