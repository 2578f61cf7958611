/*
 * Keeps composable content in singleton objects so every caller reads the same instances.
 * AttendantScreenKt holds sixty-two mutable fields. Each is initialized, when that object is first
 * used, to the result of b_2 called with an integer key, one of the AttendantScreenLambda objects
 * and false, and each has a getter that returns the field's current value. QrScannerScreenKt
 * instead defines two objects that implement f_2 directly. Each takes an untyped three-argument
 * call, casts the arguments, and then either lets the composer skip or draws one fixed Arabic
 * label through p8_2.b.
 */
package com.elnolin.unified.ui.attendant

import ec.e_2
import ec.f_2
import k1.p8_2
import n1.m_2
import n1.q_2
import app.compose.b_2
import x0.s0_2

/**
 * Acts only as a namespace with no fields of its own; each nested object is a separate singleton
 * that is initialized independently on its first access.
 */
object ComposableSingletons {

    /**
     * Field numbers and the numbers of the lambda objects they reference do not line up (lambda_2
     * uses AttendantScreenLambda12 and lambda_10 uses AttendantScreenLambda2), so find a field's
     * content by the object it names, not by its index.
     */
    object AttendantScreenKt {
        @JvmField var lambda_1: f_2 = b_2(1154946031, AttendantScreenLambda1, false)
        /**
         * Reads the field at call time instead of caching it, so the getter reflects any
         * reassignment of lambda_1.
         */
        internal fun getLambda_1(): f_2 = lambda_1
        @JvmField var lambda_2: f_2 = b_2(1270910577, AttendantScreenLambda12, false)
        internal fun getLambda_2(): f_2 = lambda_2
        /**
         * This is the first e_2 entry. The f_2 and e_2 fields are interleaved, so getLambda_3
         * returns a different function type from getLambda_1, and a caller must pick the getter
         * whose type matches its slot.
         */
        @JvmField var lambda_3: e_2 = b_2(-1847554059, AttendantScreenLambda23, false)
        internal fun getLambda_3(): e_2 = lambda_3
        @JvmField var lambda_4: e_2 = b_2(-1789571786, AttendantScreenLambda34, false)
        internal fun getLambda_4(): e_2 = lambda_4
        @JvmField var lambda_5: f_2 = b_2(-1074847357, AttendantScreenLambda45, false)
        internal fun getLambda_5(): f_2 = lambda_5
        @JvmField var lambda_6: f_2 = b_2(-574644799, AttendantScreenLambda56, false)
        internal fun getLambda_6(): f_2 = lambda_6
        @JvmField var lambda_7: e_2 = b_2(-1757562435, AttendantScreenLambda60, false)
        internal fun getLambda_7(): e_2 = lambda_7
        @JvmField var lambda_8: e_2 = b_2(-1257359877, AttendantScreenLambda61, false)
        internal fun getLambda_8(): e_2 = lambda_8
        @JvmField var lambda_9: f_2 = b_2(921636495, AttendantScreenLambda62, false)
        internal fun getLambda_9(): f_2 = lambda_9
        @JvmField var lambda_10: f_2 = b_2(-751953391, AttendantScreenLambda2, false)
        internal fun getLambda_10(): f_2 = lambda_10
        @JvmField var lambda_11: e_2 = b_2(1232305557, AttendantScreenLambda3, false)
        internal fun getLambda_11(): e_2 = lambda_11
        @JvmField var lambda_12: e_2 = b_2(395510614, AttendantScreenLambda4, false)
        internal fun getLambda_12(): e_2 = lambda_12
        @JvmField var lambda_13: f_2 = b_2(1374394641, AttendantScreenLambda5, false)
        internal fun getLambda_13(): f_2 = lambda_13
        @JvmField var lambda_14: f_2 = b_2(1623673042, AttendantScreenLambda6, false)
        internal fun getLambda_14(): f_2 = lambda_14
        @JvmField var lambda_15: f_2 = b_2(-1365779029, AttendantScreenLambda7, false)
        internal fun getLambda_15(): f_2 = lambda_15
        @JvmField var lambda_16: e_2 = b_2(2050043237, AttendantScreenLambda8, false)
        internal fun getLambda_16(): e_2 = lambda_16
        @JvmField var lambda_17: e_2 = b_2(393036996, AttendantScreenLambda9, false)
        internal fun getLambda_17(): e_2 = lambda_17
        @JvmField var lambda_18: f_2 = b_2(-1256483819, AttendantScreenLambda10, false)
        internal fun getLambda_18(): f_2 = lambda_18
        @JvmField var lambda_19: e_2 = b_2(-379458996, AttendantScreenLambda11, false)
        internal fun getLambda_19(): e_2 = lambda_19
        @JvmField var lambda_20: f_2 = b_2(1459412166, AttendantScreenLambda13, false)
        internal fun getLambda_20(): f_2 = lambda_20
        @JvmField var lambda_21: f_2 = b_2(1968190980, AttendantScreenLambda14, false)
        internal fun getLambda_21(): f_2 = lambda_21
        @JvmField var lambda_22: e_2 = b_2(131266719, AttendantScreenLambda15, false)
        internal fun getLambda_22(): e_2 = lambda_22
        @JvmField var lambda_23: e_2 = b_2(385656126, AttendantScreenLambda16, false)
        internal fun getLambda_23(): e_2 = lambda_23
        @JvmField var lambda_24: e_2 = b_2(-238246359, AttendantScreenLambda17, false)
        internal fun getLambda_24(): e_2 = lambda_24
        @JvmField var lambda_25: e_2 = b_2(-1578115566, AttendantScreenLambda18, false)
        internal fun getLambda_25(): e_2 = lambda_25
        @JvmField var lambda_26: f_2 = b_2(-133559770, AttendantScreenLambda19, false)
        internal fun getLambda_26(): f_2 = lambda_26
        @JvmField var lambda_27: f_2 = b_2(-1023609407, AttendantScreenLambda20, false)
        internal fun getLambda_27(): f_2 = lambda_27
        @JvmField var lambda_28: f_2 = b_2(-48786469, AttendantScreenLambda21, false)
        internal fun getLambda_28(): f_2 = lambda_28
        @JvmField var lambda_29: e_2 = b_2(952034600, AttendantScreenLambda22, false)
        internal fun getLambda_29(): e_2 = lambda_29
        @JvmField var lambda_30: e_2 = b_2(-446759765, AttendantScreenLambda24, false)
        internal fun getLambda_30(): e_2 = lambda_30
        @JvmField var lambda_31: f_2 = b_2(1188916265, AttendantScreenLambda25, false)
        internal fun getLambda_31(): f_2 = lambda_31
        @JvmField var lambda_32: f_2 = b_2(916861671, AttendantScreenLambda26, false)
        internal fun getLambda_32(): f_2 = lambda_32
        @JvmField var lambda_33: e_2 = b_2(1520337891, AttendantScreenLambda27, false)
        internal fun getLambda_33(): e_2 = lambda_33
        @JvmField var lambda_34: e_2 = b_2(1384310594, AttendantScreenLambda28, false)
        internal fun getLambda_34(): e_2 = lambda_34
        @JvmField var lambda_35: f_2 = b_2(-1003301185, AttendantScreenLambda29, false)
        internal fun getLambda_35(): f_2 = lambda_35
        @JvmField var lambda_36: f_2 = b_2(-1217043271, AttendantScreenLambda30, false)
        internal fun getLambda_36(): f_2 = lambda_36
        @JvmField var lambda_37: f_2 = b_2(1247219319, AttendantScreenLambda31, false)
        internal fun getLambda_37(): f_2 = lambda_37
        @JvmField var lambda_38: e_2 = b_2(-853809805, AttendantScreenLambda32, false)
        internal fun getLambda_38(): e_2 = lambda_38
        @JvmField var lambda_39: e_2 = b_2(378321490, AttendantScreenLambda33, false)
        internal fun getLambda_39(): e_2 = lambda_39
        @JvmField var lambda_40: e_2 = b_2(1610452785, AttendantScreenLambda35, false)
        internal fun getLambda_40(): e_2 = lambda_40
        @JvmField var lambda_41: e_2 = b_2(-1180102038, AttendantScreenLambda36, false)
        internal fun getLambda_41(): e_2 = lambda_41
        @JvmField var lambda_42: e_2 = b_2(1782066057, AttendantScreenLambda37, false)
        internal fun getLambda_42(): e_2 = lambda_42
        @JvmField var lambda_43: f_2 = b_2(-1632860263, AttendantScreenLambda38, false)
        internal fun getLambda_43(): f_2 = lambda_43
        @JvmField var lambda_44: f_2 = b_2(822551127, AttendantScreenLambda39, false)
        internal fun getLambda_44(): f_2 = lambda_44
        @JvmField var lambda_45: e_2 = b_2(-2024793261, AttendantScreenLambda40, false)
        internal fun getLambda_45(): e_2 = lambda_45
        @JvmField var lambda_46: e_2 = b_2(1350396082, AttendantScreenLambda41, false)
        internal fun getLambda_46(): e_2 = lambda_46
        @JvmField var lambda_47: e_2 = b_2(430618129, AttendantScreenLambda42, false)
        internal fun getLambda_47(): e_2 = lambda_47
        @JvmField var lambda_48: e_2 = b_2(1827236050, AttendantScreenLambda43, false)
        internal fun getLambda_48(): e_2 = lambda_48
        @JvmField var lambda_49: e_2 = b_2(-1552280685, AttendantScreenLambda44, false)
        internal fun getLambda_49(): e_2 = lambda_49
        @JvmField var lambda_50: e_2 = b_2(-1977117994, AttendantScreenLambda46, false)
        internal fun getLambda_50(): e_2 = lambda_50
        @JvmField var lambda_51: e_2 = b_2(-1849568630, AttendantScreenLambda47, false)
        internal fun getLambda_51(): e_2 = lambda_51
        @JvmField var lambda_52: e_2 = b_2(-2096329459, AttendantScreenLambda48, false)
        internal fun getLambda_52(): e_2 = lambda_52
        @JvmField var lambda_53: e_2 = b_2(-585674927, AttendantScreenLambda49, false)
        internal fun getLambda_53(): e_2 = lambda_53
        /**
         * lambda_54 through lambda_58 form the longest unbroken run of f_2 fields. Changing a
         * field's type here also means changing its getter's return type, or the getter stops
         * compiling.
         */
        @JvmField var lambda_54: f_2 = b_2(-382203648, AttendantScreenLambda50, false)
        internal fun getLambda_54(): f_2 = lambda_54
        @JvmField var lambda_55: f_2 = b_2(1004744426, AttendantScreenLambda51, false)
        internal fun getLambda_55(): f_2 = lambda_55
        @JvmField var lambda_56: f_2 = b_2(481211132, AttendantScreenLambda52, false)
        internal fun getLambda_56(): f_2 = lambda_56
        @JvmField var lambda_57: f_2 = b_2(1689339346, AttendantScreenLambda53, false)
        internal fun getLambda_57(): f_2 = lambda_57
        @JvmField var lambda_58: f_2 = b_2(1632474000, AttendantScreenLambda54, false)
        internal fun getLambda_58(): f_2 = lambda_58
        @JvmField var lambda_59: e_2 = b_2(1657320076, AttendantScreenLambda55, false)
        internal fun getLambda_59(): e_2 = lambda_59
        @JvmField var lambda_60: e_2 = b_2(-518596245, AttendantScreenLambda57, false)
        internal fun getLambda_60(): e_2 = lambda_60
        @JvmField var lambda_61: f_2 = b_2(-993417822, AttendantScreenLambda58, false)
        internal fun getLambda_61(): f_2 = lambda_61
        /**
         * This is the last entry. Adding another takes a new field, a matching getter and a lambda
         * object, with the same type on both declarations.
         */
        @JvmField var lambda_62: f_2 = b_2(-244117927, AttendantScreenLambda59, false)
        internal fun getLambda_62(): f_2 = lambda_62
    }

    /**
     * Unlike AttendantScreenKt, these entries are not wrapped by b_2 and carry no integer key: the
     * content objects below are themselves the f_2 values.
     */
    object QrScannerScreenKt {
        /**
         * Both content objects have the same body apart from the label string, so any change to
         * the skip check or to the p8_2.b arguments has to be made in both.
         */
        internal object QrScannerButtonContent : f_2 {
            /**
             * This is the entry point reached through the f_2 interface. A null or wrongly typed
             * scope or composer fails its cast with an exception. The third argument may be any
             * Number, so a Long 16L becomes the Int 16 before the typed overload runs.
             */
            override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
                invoke(o as s0_2, o1 as m_2, (o2 as Number).toInt())
                // The typed overload returns nothing, so Unit is returned to satisfy the Any?
                // result of the interface method.
                return Unit
            }

            /**
             * Tracing the bit check: changed = 16 gives 16 and 17 = 16 and may skip, and changed =
             * 18 also gives 16. changed = 17 gives 17 and changed = 0 gives 0, so both of those
             * always draw.
             */
            fun invoke(scope: s0_2, composer: m_2, changed: Int) {
                // Nothing changed: let the composer skip this group when it can
                if ((changed and 17) == 16) {
                    // This assumes the composer is a q_2. Any other m_2 throws ClassCastException
                    // here, but only on the skip path, because the drawing path never casts.
                    val composerImpl = composer as q_2
                    // When F() returns false, execution falls through and the label is drawn even
                    // though the change bits matched.
                    if (composerImpl.F()) {
                        composerImpl.S()
                        return
                    }
                }
                // Only the label text and the composer vary between the two objects. Every other
                // argument is a fixed constant, so p8_2.b receives the same 6, 0 and 131070 on
                // every call.
                p8_2.b(
                    "رجوع", null, 0L,
                    0L, null, 0L, null,
                    0L, 0, false,
                    0, 0, null,
                    null, composer, 6, 0,
                    131070
                )
            }
        }

        /**
         * Kept as a separate singleton so this label has its own stable f_2 instance that callers
         * can pass by reference, distinct from QrScannerButtonContent.
         */
        internal object QrScannerTextButtonContent : f_2 {
            override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
                invoke(o as s0_2, o1 as m_2, (o2 as Number).toInt())
                return Unit
            }

            /**
             * Follows the same skip-or-draw flow as QrScannerButtonContent.invoke. For example,
             * changed = 16 with F() returning true returns early, and nothing is drawn.
             */
            fun invoke(scope: s0_2, composer: m_2, changed: Int) {
                // Nothing changed: let the composer skip this group when it can
                if ((changed and 17) == 16) {
                    val composerImpl = composer as q_2
                    if (composerImpl.F()) {
                        composerImpl.S()
                        return
                    }
                }
                // Uses the same call shape as in QrScannerButtonContent, with this object's own
                // Arabic label as the first argument.
                p8_2.b(
                    "إغلاق", null, 0L,
                    0L, null, 0L, null,
                    0L, 0, false,
                    0, 0, null,
                    null, composer, 6, 0,
                    131070
                )
            }
        }
    }
}
