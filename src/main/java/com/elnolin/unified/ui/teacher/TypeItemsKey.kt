/*
 * Returns key's value for the type entry found at a lazy-list index.
 */
package com.elnolin.unified.ui.teacher

class TypeItemsKey(
    private val key: Function1<Map.Entry<String, String>, Any>,
    private val types: List<Map.Entry<String, String>>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key(types[index])
}
