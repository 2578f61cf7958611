package com.elnolin.unified.ui

import com.elnolin.unified.data.AppRole

/** Which first screen the app shows: code entry, login, or the saved role's screen. */
sealed class RootState {
    object Loading : RootState()
    class NotConfigured(val errorMessage: String? = null) : RootState()
    class Login(val schoolName: String?, val logoUrl: String?, val lastUsername: String?) : RootState()
    class RoleChosen(val role: AppRole) : RootState()
}
