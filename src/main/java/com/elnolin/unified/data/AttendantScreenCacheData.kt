/*
 * Cached attendant screen state: owner, name, open rounds and checklist, all optional.
 */
package com.elnolin.unified.data

data class AttendantScreenCacheData(
    val owner: String? = null,
    val attendantName: String? = null,
    val rounds: List<OpenRoundEntry>? = null,
    val checklist: AttendantChecklistCache? = null
)
