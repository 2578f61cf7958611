/*
 * Emits three menu entries, for add child, change password and logout, each through j4_2.c with a
 * pair of fixed lambdas from ComposableSingletons$ParentScreenKt. Each entry's click handler first
 * calls StatusScreen$lambda$163 with showMenu and false, then its own callback. All three entries
 * repeat the same steps. A handler is read with N() and is rebuilt and stored with j0 only when
 * g() reports a change in its callback or N() returned n1.l_2.a.
 */
package com.elnolin.unified.ui.parent

import k1.j4_2
import n1.x0_2
import x0.v_2

internal class StatusMenuItemsContent(
    private val onAddChild: () -> Unit,
    private val onChangePassword: () -> Unit,
    private val onLogout: () -> Unit,
    private val showMenu: x0_2
) : (v_2, n1.m_2, Int) -> Unit {
    override fun invoke(dropdown: v_2, composerAny: n1.m_2, flags: Int) {
        if ((flags and 0x11) == 0x10 && (composerAny as n1.q_2).F()) {
            composerAny.S()
            return
        }
        val lambda28 = `ComposableSingletons$ParentScreenKt`.lambda_28
        val composer = composerAny as n1.q_2
        composer.X(-369464250)
        // Labels lambda_28 and lambda_29 are fixed, so only the click handler varies, keyed on
        // onAddChild.
        val changed = composer.g(onAddChild)
        val onAddChild2 = onAddChild
        val menuState = showMenu
        var obj = composer.N()
        if (changed || obj == n1.l_2.a) {
            obj = {
                `StatusScreen$lambda$163`(menuState, false)
                onAddChild2.invoke()
            }
            composer.j0(obj)
        }
        composer.s(false)
        val clickAction = obj as () -> Unit
        val lambda29 = `ComposableSingletons$ParentScreenKt`.lambda_29

        // The ints 3078 and 500 and the null and false slots are the same for all three entries.
        // The entries differ only in their lambdas, their handler and the int given to X.
        j4_2.c(
            lambda28,
            clickAction,
            null,
            lambda29,
            false,
            null,
            null,
            null,
            composer,
            3078,
            500
        )
        val lambda30 = `ComposableSingletons$ParentScreenKt`.lambda_30
        composer.X(-369454196)
        val changed2 = composer.g(onChangePassword)
        val onChangePassword2 = onChangePassword
        val menuState2 = showMenu
        var obj2 = composer.N()
        if (changed2 || obj2 == n1.l_2.a) {
            obj2 = {
                `StatusScreen$lambda$163`(menuState2, false)
                onChangePassword2.invoke()
            }
            composer.j0(obj2)
        }
        composer.s(false)
        val clickAction2 = obj2 as () -> Unit
        val lambda31 = `ComposableSingletons$ParentScreenKt`.lambda_31

        // Change-password entry, keyed on onChangePassword alone.
        j4_2.c(
            lambda30,
            clickAction2,
            null,
            lambda31,
            false,
            null,
            null,
            null,
            composer,
            3078,
            500
        )
        val lambda32 = `ComposableSingletons$ParentScreenKt`.lambda_32
        composer.X(-369444124)
        val changed3 = composer.g(onLogout)
        val onLogout2 = onLogout
        val menuState3 = showMenu
        var obj3 = composer.N()
        if (changed3 || obj3 == n1.l_2.a) {
            obj3 = {
                `StatusScreen$lambda$163`(menuState3, false)
                onLogout2.invoke()
            }
            composer.j0(obj3)
        }
        composer.s(false)
        val clickAction3 = obj3 as () -> Unit
        val lambda33 = `ComposableSingletons$ParentScreenKt`.lambda_33

        // Logout entry. Its handler also calls StatusScreen$lambda$163 before onLogout, in the
        // same order as the other two entries.
        j4_2.c(
            lambda32,
            clickAction3,
            null,
            lambda33,
            false,
            null,
            null,
            null,
            composer,
            3078,
            500
        )
    }
}
