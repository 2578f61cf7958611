/*
 * One parent notification record; every field is required, and createdAt is kept as a String.
 */
package com.elnolin.unified.data

data class ParentNotification(
    val id: Int,
    val type: String,
    val title: String,
    val body: String,
    val createdAt: String
)
