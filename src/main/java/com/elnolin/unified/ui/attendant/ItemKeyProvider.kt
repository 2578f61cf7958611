/*
 * Turns a list index into a key by applying key to the item at that index.
 */
package com.elnolin.unified.ui.attendant

class ItemKeyProvider(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
