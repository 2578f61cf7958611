/*
 * Holds captured values for one of three composable bodies and runs that body as a Function2
 * taking a Composer and an Integer changed value. The first constructor fixes counter at 2, for a
 * button built from a Function0 action and a z1.q_2. The second constructor stores a String text,
 * a second object and a counter chosen by the caller, for the other two bodies. What each field
 * really holds depends on the case.
 */
package com.elnolin.unified.ui;

import androidx.compose.runtime.Composer;

import com.elnolin.unified.ui.attendant.AttendantScreenKt;
import com.elnolin.unified.ui.theme.ComponentsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;

// counter selects which composable body runs.
public final class ComposeScreenRenderer implements Function2 {
    public ComposeScreenRenderer(Function0 initialIntent, boolean gateToWaitFor, z1.q_2 onClick, int noticeResId, int modifier) {
        // This constructor suits only the default case, because it stores a Function0 in
        // initialIntent.
        this.counter = 2;
        this.initialIntent = initialIntent;
        this.gateToWaitFor = gateToWaitFor;
        this.onClick = onClick;
        this.noticeResId = noticeResId;
        this.modifier = modifier;
    }

    public final Object initialIntent;
    public final boolean gateToWaitFor;
    public final Object onClick;
    public final int noticeResId;
    public final int modifier;
    public final int counter;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (counter) {
            case 0:
                {
                    String text = (String) initialIntent;
                    List list = (List) onClick;
                    Composer composer = (Composer) composerArg;
                    // changedArg is unboxed from Integer, so a null value throws
                    // NullPointerException here.
                    int changed = (Integer) changedArg;
                    // In this case onClick holds a List, and text comes from initialIntent.
                    return FirstRunPermissionsKt.permissionSectionContent(text, list, gateToWaitFor, noticeResId, modifier, composer, changed);
                }
            case 1:
                {
                    String text = (String) initialIntent;
                    String secondText = (String) onClick;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return AttendantScreenKt.attendantRowContent(text, secondText, gateToWaitFor, noticeResId, modifier, composer, changed);
                }
            default:
                {
                    Function0 action = (Function0) initialIntent;
                    z1.q_2 q = (z1.q_2) onClick;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return ComponentsKt.buttonContent(action, gateToWaitFor, q, noticeResId, modifier, composer, changed);
                }
        }
    }

    /**
     * Use counter 0 or 1 with this constructor. The default case casts initialIntent to Function0,
     * and a String stored there throws ClassCastException.
     */
    public ComposeScreenRenderer(String text, Object second, boolean gateToWaitFor, int noticeResId, int modifier, int counter) {
        this.counter = counter;
        this.initialIntent = text;
        this.onClick = second;
        this.gateToWaitFor = gateToWaitFor;
        this.noticeResId = noticeResId;
        this.modifier = modifier;
    }
}
