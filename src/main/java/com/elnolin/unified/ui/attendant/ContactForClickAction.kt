package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.RosterStudent
import n1.x0_2

internal class ContactForClickAction(
    private val student: RosterStudent,
    private val contactForDelegate: x0_2
) : ec.a_2 {
    override fun invoke(): Any? {
        selectContact()
        return rb.m_2.a
    }

    /**
     * Each click sets contactFor to the student captured at construction, never to another one.
     */
    fun selectContact() {
        setContactFor(contactForDelegate, student)
    }
}
