package com.elnolin.unified.ui

import com.elnolin.unified.data.AppRole

/** UI state of the login form. */
data class LoginFormState(
    val busy: Boolean = false,
    val error: String? = null,
    /** Non-null → the roles offered in the role chooser. */
    val chooseRoles: List<AppRole>? = null,
)
