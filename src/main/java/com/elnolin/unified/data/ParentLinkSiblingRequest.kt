/*
 * Sibling-link request whose action defaults to "parentLinkSibling"; the other four fields must be
 * supplied.
 */
package com.elnolin.unified.data

data class ParentLinkSiblingRequest(
    val action: String = "parentLinkSibling",
    val studentId: String,
    val parentToken: String,
    val siblingNationalId: String,
    val siblingPassword: String
)
