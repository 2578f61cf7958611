/*
 * Stateless two-argument callback that casts its arguments to a HealthCardForm and a c_2 and hands
 * them to the form sheet function.
 */
package com.elnolin.unified.ui.parent;

import com.elnolin.unified.ui.HealthCardForm;

import ec.c_2;
import ec.e_2;

public final class HealthCardFormAction implements e_2 {
    @Override
    public final Object invoke(Object first, Object second) {
        return ParentScreenKt.healthCardFormSheet((HealthCardForm) first, (c_2) second);
    }
}
