/*
 * Restarts one of three composables, each taking a captured value, a boolean, a second value, a
 * no-argument action and an int before the composer and flags. Kind 0 restarts the attendant login
 * screen, kind 1 the driver phone setup card, and any other kind the parent login screen.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.ui.driver.PhoneSetupCardKt;
import com.elnolin.unified.ui.parent.ParentScreenKt;
import com.elnolin.unified.ui.parent.ParentScreenState;

import ec.e_2;

public final class ScreenContentRenderer implements e_2 {
    // Selects which composable is restarted in invoke().
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final ec.a_2 action;
    public final int changed;

    /**
     * screenState and onSubmit are stored untyped and cast in invoke. Kinds 0 and 2 need the
     * NeedsLogin state of the matching screen followed by an e_2, while kind 1 needs two Strings.
     */
    public ScreenContentRenderer(Object screenState, boolean z, e_2 onSubmit, ec.a_2 onAction, int i, int kind) {
        this.kind = kind;
        this.first = screenState;
        this.flag = z;
        this.second = onSubmit;
        this.action = onAction;
        this.changed = i;
    }

    @Override // ec.e_2
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt.loginScreenRecompose((AttendantScreenState.NeedsLogin) this.first, this.flag, (e_2) this.second, this.action, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 1:
                return PhoneSetupCardKt.phoneSetupCardRecompose(this.flag, (String) this.first, (String) this.second, this.action, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            default:
                return ParentScreenKt.parentLoginScreenRecompose((ParentScreenState.NeedsLogin) this.first, this.flag, (e_2) this.second, this.action, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
        }
    }

    /**
     * Fixes kind 1 and stores the two strings in first and second. invoke passes the flag to
     * phoneSetupCardRecompose first, then first and second.
     */
    public ScreenContentRenderer(boolean z, String screenName, String value, ec.a_2 onAction, int i) {
        this.kind = 1;
        this.flag = z;
        this.first = screenName;
        this.second = value;
        this.action = onAction;
        this.changed = i;
    }
}
