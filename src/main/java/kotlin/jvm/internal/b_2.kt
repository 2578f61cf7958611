package kotlin.jvm.internal

import java.util.NoSuchElementException

// kind selects the source: 0 array, 1 iterator with leading elements to skip, 2 array-backed set, else indexed list
class b_2(
    val kind: Int,
    val target: Any?
) : MutableIterator<Any?>, fc.a_2 {
    var index: Int = 0

    constructor(array: Array<Any?>) : this(0, array)
    /**
     * The source's b becomes a count of leading elements to skip. They are consumed lazily by the
     * first hasNext or next call.
     */
    constructor(source: mc.b_2) : this(1, source.a.iterator()) {
        index = source.b
    }

    override fun hasNext(): Boolean = when (kind) {
        0 -> index < (target as Array<*>).size
        1 -> {
            val iterator = target as Iterator<*>
            while (index > 0 && iterator.hasNext()) {
                iterator.next()
                index--
            }
            iterator.hasNext()
        }
        2 -> index < (target as p1.b_2).M
        else -> index < (target as sb.d_2).b()
    }

    override fun next(): Any? = when (kind) {
        0 -> try {
            (target as Array<*>)[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so a failed next leaves the position unchanged and reports
            // NoSuchElementException, not the array exception.
            index--
            throw NoSuchElementException(e.message)
        }
        1 -> {
            val iterator = target as Iterator<*>
            while (index > 0 && iterator.hasNext()) {
                iterator.next()
                index--
            }
            iterator.next()
        }
        2 -> (target as p1.b_2).N[index++] as Any
        else -> {
            // Checking first makes exhaustion raise NoSuchElementException, as the Iterator
            // contract expects.
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            (target as sb.d_2).get(index++)
        }
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
