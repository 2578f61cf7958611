package com.elnolin.unified.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate yields one DataStore per file name; a second delegate on "unified_session"
 * conflicts.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "unified_session")
