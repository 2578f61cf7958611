/*
 * Returns contentType applied to items[index]; an index outside items throws from List.get.
 */
package com.elnolin.unified.ui.attendant

class NfcStudentContentTypes(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
