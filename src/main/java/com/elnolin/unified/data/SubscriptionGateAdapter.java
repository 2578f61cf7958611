/*
 * Forwards each call to a unchanged to SubscriptionGate.intercept and returns its result.
 */
package com.elnolin.unified.data;

import ed.f_2;

import zc.b0_2;
import zc.r_2;

public final class SubscriptionGateAdapter implements r_2 {
    @Override
    public final b0_2 a(f_2 chain) {
        return SubscriptionGate.intercept(chain);
    }
}
