package com.elnolin.unified.ui.driver

import android.view.View

import n1.e0_2

class KeepScreenOnDispose(private val view: View) : e0_2 {
    override fun dispose() {
        // This always sets false, whatever the value was before, so the screen may sleep again
        // once this is disposed.
        view.keepScreenOn = false
    }
}
