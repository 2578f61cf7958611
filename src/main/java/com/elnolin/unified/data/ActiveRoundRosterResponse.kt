/*
 * Describes the driver's active round. Every field has a default: active is false and all others
 * are null.
 */
package com.elnolin.unified.data

data class ActiveRoundRosterResponse(
    val active: Boolean = false,
    val checklist: String? = null,
    val roundCode: String? = null,
    val type: String? = null,
    val alias: String? = null,
    val roster: List<RoundRosterStudent>? = null,
    val route: DriverRouteInfo? = null,
    val error: String? = null
)
