/*
 * Clears the view's keep-screen-on flag when the owning effect is disposed.
 */
package com.elnolin.unified.ui.driver

import android.view.View

import androidx.compose.runtime.DisposableEffectResult

class KeepScreenOnDispose(private val view: View) : DisposableEffectResult {
    override fun dispose() {
        view.keepScreenOn = false
    }
}
