/*
 * Shows a collapsible card that checks whether the phone is set up to keep the app running in the
 * background, and opens the matching settings screens. A lifecycle observer increases a counter on
 * every resume. The permission and battery checks are remembered against that counter, so they run
 * again when the user comes back from a settings screen. The manufacturer step cannot be checked
 * in code, so its done flag is kept in SharedPreferences and set with a checkbox. SetupRow draws
 * each checked item, and openFirstWorking tries the vendor's components before falling back to the
 * app settings screen.
 */
package com.elnolin.unified.ui.driver

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.elnolin.unified.ui.theme.AppCard
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.SuccessGreen
import com.elnolin.unified.ui.theme.SuccessGreenDark
import com.elnolin.unified.ui.theme.SuccessGreenTint
import com.elnolin.unified.ui.theme.WarningOrange
import com.elnolin.unified.ui.theme.WarningOrangeTint
import com.elnolin.unified.util.PermissionUtils

/**
 * PhoneSetupCard — بطاقة تجهيز الهاتف حتى يستمر عمل التطبيق في الخلفية.
 *
 * ما يفعله:
 *  ✅ يفحص: إذن الموقع (أو الإشعارات لولي الأمر)، إعفاء تحسين البطارية، والخطوة الإضافية للمصنع
 *  ✅ زر واحد لفتح شاشة إعدادات المصنع
 *  ✅ يتذكر أن المستخدم أتمّ خطوة المصنع (لا يزعجه دائماً)
 */

private const val KEY_VENDOR_DONE = "vendor_background_done"
/**
 * Name of the private SharedPreferences file that holds the manufacturer-step flags, under
 * KEY_VENDOR_DONE for the driver and a separate key for the parent.
 */
private const val PREFS = "phone_setup"

@Composable
fun PhoneSetupCard(
    forParent: Boolean = false
) {
    val context = LocalContext.current
    // Detection runs once, when the card first enters composition, and not on every recomposition.
    val vendor = remember { Vendor.detect() }
    // Remembered so every recomposition reuses the same preferences handle.
    val prefs = remember { context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) }

    val owner = LocalLifecycleOwner.current
    // يزداد عند كل ON_RESUME ليُعاد الفحص عند العودة إلى الشاشة
    val resumeTrigger = remember { mutableStateOf(0) }
    // Keyed on owner, so a new lifecycle owner removes the old observer and registers a new one.
    // onDispose removes the observer, so it does not outlive the card.
    DisposableEffect(owner) {
        val obs = LifecycleEventObserver { _, e ->
            if (e == Lifecycle.Event.ON_RESUME) {
                // Only the change matters, not the number itself. Each increment changes the key
                // of the two remembered checks below, so they run again after the user returns
                // from settings.
                resumeTrigger.value++
            }
        }
        owner.lifecycle.addObserver(obs)
        onDispose { owner.lifecycle.removeObserver(obs) }
    }

    // ── فحص الإذن (لولي الأمر → إشعارات، للسائق → موقع خلفي) ──
    val bgLocation = remember(resumeTrigger.value) {
        // forParent decides which check fills bgLocation. For a parent, this value holds the
        // notification result even though its name says location.
        if (forParent) {
            PermissionUtils.hasNotificationPermission(context)
        } else {
            PermissionUtils.hasBackgroundLocationPermission(context)
        }
    }

    // ── فحص إعفاء تحسين البطارية ──
    val battery = remember(resumeTrigger.value) {
        PermissionUtils.isIgnoringBatteryOptimizations(context)
    }

    // ── خطوة المصنع — يحفظها المستخدم يدوياً ──
    val vendorKey = if (forParent) "vendor_background_done_parent" else KEY_VENDOR_DONE
    // Read from preferences only on first composition. After that, the checkbox updates both this
    // state and the stored flag, so the two stay in step.
    var vendorDone by remember { mutableStateOf(prefs.getBoolean(vendorKey, false)) }

    // هل الإعداد مكتمل بالكامل؟
    val allDone = bgLocation && battery && (
        vendor == Vendor.OTHER || vendorDone
    )

    // This is only the starting value: if battery is false, then allDone is false and the card
    // opens expanded. Later changes to allDone do not expand or collapse the card; only the button
    // toggles it.
    var expanded by remember { mutableStateOf(!allDone) }

    AppCard(
        modifier = Modifier.fillMaxWidth(),
        padding = 14.dp,
        cornerRadius = 18.dp
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The tile colours follow allDone: a green tint when everything is complete,
                // orange while any step is missing.
                IconTile(
                    icon = AppIcons.Smartphone,
                    bg = if (allDone) SuccessGreenTint else WarningOrangeTint,
                    tint = if (allDone) SuccessGreenDark else WarningOrange
                )
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = if (forParent) "تجهيز الهاتف للإشعارات" else "تجهيز الهاتف",
                        color = Ink,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // Branches are checked in order. A parent with everything done gets the
                    // notifications text, a driver with everything done gets the generic text, and
                    // anything incomplete gets the prompt to press the show button.
                    Text(
                        text = if (forParent && allDone) "الإشعارات مفعّلة · البطارية معفاة"
                               else if (allDone) "كل التصاريح مفعّلة"
                               else "خطوات ناقصة — اضغط «عرض»",
                        color = if (allDone) SuccessGreenDark else WarningOrange,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                OutlinedButton(
                    onClick = { expanded = !expanded },
                    modifier = Modifier.height(36.dp),
                    shape = RoundedCornerShape(10.dp),
                    contentPadding = PaddingValues(horizontal = 12.dp)
                ) {
                    Text(
                        text = if (expanded) "إخفاء" else "عرض",
                        color = Ink
                    )
                }
            }

            // The instructions and setup rows are composed only while the card is expanded.
            if (expanded) {
                val instructions = if (forParent) {
                    "لكي تصل إشعارات صعود ابنك ونزوله واقتراب الباص فوراً حتى والتطبيق مغلق — مرة واحدة لكل جوال."
                } else {
                    "لكي يستمر وصول موقع الباص والشاشة مطفأة — مرة واحدة لكل جوال."
                }
                Text(
                    text = instructions,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(10.dp))

                // ── إذن الإشعارات (لولي الأمر) / إذن الموقع (للسائق) ──
                val permMsg = if (forParent) "إذن الإشعارات" else "إذن الموقع: \"السماح طوال الوقت\""
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context from
                // LocalContext is not an Activity.
                SetupRow(
                    done = bgLocation,
                    label = permMsg,
                    button = "فتح الأذونات",
                    onAction = {
                        context.startActivity(
                            PermissionUtils.appSettingsIntent(context)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                )

                // ── إعفاء البطارية ──
                SetupRow(
                    done = battery,
                    label = "إيقاف تحسين البطارية للتطبيق",
                    button = "إيقاف التحسين",
                    onAction = {
                        try {
                            // If this intent throws, for example because no activity handles it,
                            // the catch opens the app settings screen instead.
                            context.startActivity(
                                PermissionUtils.batteryOptimizationIntent(context)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        } catch (e: Exception) {
                            context.startActivity(
                                PermissionUtils.appSettingsIntent(context)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                    }
                )

                // ── خطوة المصنع الإضافية ──
                if (vendor != Vendor.OTHER) {
                    // This whole block is skipped for Vendor.OTHER, which matches allDone ignoring
                    // vendorDone for that vendor.
                    HorizontalDivider(Modifier.padding(vertical = 8.dp))
                    Text(
                        text = "جوالك ${vendor.label} — خطوة إضافية:",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // Steps are numbered from one: the step at index 0 is shown as "1. ".
                    vendor.steps.forEachIndexed { i, step ->
                        Text(
                            text = "${i + 1}. $step",
                            modifier = Modifier.padding(top = 4.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    Spacer(Modifier.height(6.dp))

                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedButton(onClick = { openFirstWorking(context, vendor) }) {
                            // The label depends on whether the vendor lists any components. With
                            // an empty list, openFirstWorking goes straight to the app settings
                            // screen.
                            Text(if (vendor.intents.isEmpty()) "إعدادات التطبيق" else "فتح الإعداد")
                        }
                        Spacer(Modifier.width(8.dp))
                        // The checkbox is the only thing that changes vendorDone. The state is set
                        // first, so the UI updates at once, and apply() writes the flag to disk in
                        // the background. Unchecking stores false, which makes allDone false again
                        // for a known vendor.
                        Checkbox(checked = vendorDone, onCheckedChange = {
                            vendorDone = it
                            prefs.edit().putBoolean(vendorKey, it).apply()
                        })
                        Text(
                            text = "تمّ",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                HorizontalDivider(Modifier.padding(vertical = 8.dp))
                Text(
                    text = "نصيحة: في قائمة التطبيقات الأخيرة اسحب مدرستي إلى الأسفل (أو اضغط عليه مطوّلاً) ليظهر القفل — وبذلك لن يغلقه النظام.",
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Draws one checklist line: a check or cross icon tinted green or orange, a label that takes the
 * remaining width, and an action button. The button is shown only while done is false, so finished
 * items offer no action.
 */
@Composable
private fun SetupRow(
    done: Boolean,
    label: String,
    button: String,
    onAction: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = if (done) AppIcons.CircleCheck else AppIcons.CircleX,
            contentDescription = if (done) "جاهز" else "ناقص",
            modifier = Modifier
                .padding(end = 8.dp)
                .size(20.dp),
            tint = if (done) SuccessGreen else WarningOrange
        )
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f)
        )
        if (!done) {
            TextButton(onClick = onAction) {
                Text(button)
            }
        }
    }
}


// ── Helpers ──

/** جرّب كل intent بالترتيب حتى يفتح أحدها. تجاهل الأخطاء الصامتة. */
private fun openFirstWorking(context: Context, vendor: Vendor) {
    // Components are tried in list order. A component that is missing on this device makes
    // startActivity throw, for example ActivityNotFoundException, and the loop moves on to the
    // next entry.
    for (component in vendor.intents) {
        try {
            context.startActivity(
                Intent().setComponent(component)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            // Returning on the first success skips the app-settings fallback below.
            return
        } catch (_: Exception) { /* جرّب التالي */ }
    }
    // لو فشلت الكل → افتح إعدادات التطبيق العامة
    try {
        // Reached when the component list is empty or every entry threw. A failure here is caught
        // and dropped, so the button press does nothing rather than throwing.
        context.startActivity(
            PermissionUtils.appSettingsIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (_: Exception) { /* تجاهل */ }
}
