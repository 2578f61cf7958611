/*
 * Request payload; constructing it with no arguments sets action to "schoolInfo".
 */
package com.elnolin.unified.data

data class SchoolInfoRequest(val action: String = "schoolInfo")
