/*
 * Groups the string codes PICKUP, DROPOFF and MARK_ALL as constants; the private constructor
 * leaves INSTANCE as the only object.
 */
package com.elnolin.unified.data;

public final class PendingActionType {
    public static final int $stable = 0;
    public static final String DROPOFF = "DROPOFF";
    public static final PendingActionType INSTANCE = new PendingActionType();
    public static final String MARK_ALL = "MARK_ALL";
    public static final String PICKUP = "PICKUP";

    private PendingActionType() {
    }
}
