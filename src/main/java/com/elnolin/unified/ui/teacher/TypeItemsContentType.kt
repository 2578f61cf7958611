/*
 * Applies contentType to the type entry at a lazy-list index, giving each row its content type.
 */
package com.elnolin.unified.ui.teacher

class TypeItemsContentType(
    private val contentType: Function1<Map.Entry<String, String>, Any?>,
    private val types: List<Map.Entry<String, String>>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType(types[index])
}
