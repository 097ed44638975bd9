package com.gartaza.app

import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.gartaza.app.core.GartaZaAppContainer
import kotlinx.coroutines.runBlocking

/** The container of the app under test, as the app itself builds it. */
val appContainer: GartaZaAppContainer
    get() = ApplicationProvider.getApplicationContext<GartaZaApplication>().container

/**
 * Starts the app as a user who finished onboarding, after [seed] stored the data the test needs
 * through the app's own container. Pair it with `createEmptyComposeRule()`.
 */
fun launchReturningUser(seed: suspend GartaZaAppContainer.() -> Unit = {}): ActivityScenario<MainActivity> {
    // FileProvider keeps its roots per JVM, while each test gets a new files folder.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    runBlocking {
        appContainer.seed()
        appContainer.preferencesDataSource.completeOnboarding()
    }
    return ActivityScenario.launch(MainActivity::class.java)
}
