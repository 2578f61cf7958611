/*
 * Optional school name and logo URL, both null by default.
 */
package com.elnolin.unified.ui.driver

data class SchoolInfo(
    val schoolName: String? = null,
    val logoUrl: String? = null,
)
