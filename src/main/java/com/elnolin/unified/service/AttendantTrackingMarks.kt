/*
 * Keeps in-memory marks for the current tracking run: when it started and, while uploads keep
 * failing, when the failure streak began, whether the latest failure was a network one, and when
 * the last failure happened. Every method is @Synchronized on the object, so updates and
 * snapshot() never interleave, and snapshot() copies all four fields together into an immutable
 * Snapshot for readers.
 */
package com.elnolin.unified.service

/**
 * 出车跟人（亲友端）：记下「当前这次出车」的起始时刻与"持续上传失败"状态。
 * **未持久化**——状态只存在于内存，不比「本次出车」长。
 */
object AttendantTrackingMarks {

    data class Snapshot(
        val startedAtMs: Long?,
        val uploadFailingSinceMs: Long?,
        val uploadFailureIsNetwork: Boolean,
        val lastUploadFailedAtMs: Long? = null,
    )

    /** 记本次出车起算。[resetFailures] 为 true 时清掉上次的失败记忆；为 false 时保留。 */
    @Synchronized
    fun onTrackingStart(startedAtMs: Long, resetFailures: Boolean) {
        this.startedAtMs = startedAtMs
        if (resetFailures) {
            uploadFailingSinceMs = null
            // With no failure recorded, uploadFailureIsNetwork rests at true, the same value
            // onTrackingStopped and onUploadOk restore.
            uploadFailureIsNetwork = true
            lastUploadFailedAtMs = null
        }
    }

    /** 跟踪停止：全部清空，下次启动按"首次"处理。 */
    @Synchronized
    fun onTrackingStopped() {
        startedAtMs = null
        uploadFailingSinceMs = null
        uploadFailureIsNetwork = true
        lastUploadFailedAtMs = null
    }

    @Synchronized
    fun onUploadFailed(nowMs: Long, isNetwork: Boolean) {
        // Only the first failure of a streak sets the start, so failures at 1000 and 5000 leave
        // uploadFailingSinceMs at 1000 while lastUploadFailedAtMs becomes 5000.
        if (uploadFailingSinceMs == null) uploadFailingSinceMs = nowMs
        uploadFailureIsNetwork = isNetwork
        lastUploadFailedAtMs = nowMs
    }

    /** 上传恢复：只清失败记忆、不动 startedAtMs。 */
    @Synchronized
    fun onUploadOk() {
        uploadFailingSinceMs = null
        uploadFailureIsNetwork = true
        lastUploadFailedAtMs = null
    }

    @Synchronized
    fun snapshot(): Snapshot = Snapshot(startedAtMs, uploadFailingSinceMs, uploadFailureIsNetwork, lastUploadFailedAtMs)

    private var startedAtMs: Long? = null
    private var uploadFailingSinceMs: Long? = null
    private var uploadFailureIsNetwork: Boolean = true
    private var lastUploadFailedAtMs: Long? = null
}
