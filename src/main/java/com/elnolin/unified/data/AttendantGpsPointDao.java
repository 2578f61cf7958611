package com.elnolin.unified.data;

import java.util.List;

import rb.Unit;

import vb.Continuation;

/**
 * Every method except insertAll and deleteByIds is scoped by a kind and target pair. Kind takes an
 * AttendantGpsKind value.
 */
public interface AttendantGpsPointDao {
    Object insertAll(List<AttendantGpsPointRecord> rows, Continuation<? super Unit> $completion);

    Object count(String kind, String target, Continuation<? super Integer> $completion);

    Object oldestBatch(String kind, String target, String afterUuid, int limit, Continuation<? super List<AttendantGpsPointRecord>> $completion);

    /**
     * This takes only ids, so it is not limited to one kind and target pair.
     */
    Object deleteByIds(List<Long> ids, Continuation<? super Integer> $completion);

    Object trim(String kind, String target, int keep, Continuation<? super Integer> $completion);

    Object deleteAllExcept(String kind, String target, Continuation<? super Integer> $completion);

    Object deleteTarget(String kind, String target, Continuation<? super Integer> $completion);
}
