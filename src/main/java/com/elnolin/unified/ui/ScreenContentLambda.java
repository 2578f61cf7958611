/*
 * Two-argument callback that holds only a changed value and a kind. On invoke it forwards changed,
 * plus its own n1.m_2 and int arguments, to one of eleven content functions across the
 * subscription banner, attendant, driver, parent and app-updater screens.
 */
package com.elnolin.unified.ui;

import com.elnolin.unified.ui.attendant.AttendantScreenKt;
import com.elnolin.unified.ui.driver.DriverScreenKt;
import com.elnolin.unified.ui.parent.ParentScreenKt;
import com.elnolin.unified.update.AppUpdaterKt;

public final class ScreenContentLambda implements ec.e_2 {
  public final int kind;
  public final int changed;

  /**
   * The parameter order is changed then kind, the reverse of the field order, and both are ints,
   * so swapping them still compiles.
   */
  public ScreenContentLambda(int changed, int kind) {
    this.kind = kind; this.changed = changed;
  }

  @Override
  public Object invoke(Object p0, Object p1) {
    switch (kind) {
      case 0: return SubscriptionBannerKt.createBannerRecomposer(changed, (n1.m_2) p0, ((Integer) p1).intValue());
      case 1: return SubscriptionBannerKt.createBannerRecomposerAlt(changed, (n1.m_2) p0, ((Integer) p1).intValue());
      case 2: return AttendantScreenKt.renderNfcOffBanner(changed, (n1.m_2) p0, ((Integer) p1).intValue());
      case 3: return AttendantScreenKt.loadingScreen(changed, (n1.m_2) p0, ((Integer) p1).intValue());
      case 4: return DriverScreenKt.missingPermissionsHint(changed, (n1.m_2) p0, ((Integer) p1).intValue());
      case 5: return DriverScreenKt.permissionsBannerContent(changed, (n1.m_2) p0, ((Integer) p1).intValue());
      case 6: return ParentScreenKt.parentScreenSection(changed, (n1.m_2) p0, ((Integer) p1).intValue());
      case 7: return ParentScreenKt.parentScreenFooter(changed, (n1.m_2) p0, ((Integer) p1).intValue());
      case 8: return AppUpdaterKt.rerenderPromptOnChange(changed, (n1.m_2) p0, ((Integer) p1).intValue());
      case 9: return AppUpdaterKt.rerenderPromptOnRetry(changed, (n1.m_2) p0, ((Integer) p1).intValue());
      // Kind 10, and any kind above 10 or below 0, lands here.
      default: return AppUpdaterKt.rerenderPromptOnDismiss(changed, (n1.m_2) p0, ((Integer) p1).intValue());
    }
  }
}
