package com.elnolin.unified.ui.attendant

// Default content type: none for every item.
object NfcStudentPickVoid : (Any?) -> Nothing? {
    /**
     * Ignores item entirely; the declared type Nothing? allows only null.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
