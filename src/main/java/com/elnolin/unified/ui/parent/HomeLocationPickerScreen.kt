/*
 * Lets a parent choose a home position on a map shown in a WebView loaded from a bundled HTML
 * asset, then hands the chosen pair to onConfirm. Two paths write the shared pickedLat/pickedLng
 * state: page scripts call onLocationPicked on the object exposed as AndroidBridge, and the locate
 * button runs fetchCurrentLocation, which also pushes the fix into the page through
 * useCurrentLocation. createWebView stores the WebView in webViewRef so fetchCurrentLocation can
 * reach it, and sends the initial coordinates through setInitialLocation once a page load
 * finishes. Saving is possible only when both coordinates are non-null and isBusy is false.
 */
package com.elnolin.unified.ui.parent

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.elnolin.unified.ui.theme.AppIcons

/**
 * Composable لاختيار موقع المنزل عبر WebView.
 * — يحمّل خريطة محلية مدمجة كـ asset.
 * — يدعم "استخدام موقعي الحالي".
 * — يُطلق الإحداثيات عبر JavaScript Interface → onLocationPicked.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun HomeLocationPickerScreen(
    studentName: String?,
    initialLat: Double?,
    initialLng: Double?,
    isBusy: Boolean,
    onConfirm: (Double, Double) -> Unit,
) {
    val context = LocalContext.current
    // While true, the locate button is disabled and shows a spinner instead of its icon and label,
    // so only one location request runs at a time.
    val isLocating = remember { mutableStateOf(false) }
    val statusMessage = remember { mutableStateOf<String?>(null) }
    // Seeded from the initial values only on first composition; remember has no keys, so later
    // changes to initialLat or initialLng do not reset the picked pair.
    val pickedLat = remember { mutableStateOf(initialLat) }
    val pickedLng = remember { mutableStateOf(initialLng) }
    // Stays null until the AndroidView factory runs; a location fix arriving before then updates
    // only the Compose state, not the map.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }

    // Either permission is enough; a key missing from the grants map yields null, which the ==
    // true comparison treats as denied.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
    ) { grants ->
        val granted = grants[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
            grants[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        if (granted) {
            fetchCurrentLocation(
                context, isLocating, statusMessage, pickedLat, pickedLng, webViewRef,
            )
        } else {
            statusMessage.value = "يلزم إذن الموقع لاستخدام موقعك الحالي."
        }
    }

    // Only the fine permission is checked here, so a user who granted coarse alone goes through
    // the launcher again; its callback then accepts coarse and proceeds.
    fun requestCurrentLocation() {
        val granted = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        if (granted) {
            fetchCurrentLocation(
                context, isLocating, statusMessage, pickedLat, pickedLng, webViewRef,
            )
        } else {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ),
            )
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp),
        ) {
            Text(
                text = "حدّد موقع منزل ${studentName?.takeIf { it.isNotBlank() } ?: "الطالب"}",
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = "اضغط على مكان المنزل في الخريطة أدناه، ثم اضغط حفظ. يُستخدم هذا الموقع من التطبيق لحساب مدى قرب الباص من المنزل.",
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 4.dp),
            )
        }

        // The factory runs once for this view, so the WebView and its bridge are not recreated on
        // recomposition.
        AndroidView(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            factory = { ctx ->
                createWebView(
                    ctx, webViewRef, pickedLat, pickedLng, initialLat, initialLng,
                )
            },
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            // Coordinates are shown to five decimals, for example 24.7136 becomes 24.71360.
            if (pickedLat.value != null && pickedLng.value != null) {
                Text(
                    text = "الموقع المحدد: ${"%.5f".format(pickedLat.value)}, ${"%.5f".format(pickedLng.value)}",
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(8.dp))
            }

            OutlinedButton(
                onClick = { requestCurrentLocation() },
                enabled = !isLocating.value && !isBusy,
                modifier = Modifier.fillMaxWidth(),
            ) {
                if (isLocating.value) {
                    CircularProgressIndicator(modifier = Modifier.height(18.dp))
                } else {
                    Icon(
                        AppIcons.Locate,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("استخدم موقعي الحالي")
                }
            }

            val msg = statusMessage.value
            if (msg != null) {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = msg,
                    color = androidx.compose.material3.MaterialTheme.colorScheme.error,
                    style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                )
            }

            Spacer(Modifier.height(8.dp))

            // The values are read again at click time, and onConfirm is called only when both are
            // present, matching the enabled condition.
            Button(
                onClick = {
                    val lat = pickedLat.value
                    val lng = pickedLng.value
                    if (lat != null && lng != null) {
                        onConfirm(lat, lng)
                    }
                },
                enabled = !isBusy && pickedLat.value != null && pickedLng.value != null,
                modifier = Modifier.fillMaxWidth(),
            ) {
                if (isBusy) {
                    CircularProgressIndicator(
                        modifier = Modifier.height(20.dp),
                        color = androidx.compose.material3.MaterialTheme.colorScheme.onPrimary,
                    )
                } else {
                    Text("حفظ الموقع")
                }
            }
        }
    }
}

/**
 * Clears any earlier error, then asks the fused provider for a single high-accuracy fix with no
 * cancellation token; both listeners reset isLocating so the button is enabled again.
 */
private fun fetchCurrentLocation(
    context: android.content.Context,
    isLocating: MutableState<Boolean>,
    statusMessage: MutableState<String?>,
    pickedLat: MutableState<Double?>,
    pickedLng: MutableState<Double?>,
    webViewRef: MutableState<WebView?>,
) {
    isLocating.value = true
    statusMessage.value = null
    val fused = LocationServices.getFusedLocationProviderClient(context)
    fused.getCurrentLocation(
        Priority.PRIORITY_HIGH_ACCURACY,
        /* cancellationToken= */ null,
    )
        .addOnSuccessListener { loc: Location? ->
            isLocating.value = false
            // A successful task can still carry no location, for example when device location is
            // off, so this case gets its own message and leaves the picked values unchanged.
            if (loc == null) {
                statusMessage.value = "تعذر تحديد موقعك الحالي — يرجى تفعيل خدمة الموقع في الجهاز."
                return@addOnSuccessListener
            }
            pickedLat.value = loc.latitude
            pickedLng.value = loc.longitude
            // Kotlin's Double formatting is inlined into the script, e.g. 24.7136 and 46.6753 give
            // useCurrentLocation(24.7136, 46.6753); the call is skipped when the WebView does not
            // exist yet.
            webViewRef.value?.evaluateJavascript(
                "useCurrentLocation(${loc.latitude}, ${loc.longitude});",
                null,
            )
        }
        .addOnFailureListener {
            // Any failure of the location task leaves the previously picked coordinates as they
            // were.
            isLocating.value = false
            statusMessage.value = "تعذر الوصول للموقع الحالي."
        }
}

private fun createWebView(
    ctx: android.content.Context,
    webViewRef: MutableState<WebView?>,
    pickedLat: MutableState<Double?>,
    pickedLng: MutableState<Double?>,
    initialLat: Double?,
    initialLng: Double?,
): WebView {
    val wv = WebView(ctx).apply {
        // The reference is published before the page loads, so a location fix can call
        // evaluateJavascript before the page's scripts are ready.
        webViewRef.value = this
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The object is anonymous, but only methods annotated with JavascriptInterface are
        // reachable from page scripts under the name AndroidBridge.
        addJavascriptInterface(object {
            @JavascriptInterface
            fun onLocationPicked(lat: Double, lng: Double) {
                // يُستدعى من JavaScript على خيط آخر؛ تحديث الحالة يتم على الخيط الرئيسي
                Handler(Looper.getMainLooper()).post {
                    // Updating on the main looper keeps the Compose state writes on the UI thread;
                    // the bridge itself is called from a WebView background thread.
                    pickedLat.value = lat
                    pickedLng.value = lng
                }
            }
        }, "AndroidBridge")

        webViewClient = object : WebViewClient() {
            // This runs after each finished page load, and it resends only the initial
            // coordinates, not any point picked since.
            override fun onPageFinished(view: WebView?, url: String?) {
                if (initialLat != null && initialLng != null) {
                    this@apply.evaluateJavascript(
                        "setInitialLocation($initialLat, $initialLng);",
                        null,
                    )
                }
            }
        }
        // Loading starts inside apply, after the client and bridge are set up, so the first page
        // load already sees both.
        loadUrl("file:///android_asset/home_location_picker.html")
    }
    return wv
}
