/*
 * Each menu item gets a click callback that is built once, stored through q.j0 and reused when
 * q.N() returns something other than n1.l_2.a. The NFC callback is also rebuilt whenever
 * q.g(onNfcLinkModeChange) is true. The reorder item is always emitted, the NFC item is skipped
 * when nfcStatus is UNAVAILABLE, and the release item is emitted only when canRelease is true.
 * Every companion action first closes the menu with setShowMenu(false) and only then changes
 * reorder mode, calls onNfcLinkModeChange(true) or opens the release confirmation.
 */
package com.elnolin.unified.ui.attendant

import ec.e_2
import k1.j4_2
import n1.x0_2

/**
 * Dropdown menu items of the round attendance screen: reorder, NFC link mode and release round.
 */
internal class RoundAttendanceDropdownContent(
    private val reorderAllowed: Boolean,
    private val nfcStatus: NfcStatus,
    private val onNfcLinkModeChange: ec.c_2,
    private val canRelease: Boolean,
    private val isBusy: Boolean,
    private val showMenuDelegate: x0_2,
    private val reorderModeDelegate: x0_2,
    private val showReleaseConfirmDelegate: x0_2
) : ec.f_2 {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        invoke(o as x0.v_2, o1 as n1.m_2, (o2 as Number).toInt())
        return rb.m_2.a
    }

    fun invoke(
        DropdownMenu: x0.v_2,
        m: n1.m_2,
        i: Int
    ) {
        // Bits 0 and 4 are tested: i = 16 with q.F() true returns after q.S(), while i = 17 (16
        // and 1 set) or i = 0 always renders the items.
        if ((i and 0x11) == 16) {
            val q = m as n1.q_2
            if (q.F()) {
                q.S()
                return
            }
        }
        // reorderAllowed feeds the label, the icon and the fifth j4_2.c argument, the same
        // position that receives enabled for the release item.
        val reorderLabel = v1.g_2.b(m, 931248056, RoundAttendanceReorderLabel(reorderAllowed))
        val q = m as n1.q_2
        q.X(-282094644)
        val showMenu = showMenuDelegate
        val reorderMode = reorderModeDelegate
        var fn = q.N()
        // A single sentinel reference is shared by all three comparisons below.
        val empty = n1.l_2.a
        if (fn === empty) {
            // Tag 0 selects the reorder action of RoundAttendanceActionPair, and tag 1 selects the
            // release action further down; both capture showMenuDelegate first.
            fn = RoundAttendanceActionPair(
                showMenu,
                reorderMode,
                0
            )
            q.j0(fn)
        }
        val onReorderClick = fn as ec.a_2
        q.s(false)
        j4_2.c(
            reorderLabel,
            onReorderClick,
            null,
            v1.g_2.b(q, -314188101, RoundAttendanceReorderIcon(reorderAllowed)),
            reorderAllowed,
            null,
            null,
            null,
            q,
            3126,
            468
        )
        q.X(-282089360)
        // Any status other than UNAVAILABLE shows the item, so adding a new NfcStatus value shows
        // it by default.
        if (nfcStatus != NfcStatus.UNAVAILABLE) {
            val singletons = `ComposableSingletons$AttendantScreenKt`.INSTANCE
            val nfcLabel: e_2 = singletons.`getLambda_49$Madrasti_directRelease`()
            q.X(-282079341)
            val changed = q.g(onNfcLinkModeChange)
            val onNfc = onNfcLinkModeChange
            val showMenu2 = showMenuDelegate
            var fn1 = q.N()
            // The callback depends on onNfcLinkModeChange, so a changed handler forces a new
            // AttendantNotificationActionProvider with tag 1 instead of reusing the stored one.
            if (changed || fn1 === empty) {
                val fn2 = AttendantNotificationActionProvider(
                    onNfc,
                    1,
                    showMenu2
                )
                fn1 = fn2
                q.j0(fn2)
            }
            val onNfcClick = fn1 as ec.a_2
            q.s(false)
            j4_2.c(
                nfcLabel,
                onNfcClick,
                null,
                singletons.`getLambda_50$Madrasti_directRelease`(),
                false,
                null,
                null,
                null,
                q,
                3078,
                500
            )
        }
        // Runs whether or not the NFC branch ran, matching the q.X call placed before the
        // nfcStatus check.
        q.s(false)
        if (canRelease) {
            // While isBusy is true the release item is still shown when canRelease holds, but it
            // receives false in the enabled position.
            val enabled = !isBusy
            val singletons = `ComposableSingletons$AttendantScreenKt`.INSTANCE
            val releaseLabel: e_2 = singletons.`getLambda_51$Madrasti_directRelease`()
            q.X(-282063533)
            val showMenu2 = showMenuDelegate
            val showReleaseConfirm = showReleaseConfirmDelegate
            var fn3 = q.N()
            if (fn3 === empty) {
                val fn4 = RoundAttendanceActionPair(
                    showMenu2,
                    showReleaseConfirm,
                    1
                )
                fn3 = fn4
                q.j0(fn4)
            }
            val onReleaseClick = fn3 as ec.a_2
            q.s(false)
            j4_2.c(
                releaseLabel,
                onReleaseClick,
                null,
                singletons.`getLambda_52$Madrasti_directRelease`(),
                enabled,
                null,
                null,
                null,
                q,
                3126,
                468
            )
        }
    }

    companion object {
        /**
         * Order is menu first, reorder second: with showMenu true and reorderMode false, the end
         * state is showMenu false and reorderMode true.
         */
        @JvmStatic
        fun startReorder(showMenu: x0_2, reorderMode: x0_2): rb.m_2 {
            setShowMenu(showMenu, false)
            setReorderMode(reorderMode, true)
            return rb.m_2.a
        }

        /**
         * Passes only true, so this path can turn link mode on but never off.
         */
        @JvmStatic
        fun enableNfcLinkMode(onNfcLinkModeChange: ec.c_2, showMenu: x0_2): rb.m_2 {
            setShowMenu(showMenu, false)
            onNfcLinkModeChange.invoke(true)
            return rb.m_2.a
        }

        /**
         * Hides the menu and raises the release confirmation flag, which ReleaseDismissContent and
         * ReleaseRoundButtonContent later lower.
         */
        @JvmStatic
        fun openReleaseConfirm(showMenu: x0_2, showReleaseConfirm: x0_2): rb.m_2 {
            setShowMenu(showMenu, false)
            setShowReleaseConfirm(showReleaseConfirm, true)
            return rb.m_2.a
        }
    }
}
