package com.elnolin.unified.ui.driver

// Loads the school info for the restored session's server.
internal suspend fun DriverViewModel.restoreSchoolInfo(serverUrl: String) {
    // serverUrl is passed unchanged. Any failure handling is left to fetchSchoolInfo.
    fetchSchoolInfo(serverUrl)
}
