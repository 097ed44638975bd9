/*
 * Creates the app's dependency container lazily, on first read of container, once per process.
 */
package com.gartaza.app

import android.app.Application
import com.gartaza.app.core.GartaZaAppContainer

/** Android starts this first; it holds the app's one [GartaZaAppContainer]. */
class GartaZaApplication : Application() {
    val container: GartaZaAppContainer by lazy { GartaZaAppContainer(this) }
}
