/*
 * A zero-argument click callback that passes its stored context and phone string to dialPhone.
 */
package com.elnolin.unified.ui.attendant

import android.content.Context

internal class DialPhoneAction(
    private val context: Context,
    private val local: String,
) : () -> Unit {

    override fun invoke() {
        dialPhone(context, local)
    }
}
