package com.elnolin.unified.data;

import java.util.List;

import rb.m_2;

import vb.d_2;

/**
 * Queued attendant actions; the reading, counting and claiming calls are scoped by the owner
 * string passed as mine.
 */
public interface PendingAttendantActionDao {
    Object claimLegacy(String mine, d_2<? super Integer> continuation);

    Object count(String mine, d_2<? super Integer> continuation);

    Object delete(long id, d_2<? super m_2> continuation);

    Object getAllInOrder(String mine, d_2<? super List<PendingAttendantAction>> continuation);

    Object insert(PendingAttendantAction pendingAttendantAction, d_2<? super Long> continuation);
}
