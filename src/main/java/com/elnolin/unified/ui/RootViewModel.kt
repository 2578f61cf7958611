/*
 * Drives the app's top-level screen choice from stored session data and server replies, exposing
 * the current screen, the login form and optional developer branding as read-only state flows. On
 * creation it reads the saved server URL and role: with no URL it asks for a school code, with a
 * saved role it goes straight to that role, and otherwise it loads school info and shows the login
 * form. A login posts the credentials, handles a role-choice reply, stores role-specific data
 * through SessionManager and only then saves the role. Every screen change goes through showLogin
 * or a direct write to state.
 */
package com.elnolin.unified.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppLoginRequest
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.data.PlatformInfoRequest
import com.elnolin.unified.data.SchoolInfoRequest
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RootViewModel(
    private val apiService: ApiService,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Starts as Loading until the init coroutine has read the stored URL and role.
     */
    private val _state = MutableStateFlow<RootState>(RootState.Loading)
    val state: StateFlow<RootState> = _state.asStateFlow()

    /**
     * Each outcome replaces the whole form object, so an error, the busy flag and the role choices
     * never carry over from one attempt to the next.
     */
    private val _loginForm = MutableStateFlow(LoginFormState())
    val loginForm: StateFlow<LoginFormState> = _loginForm.asStateFlow()

    /**
     * Stays null unless the platform reply carries a brand name or a logo.
     */
    private val _devBranding = MutableStateFlow<DevBranding?>(null)
    val devBranding: StateFlow<DevBranding?> = _devBranding.asStateFlow()

    /**
     * Both coroutines start together and do not wait for each other, so branding may arrive before
     * or after the screen is chosen.
     */
    init {
        viewModelScope.launch {
            val url = sessionManager.getServerUrl()
            if (url.isNullOrBlank()) {
                _state.value = RootState.NotConfigured()
                return@launch
            }
            val role = sessionManager.getRole()
            // A saved role skips the login form entirely; the role is only saved after a login has
            // stored that role's data.
            if (role != null) {
                _state.value = RootState.RoleChosen(role)
            } else {
                showLogin(url)
            }
        }

        // Developer branding — best-effort and fully optional. Any failure or
        // empty result leaves it unset; no error is shown.
        viewModelScope.launch {
            try {
                val platform = apiService.getPlatformInfo(
                    "$PLATFORM_BASE/api/superadmin",
                    PlatformInfoRequest()
                )
                if (platform.error != null) return@launch
                // Either field is enough, so a reply with only a logo still sets branding, with a
                // null name.
                if (platform.brandName.isNullOrBlank() && platform.logoUrl.isNullOrBlank()) return@launch
                _devBranding.value = DevBranding(platform.brandName, platform.logoUrl)
            } catch (_: Exception) {
                // Silent — optional branding never affects the login flow.
            }
        }
    }

    /**
     * Maps server error codes to user messages; null or any unlisted code falls through to the
     * generic failure message.
     */
    private fun loginErrorMessage(error: String?): String = when (error) {
        "invalid_credentials"    -> "اسم المستخدم أو كلمة المرور غير صحيحة"
        "too_many_attempts"      -> "محاولات كثيرة خاطئة — حاول مرة أخرى بعد 15 دقيقة"
        "subscription_expired"   -> "انتهى اشتراك المدرسة — يرجى التواصل مع إدارة المدرسة"
        "school_not_found"       -> "كود المدرسة غير صحيح"
        else                     -> "تعذر تسجيل الدخول"
    }

    /**
     * Fetches the school's display info and moves to the login form. Returns
     * false (moving back to the not-configured state) if the school code was
     * rejected, so the caller can decide whether to persist it.
     */
    private suspend fun showLogin(url: String): Boolean {
        // The return inside the try leaves showLogin itself, so the login form is not shown for a
        // rejected code.
        val (name, logo) = try {
            val info = apiService.getSchoolInfo(url, SchoolInfoRequest())
            when (info.error) {
                // An invalid school code sends the user back to the code entry.
                "school_not_found" -> {
                    _state.value = RootState.NotConfigured(
                        "كود المدرسة غير صحيح، تأكد منه وحاول مجدداً"
                    )
                    return false
                }
                else -> info.schoolName to info.logoUrl
            }
        } catch (_: Exception) {
            // A network or parsing failure still shows the login form, just without the school
            // name or logo, and the function reports true.
            null to null
        }
        // Clears any earlier error or role choice before the form becomes visible again.
        _loginForm.value = LoginFormState()
        val last = sessionManager.getLastLoginUsername()
        _state.value = RootState.Login(name, logo, last)
        return true
    }

    /** Maps a server role string to AppRole, or null if unrecognized. */
    private fun roleOf(value: String?): AppRole? = when (value) {
        "driver" -> AppRole.DRIVER
        "parent" -> AppRole.PARENT
        "attendant" -> AppRole.ATTENDANT
        else -> null
    }

    /**
     * Resets the form, which drops the role list and so closes the role choice without logging in.
     */
    fun cancelChooseRole() {
        _loginForm.value = LoginFormState()
    }

    fun configureSchoolCode(code: String) {
        viewModelScope.launch {
            val trimmed = code.trim()
            if (trimmed.isEmpty()) return@launch
            // For input " abc " the trimmed code gives the URL PLATFORM_BASE followed by
            // "/api/abc".
            val url = "$PLATFORM_BASE/api/$trimmed"
            // Only persist the code once the server confirms it's a real school.
            if (!showLogin(url)) return@launch
            sessionManager.saveServerUrl(url)
        }
    }

    fun login(username: String, password: String, role: AppRole? = null) {
        val id = username.trim()
        val pass = password
        // The password is checked for emptiness as typed, while the username is trimmed first, so
        // a username of only spaces is rejected.
        if (id.isEmpty() || pass.isEmpty()) {
            _loginForm.value = LoginFormState(
                error = "الرجاء إدخال اسم المستخدم وكلمة المرور"
            )
            return
        }
        // Ignores a second submit while a request is running; the busy flag is only set inside the
        // coroutine, after the URL has been read.
        if (_loginForm.value.busy) return
        viewModelScope.launch {
            val url = sessionManager.getServerUrl()
            if (url.isNullOrBlank()) {
                _state.value = RootState.NotConfigured()
                return@launch
            }
            _loginForm.value = LoginFormState(busy = true)
            try {
                val response = apiService.appLogin(
                    url,
                    AppLoginRequest(username = id, password = pass, role = role?.name?.lowercase())
                )
                // Account with several roles: offer the choice; fewer than two
                // usable roles is reported as a login failure.
                if (response.error == "choose_role") {
                    // Unrecognized role strings are dropped, so a reply of ["driver", "admin"]
                    // leaves one role and is reported as a failure.
                    val roles = response.roles.orEmpty().mapNotNull { roleOf(it) }
                    _loginForm.value = when {
                        roles.size > 1 -> LoginFormState(chooseRoles = roles)
                        else -> LoginFormState(error = "تعذر تسجيل الدخول")
                    }
                    return@launch
                }
                val role = roleOf(response.role)
                val token = response.token
                // A reply without an error code but missing the token or a known role still fails,
                // with the generic message.
                if (response.error != null || token == null || role == null) {
                    _loginForm.value = LoginFormState(
                        error = loginErrorMessage(response.error)
                    )
                    return@launch
                }
                when (role) {
                    AppRole.DRIVER -> {
                        val driverId = response.driverId
                        val vehicleId = response.vehicleId
                        // A driver needs both ids, and a blank vehicle id counts as missing.
                        if (driverId == null || vehicleId.isNullOrBlank()) {
                            _loginForm.value = LoginFormState(
                                error = "لا توجد مركبة مرتبطة بحسابك — راجع إدارة المدرسة"
                            )
                            return@launch
                        }
                        sessionManager.saveDriverLogin(token, driverId, vehicleId)
                        sessionManager.saveDriverLastUsername(id)
                    }
                    AppRole.ATTENDANT -> {
                        val attendantId = response.attendantId
                        if (attendantId == null) {
                            _loginForm.value = LoginFormState(error = "تعذر تسجيل الدخول")
                            return@launch
                        }
                        sessionManager.saveAttendantLogin(token, attendantId, response.name)
                        sessionManager.saveAttendantLastUsername(id)
                    }
                    AppRole.PARENT -> {
                        val studentId = response.studentId
                        if (studentId == null) {
                            _loginForm.value = LoginFormState(error = "تعذر تسجيل الدخول")
                            return@launch
                        }
                        // Activate the login's own child first, then store any
                        // other children linked to this account.
                        sessionManager.upsertParentChildAndActivate(
                            studentId = studentId,
                            token = token,
                            studentName = response.studentName
                        )
                        // Runs after the main child is activated, so the linked children are
                        // stored without being made the active one.
                        response.linkedChildren?.forEach { child ->
                            sessionManager.upsertParentChild(
                                studentId = child.studentId,
                                token = child.token,
                                studentName = child.studentName
                            )
                        }
                        sessionManager.saveParentLastNationalId(id)
                    }
                }
                // Remember who logged in and which role is current.
                sessionManager.saveLastLoginUsername(id)
                // Saved last, after the role-specific data, so a failure in any earlier step
                // leaves no role for init to restore on the next start.
                sessionManager.saveRole(role)
                _loginForm.value = LoginFormState()
                _state.value = RootState.RoleChosen(role)
            } catch (_: Exception) {
                _loginForm.value = LoginFormState(
                    error = "تعذر الاتصال بالخادم — تأكد من الإنترنت وحاول مجدداً"
                )
            }
        }
    }

    /**
     * Changes only the screen; the stored URL stays, so init still uses it until a new code is
     * confirmed.
     */
    fun requestServerReconfigure() {
        _state.value = RootState.NotConfigured()
    }

    /**
     * Other saved login data stays stored; the user lands on the login form again, or the code
     * entry if no URL is saved.
     */
    fun switchRole() {
        viewModelScope.launch {
            // Clear only the current role, then return to the login screen.
            sessionManager.clearRole()
            val url = sessionManager.getServerUrl()
            if (url.isNullOrBlank()) {
                _state.value = RootState.NotConfigured()
            } else {
                // The result is ignored because nothing is persisted here either way.
                showLogin(url)
            }
        }
    }

    companion object {
        /** The platform's base address; a run or test points it at this machine with the system property. */
        val PLATFORM_BASE: String = System.getProperty("unified.platform.base") ?: "https://platform.example"
    }
}
