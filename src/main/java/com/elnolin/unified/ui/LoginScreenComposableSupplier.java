/*
 * Supplies, as a no-argument Kotlin function, whatever
 * ComposableSingletons$LoginScreenKt$13.invokeLambda() returns.
 */
package com.elnolin.unified.ui;

import kotlin.jvm.functions.Function0;

public final class LoginScreenComposableSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ComposableSingletons$LoginScreenKt$13.invokeLambda();
    }
}
