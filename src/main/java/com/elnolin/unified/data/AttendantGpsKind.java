package com.elnolin.unified.data;

/** Kind values for attendant GPS points. */
public final class AttendantGpsKind {
    /**
     * Pass one of these as the kind argument to AttendantGpsPointDao.
     */
    public static final String ROUND = "round";
    public static final String SPECIAL = "special";
    public static final AttendantGpsKind INSTANCE = new AttendantGpsKind();

    private AttendantGpsKind() {}
}
