/*
 * Captures a Function2 handler plus two companion values and, on invoke, hands all three to a
 * report-dialog submit call or a login submit call, depending on kind.
 */
package com.elnolin.unified.ui.driver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import n1.x0_2;

public final class DriverReportDialogDispatcher implements Function0 {
    public final int kind;
    public final Function2 handler;
    public final x0_2 scope;
    public final x0_2 scope1;

    public DriverReportDialogDispatcher(Function2 handler, x0_2 scope, x0_2 scope1, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.scope = scope;
        this.scope1 = scope1;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 reaches submitReport; every other kind goes to loginSubmitHandler with the
        // same three arguments in the same order.
        switch (kind) {
            case 0: return DriverScreenKt$ReportIssueDialog$1.submitReport(handler, scope, scope1);
            default: return DriverScreenKt.loginSubmitHandler(handler, scope, scope1);
        }
    }
}
