/*
 * Holds the Arabic title, button label and body lines of the session-ended notice. body always
 * appends the shared CAUSES sentence. savedPoints and openShift return null when they have nothing
 * to add, so a caller can show only the lines that are non-null.
 */
package com.elnolin.unified.ui.driver;

/** Every session-ended line. */
public final class SessionEndedTexts {
    public static final int $stable = 0;

    public static final String TITLE = "انتهت الجلسة على هذا الهاتف";

    public static final String BUTTON = "تسجيل الدخول من جديد";

    /**
     * One list of possible causes is appended to both body variants, so the two wordings cannot
     * drift apart.
     */
    private static final String CAUSES =
        "قد يكون السبب: الدخول بالحساب نفسه على هاتف آخر، أو تغيير كلمة المرور، أو تعديل الحساب أو إيقافه من إدارة المدرسة.";

    public static final SessionEndedTexts INSTANCE = new SessionEndedTexts();

    private SessionEndedTexts() {}

    public final String body(boolean unregistered) {
        if (unregistered)
            return "توقّف إرسال موقع الباص من هذا الهاتف لأن الحساب لم يعد مسجّلاً عليه. " + CAUSES;
        else
            return "لم يعد هذا الحساب مسجّلاً على هذا الهاتف. " + CAUSES;
    }

    /** What survives — null when nothing is pending. */
    public final String savedPoints(int pendingPoints) {
        // A zero or negative count yields null rather than a line saying no points are saved.
        if (pendingPoints > 0)
            return "النقاط المحفوظة على هذا الهاتف (" + pendingPoints + ") لا تضيع: تُرسل بعد الدخول بالحساب نفسه.";
        else return null;
    }

    /** Null when no shift was open when the session ended. */
    public final String openShift(boolean busDayOpen) {
        if (busDayOpen)
            return "كان الدوام مفتوحاً عند انتهاء الجلسة. سجّل الدخول لمتابعته من هذا الهاتف إن كان ما زال مفتوحاً، أو راجع إدارة المدرسة.";
        else return null;
    }
}
