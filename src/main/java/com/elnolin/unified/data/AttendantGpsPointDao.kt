package com.elnolin.unified.data

/**
 * Every method except insertAll, oldestBatch and deleteByIds is scoped by a kind and target pair;
 * oldestBatch is scoped by the owner as well. Kind takes an AttendantGpsKind value.
 */
interface AttendantGpsPointDao {
    suspend fun insertAll(rows: List<AttendantGpsPointRecord>)

    suspend fun count(kind: String, target: String): Int

    suspend fun oldestBatch(owner: String, kind: String, target: String, limit: Int): List<AttendantGpsPointRecord>

    /**
     * This takes only ids, so it is not limited to one kind and target pair.
     */
    suspend fun deleteByIds(ids: List<Long>): Int

    suspend fun trim(kind: String, target: String, keep: Int): Int

    suspend fun deleteAllExcept(kind: String, target: String): Int

    suspend fun deleteTarget(kind: String, target: String): Int

    /** Stores the points, then keeps at most [maxPending] of each of their targets. */
    suspend fun insertAtomically(points: List<AttendantGpsPointRecord>, maxPending: Int) {
        insertAll(points)
        points.map { it.kind to it.targetId }.distinct().forEach { (kind, target) -> trim(kind, target, maxPending) }
    }
}
