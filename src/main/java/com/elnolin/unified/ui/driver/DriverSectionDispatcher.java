/*
 * Turns a single shared value into a zero-argument Function0 for one of twenty-six handlers,
 * selected by the kind code given at construction. All but one of the handlers live in
 * DriverScreenKt or its nested helpers, the remaining one in the phone setup card helper, and each
 * receives the same scope and nothing else.
 */
package com.elnolin.unified.ui.driver;

import kotlin.jvm.functions.Function0;
import n1.x0_2;

public final class DriverSectionDispatcher implements Function0 {
    public final int kind;
    public final x0_2 scope;

    public DriverSectionDispatcher(x0_2 scope, int kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 6 call helpers on nested classes and kinds 7 to 24 call top-level
        // DriverScreenKt functions; 25 and any other value fall to onRosterToggle, so kind 26 and
        // kind -1 both run onRosterToggle.
        switch (kind) {
            case 0: return DriverScreenKt$DriverScreen$12$3.dismissSpecialTripConfirm(scope);
            case 1: return DriverScreenKt$DriverScreen$15.hideClearStuckDataConfirm(scope);
            case 2: return DriverScreenKt$DriverScreen$21.dismissEmergencyConfirm(scope);
            case 3: return DriverScreenKt$DriverScreen$9.dismissEndShiftConfirm(scope);
            case 4: return DriverScreenKt$LoginForm$3.togglePasswordVisibility(scope);
            case 5: return DriverScreenKt$MissingPermissionsBanner$4.showPermissionsBanner(scope);
            case 6: return PhoneSetupCardKt$PhoneSetupCard$2.toggleExpanded(scope);
            case 7: return DriverScreenKt.onScheduleClick(scope);
            case 8: return DriverScreenKt.onHomeRefresh(scope);
            case 9: return DriverScreenKt.onOpenSettings(scope);
            case 10: return DriverScreenKt.onCancelClick(scope);
            case 11: return DriverScreenKt.onStartRoundClick(scope);
            case 12: return DriverScreenKt.onEndRoundClick(scope);
            case 13: return DriverScreenKt.onLogoutClick(scope);
            case 14: return DriverScreenKt.driverScreenAction(scope);
            case 15: return DriverScreenKt.onNotificationsClick(scope);
            case 16: return DriverScreenKt.onTripTap(scope);
            case 17: return DriverScreenKt.driverScreenSection(scope);
            case 18: return DriverScreenKt.driverScreenEffect(scope);
            case 19: return DriverScreenKt.onRefreshClick(scope);
            case 20: return DriverScreenKt.onHistoryClick(scope);
            case 21: return DriverScreenKt.onProfileClick(scope);
            case 22: return DriverScreenKt.onSettingsClick(scope);
            case 23: return DriverScreenKt.onMenuClick(scope);
            case 24: return DriverScreenKt.toggleMapOption(scope);
            default: return DriverScreenKt.onRosterToggle(scope);
        }
    }
}
