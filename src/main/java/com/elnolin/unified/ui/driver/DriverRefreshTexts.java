/*
 * Builds the Arabic messages shown after a connectivity check, ok for a working connection and
 * failed for one that could not reach the server. Each message is worded around how many points
 * are still queued.
 */
package com.elnolin.unified.ui.driver;

/** Connectivity-check messages. */
public final class DriverRefreshTexts {
    public static final int $stable = 0;
    public static final DriverRefreshTexts INSTANCE = new DriverRefreshTexts();

    private DriverRefreshTexts() {}

    public final String ok(int queuedCount) {
        // Zero or a negative count both mean nothing is queued, so every point is reported as
        // delivered.
        if (queuedCount <= 0) {
            return "تم التحقق: الاتصال يعمل، وكل النقاط وصلت إلى الخادم.";
        }
        if (queuedCount == 1) {
            return "الاتصال يعمل. بقيت نقطة واحدة تُرسل الآن.";
        }
        if (queuedCount == 2) {
            return "الاتصال يعمل. بقيت نقطتان تُرسلان الآن.";
        }
        // Counts from 3 to 10 take the plural noun form; 11 and above fall through to the singular
        // form, as with 12 points.
        if (queuedCount >= 3 && queuedCount <= 10) {
            return "الاتصال يعمل. بقيت " + queuedCount + " نقاط تُرسل الآن.";
        }
        return "الاتصال يعمل. بقيت " + queuedCount + " نقطة تُرسل الآن.";
    }

    /** [subscriptionEnded]: no retry can succeed, so say so (and that the saved points are sent once the
     *  subscription is renewed) instead of the generic copy. */
    public final String failed(int queuedCount, boolean subscriptionEnded) {
        // The ended subscription is checked before the queue-only case, so it wins whenever
        // subscriptionEnded is true.
        if (subscriptionEnded && queuedCount > 0) {
            return "لا يُرسل الموقع لأن اشتراك المدرسة في النظام انتهى. "
                    + "النقاط (" + queuedCount + ") محفوظة على الهاتف وتُرسل بعد تجديد الاشتراك.";
        }
        if (subscriptionEnded) {
            return "لا يُرسل الموقع لأن اشتراك المدرسة في النظام انتهى. راجع إدارة المدرسة.";
        }
        if (queuedCount > 0) {
            return "تعذّر الاتصال بالخادم الآن. النقاط (" + queuedCount + ") محفوظة على الهاتف "
                    + "وتُرسل تلقائياً عند عودة الاتصال.";
        }
        return "تعذّر الاتصال بالخادم الآن. النقاط تُحفظ على الهاتف وتُرسل تلقائياً عند عودة الاتصال.";
    }
}
