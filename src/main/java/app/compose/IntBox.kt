/*
 * Holds one mutable Int; toString shows it with the hex hash code.
 */
package app.compose

/**
 * Mutable int holder.
 */
class IntBox {
    var element = 0
    override fun toString(): String = "IntRef(element = $element)@${hashCode().toString(16)}"
}
