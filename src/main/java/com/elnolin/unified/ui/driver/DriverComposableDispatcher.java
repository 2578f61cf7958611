/*
 * Adapts one of three composable-style calls to Kotlin's Function2, picking the target by the kind
 * code fixed at construction. Each call gets the stored host and two integers first, then the
 * Composer and the int that invoke receives.
 */
package com.elnolin.unified.ui.driver;

import androidx.compose.runtime.Composer;

import com.elnolin.unified.ui.theme.ComponentsKt;

import kotlin.jvm.functions.Function2;
import z1.q_2;

public final class DriverComposableDispatcher implements Function2 {
    public final int kind;
    public final q_2 host;
    public final int first;
    public final int second;

    public DriverComposableDispatcher(q_2 host, int first, int second, int kind) {
        this.kind = kind;
        this.host = host;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        // Kind 0 goes to the footer call, 1 to themedSurface, and every other value, negatives
        // included, to themedLabel; the second argument is unboxed, so a null or non-Integer there
        // throws.
        switch (kind) {
            case 0: return DriverScreenKt.developerCreditFooter(host, first, second, (Composer) o1, (int) o2);
            case 1: return ComponentsKt.themedSurface(host, first, second, (Composer) o1, (int) o2);
            default: return ComponentsKt.themedLabel(host, first, second, (Composer) o1, (int) o2);
        }
    }
}
