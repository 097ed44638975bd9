package com.gartaza.app.core

import android.content.Context
import androidx.room.Room
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource

/**
 * Creates the app's one database, preferences store, repositories and use cases; screens take
 * what they need from it.
 */
class GartaZaAppContainer(context: Context) {
    private val appContext = context.applicationContext

    val database: GartaZaDatabase =
        Room.databaseBuilder(appContext, GartaZaDatabase::class.java, "gartaza.db").build()

    val preferencesDataSource = GartaZaPreferencesDataSource(appContext)
}
