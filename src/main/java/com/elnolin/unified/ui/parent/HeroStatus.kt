/*
 * Bundles context and text strings with a HeroTone into one comparable value.
 */
package com.elnolin.unified.ui.parent

data class HeroStatus(
    val context: String,
    val text: String,
    val tone: HeroTone,
)
