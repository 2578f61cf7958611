package com.elnolin.unified.ui.driver

/**
 * These are private to this file, so other files cannot read them.
 */
private const val BACKLOG_POLL_INTERVAL_MS = 30_000L
private const val BACKLOG_WARNING_THRESHOLD = 300
private const val MIN_DISTANCE_FOR_MANUAL_BEARING_METERS = 8.0f
private const val MIN_SPEED_FOR_BEARING_MPS = 0.7f
private const val ROSTER_POLL_INTERVAL_MS = 20_000L
private const val STATUS_POLL_INTERVAL_MS = 45_000L

val ISSUE_CATEGORIES: List<String> = listOf("عطل ميكانيكي", "تأخير", "ازدحام", "أخرى")
