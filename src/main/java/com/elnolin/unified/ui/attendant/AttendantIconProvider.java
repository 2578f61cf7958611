/*
 * Zero-argument supplier that returns one fixed value per kind. Kinds 0 to 4 call
 * AttendantScreenKt functions, kinds 5 to 28 fetch named AppIcons, and any other kind returns the
 * add-circle-outline icon. It captures nothing but kind, so two instances with equal kinds make
 * the same call.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.ui.theme.AppIcons;

public final class AttendantIconProvider implements ec.a_2 {
  public final int kind;

  public AttendantIconProvider(int kind) { this.kind = kind; }

  @Override
  public Object invoke() {
    // Negative kinds and kinds above 28 both fall to the default icon rather than failing, so a
    // mistyped kind silently shows the add-circle icon.
    switch (kind) {
      case  0: return AttendantScreenKt.attendantScreenDefault();
      case  1: return AttendantScreenKt.attendantNotificationsDialog();
      case  2: return AttendantScreenKt.roundAttendanceScreen();
      case  3: return AttendantScreenKt.emptyAction();
      case  4: return AttendantScreenKt.roundAttendanceEmpty();
      // From this case on, each branch returns an AppIcons value directly.
      case  5: return AppIcons.arrowBackIcon();
      case  6: return AppIcons.placeIcon();
      case  7: return AppIcons.cloudOffIcon();
      case  8: return AppIcons.checkIcon();
      case  9: return AppIcons.notificationsNoneIcon();
      case 10: return AppIcons.refreshIcon();
      case 11: return AppIcons.closedIcon();
      case 12: return AppIcons.doneIcon();
      case 13: return AppIcons.pendingIcon();
      case 14: return AppIcons.completedIcon();
      case 15: return AppIcons.notStartedIcon();
      case 16: return AppIcons.missedIcon();
      case 17: return AppIcons.onTimeIcon();
      case 18: return AppIcons.closeIcon();
      case 19: return AppIcons.cancelIcon();
      case 20: return AppIcons.paletteIcon();
      case 21: return AppIcons.deleteIcon();
      case 22: return AppIcons.mapIcon();
      case 23: return AppIcons.personIcon();
      case 24: return AppIcons.directionsBusIcon();
      case 25: return AppIcons.localTaxiIcon();
      case 26: return AppIcons.logoutIcon();
      case 27: return AppIcons.deleteOutlineIcon();
      case 28: return AppIcons.fileDownloadIcon();
      default: return AppIcons.addCircleOutlineIcon();
    }
  }
}
