package com.elnolin.unified.ui.parent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.ChronicOption
import com.elnolin.unified.data.HealthCard
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.SetHomeLocationRequest
import com.elnolin.unified.ui.HealthCardForm
import com.elnolin.unified.ui.healthErrorText
import com.elnolin.unified.ui.toRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * شاشة ولي الأمر: حالة الابن والحافلة، وموقع المنزل، وبطاقة الصحة.
 */
class ParentViewModel(
    application: Application,
    private var authToken: String? = null,
    private var studentId: String? = null,
    private val api: ApiService,
    private val sessionManager: SessionManager
) : AndroidViewModel(application) {

    private val _state = MutableStateFlow<ParentScreenState>(ParentScreenState.Loading)
    val state: StateFlow<ParentScreenState> = _state.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    private val _isBusy = MutableStateFlow(false)
    private val _healthCard = MutableStateFlow<HealthCardState?>(null)

    /** يُعيد الشاشة إلى حالة التحميل ثم يجلب الحالة من جديد. */
    fun retryConnection() {
        _state.value = ParentScreenState.Loading
        refreshStatus()
    }

    /**
     * جلب حالة الحافلة مرة واحدة. يُستدعى أيضاً بعد نجاح حفظ موقع المنزل
     * وعند إعادة المحاولة.
     */
    fun refreshStatus() {
        // With no student id or token nothing is fetched, so after retryConnection the screen
        // stays in Loading.
        val id = studentId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            try {
                // Without a server URL the coroutine ends and the state is left as it was.
                val baseUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.getParentStatus(baseUrl, StatusRequest(id, token))
                when {
                    response.ok -> {
                        // إن أكّد السائق وجود بطاقة الصحة بينما عاد السيرفر بأنها ناقصة،
                        // نزامن العلم محلياً قبل بناء الشاشة.
                        if (sessionManager.hasDriverConfirmedHealthCard(id) && !response.hasHealthCard) {
                            sessionManager.setActiveChildHasHealthCard(true)
                            // The response object is changed in place so toParentScreenData builds
                            // the screen with the flag already true.
                            response.hasHealthCard = true
                        }
                        _state.value = response.toParentScreenData()
                    }
                    // A blocking error asks for a fresh login and offers no retry.
                    response.isBlockingError ->
                        _state.value = ParentScreenState.Error.Blocking(AppStrings.ACCOUNT_VERIFY_LOGIN)
                    else -> {
                        // خطأ عابر: نُبقي المستخدم على الخريطة بحالة محدودة.
                        _state.value = ParentScreenState.Status(
                            studentName = "—",
                            studentGrade = "...",
                            classroomName = "—",
                            driverName = "—",
                            driverPhone = "—",
                            hasHealthCard = true,
                            activeRoutePoints = emptyList(),
                            dynamicBusLocation = null,
                            homeLat = null,
                            homeLng = null
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception here, not only a network failure, shows the retriable network
                // error.
                _state.value = ParentScreenState.Error.Retriable(AppStrings.NETWORK_ERROR)
            }
        }
    }

    /**
     * ينقل الشاشة إلى تحديد موقع المنزل مع الإحداثيات الحالية، ولا يفعل شيئاً
     * إن لم تكن الحالة الحالية [ParentScreenState.Status].
     */
    fun requestEditHomeLocation() {
        // Any state other than Status, such as Loading or an error, ignores the request.
        val currentStatus = _state.value as? ParentScreenState.Status ?: return
        _state.value = ParentScreenState.NeedsHomeLocation(
            currentStatus.studentName,
            currentStatus.homeLat,
            currentStatus.homeLng
        )
    }

    /**
     * يرسل موقع المنزل إلى السيرفر؛ عند النجاح يُحدّث علم الجلسة ويعيد جلب الحالة،
     * وعند الفشل يعرض رسالة خطأ.
     */
    fun submitHomeLocation(latitude: Double, longitude: Double) {
        val id = studentId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                // The finally block still clears _isBusy on this early return.
                val baseUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.setHomeLocation(
                    baseUrl,
                    SetHomeLocationRequest(studentId = id, token = token, lat = latitude, lng = longitude)
                )
                if (response.ok) {
                    sessionManager.setActiveChildHasHomeLocation(true)
                    // refreshStatus starts its own coroutine, so _isBusy goes false before the new
                    // status arrives.
                    refreshStatus()
                } else {
                    _errorMessage.value = "تعذر حفظ موقع المنزل — يرجى المحاولة مرة أخرى"
                }
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }

    // ----------------- بطاقة الصحة -----------------

    /** حالة بطاقة الصحة المعروضة في شاشة الخريطة. */
    data class HealthCardState(
        /** مُعرّف الابن العائدة له هذه البطاقة — يمنع عرض بطاقة طالب سابق عند التبديل بين الأبناء. */
        val studentId: String? = null,
        /** بطاقة الصحة المحفوظة (null إذا لم تُملأ). */
        val health: HealthCard? = null,
        /** الأمراض المزمنة المتاحة. */
        val chronicOptions: List<ChronicOption> = emptyList(),
        /** يتم تحميل البطاقة الابتدائية. */
        val loading: Boolean = false,
        /** يتم إرسال الحفظ الآن. */
        val saving: Boolean = false
    )

    /**
     * يحفظ بطاقة الصحة للابن الحالي. يُستدعى [onResult] بـ null عند النجاح،
     * أو بنص الخطأ عند الفشل.
     */
    internal fun saveHealthCard(form: HealthCardForm, onResult: (String?) -> Unit) {
        val id = studentId ?: return
        val token = authToken ?: return
        val current = _healthCard.value ?: return
        /**
         * A card loaded for a different child is never saved under the current id; this covers a
         * switch between children after the card loaded.
         */
        if (current.studentId != id) return
        /**
         * Set before the coroutine starts, so the saving state shows at once.
         */
        _healthCard.value = current.copy(saving = true)
        viewModelScope.launch {
            try {
                val baseUrl = sessionManager.getServerUrl() ?: return@launch
                // Codes of every loaded chronic option are passed, whatever the form holds.
                val chronicCodes = current.chronicOptions.map { it.code }
                val response = api.parentSetHealthCard(
                    baseUrl,
                    form.toRequest(id, token, chronicCodes)
                )
                if (response.ok) {
                    val saved = response.health
                    // Built from the snapshot taken before the request, so it replaces anything
                    // written to _healthCard while the request ran.
                    _healthCard.value = current.copy(health = saved, saving = false)
                    // تحديث فوري لعلم البطاقة في حالة الشاشة دون انتظار جلب الحالة.
                    val status = _state.value as? ParentScreenState.Status
                    if (status != null) {
                        // A null or empty saved card counts as missing, so the flag turns false.
                        _state.value = status.copy(hasHealthCard = saved != null && !saved.isEmpty())
                    }
                    onResult(null)
                } else {
                    // An unauthorized reply logs out and returns without calling onResult.
                    if (response.error == "unauthorized") {
                        logout()
                        return@launch
                    }
                    _healthCard.value = current.copy(saving = false)
                    onResult(healthErrorText(response.error))
                }
            } catch (e: Exception) {
                _healthCard.value = current.copy(saving = false)
                onResult("تعذر الاتصال بالخادم — تأكد من الإنترنت وحاول مرة أخرى.")
            }
        }
    }
}
