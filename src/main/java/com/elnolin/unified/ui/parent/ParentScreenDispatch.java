/*
 * Packs the parent screen's many no-argument click and toggle handlers into one class: each
 * instance stores a mode and a single state object, and invoke hands that state to the handler the
 * mode selects. Modes 0 through 20 cast the state to x0_2. These cover opening and dismissing the
 * date picker, password visibility toggles, login, confirmation dialogs, and list or navigation
 * actions. Every other mode treats the state as an i and launches the image picker.
 */
package com.elnolin.unified.ui.parent;

import d.i;

import ec.a_2;

import n1.x0_2;

// No-argument callback; the mode picks which parent-screen action runs on the held state.
public final class ParentScreenDispatch implements a_2 {
    public final int mode;
    public final Object state;

    /**
     * Nothing checks mode against state. A mode from 0 to 20 must be paired with an x0_2 and any
     * other mode with an i, or invoke throws ClassCastException.
     */
    public ParentScreenDispatch(int mode, Object state) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ParentScreenKt$AbsenceCard$3.onDatePickerDismiss((x0_2) this.state);
            case 1:
                return ParentScreenKt$AbsenceCard$5.onOpenDatePicker((x0_2) this.state);
            case 2:
                return ParentScreenKt$AddChildDialog$3$1$3.onTogglePasswordVisibility((x0_2) this.state);
            case 3:
                return ParentScreenKt$ChangePasswordDialog$3$1$2.togglePasswordVisible((x0_2) this.state);
            case 4:
                return ParentScreenKt$LoginScreen$1$4.onLoginClick((x0_2) this.state);
            case 5:
                return ParentScreenKt$NotificationsScreen$7.hideClearAllConfirm((x0_2) this.state);
            case 6:
                return ParentScreenKt$StatusScreen$9$2.toggleAbsence((x0_2) this.state);
            case 7:
                return ParentScreenKt$StatusScreen$9$2.togglePhoto((x0_2) this.state);
            case 8:
                return ParentScreenKt.onDismissRequest((x0_2) this.state);
            case 9:
                return ParentScreenKt.onConfirm((x0_2) this.state);
            case 10:
                return ParentScreenKt.onBackPressed((x0_2) this.state);
            case 11:
                return ParentScreenKt.onRefresh((x0_2) this.state);
            case 12:
                return ParentScreenKt.onRetry((x0_2) this.state);
            case 13:
                return ParentScreenKt.onEditChild((x0_2) this.state);
            case 14:
                return ParentScreenKt.onDeleteChild((x0_2) this.state);
            case 15:
                return ParentScreenKt.onSearchChange((x0_2) this.state);
            case 16:
                return ParentScreenKt.onSelectAll((x0_2) this.state);
            case 17:
                return ParentScreenKt.onSaveDraft((x0_2) this.state);
            case 18:
                return ParentScreenKt.onNavigateHome((x0_2) this.state);
            case 19:
                return ParentScreenKt.onDismissBanner((x0_2) this.state);
            case 20:
                return ParentScreenKt.onExpandDetails((x0_2) this.state);
            // Any mode outside 0 to 20, including negative values, ends up here, not only 21.
            default:
                return ParentScreenKt$StudentPhotoCard$1.launchImagePicker((i) this.state);
        }
    }
}
