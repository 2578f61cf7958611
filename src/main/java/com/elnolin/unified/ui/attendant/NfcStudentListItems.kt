/*
 * Returns key applied to items[index]; key must give a non-null value for every item.
 */
package com.elnolin.unified.ui.attendant

class NfcStudentListItems(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
