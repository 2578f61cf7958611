/*
 * Pairs a no-argument action with one x0_2 state and, when invoked, passes both to a status or
 * notifications screen handler chosen by mode. The handlers confirm clear-all, dismiss a menu
 * before add-child, password change or logout, and select or toggle the health card.
 */
package com.elnolin.unified.ui.parent;

import ec.a_2;

import n1.x0_2;

public final class StatusScreenAction implements a_2 {
    public final a_2 action;
    public final int mode;
    public final x0_2 state;

    public StatusScreenAction(a_2 action, x0_2 state, int mode) {
        this.mode = mode;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Modes 0 to 4 are explicit; every other value toggles the health card.
        switch (this.mode) {
            case 0:
                return ParentScreenKt$NotificationsScreen$6.confirmClearAll(this.action, this.state);
            case 1:
                return ParentScreenKt$StatusScreen$9$1$2$3.dismissMenuAndAddChild(this.action, this.state);
            case 2:
                return ParentScreenKt$StatusScreen$9$1$2$3.dismissMenuAndChangePassword(this.action, this.state);
            case 3:
                return ParentScreenKt$StatusScreen$9$1$2$3.dismissMenuAndLogout(this.action, this.state);
            case 4:
                return ParentScreenKt$StatusScreen$9$2.selectHealthCard(this.action, this.state);
            default:
                return ParentScreenKt$StatusScreen$9$2.toggleHealthCard(this.action, this.state);
        }
    }
}
