/*
 * Immutable value holding a stopped-asking flag and a silent-denial count.
 */
package com.elnolin.unified.ui.parent

data class AskState(val stoppedAsking: Boolean, val silentDenials: Int)
