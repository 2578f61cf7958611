package com.elnolin.unified.ui.attendant

/**
 * Name under which the attendant screen's data is cached.
 */
private const val ATTENDANT_CACHE = "attendant_screen"
