/*
 * Core of the scrolling list. It fills two flag words with 3-bit change groups and, unless those
 * words show every group unchanged and F() is true, builds the list through four composer caches.
 * Each cache is rebuilt when a key passed to g reports true or when the slot holds the sentinel
 * n1.l_2.a. The results feed one another: measure goes into the y0.a_2 object and the modifier
 * chain, and everything reaches c8.y0_2.a. At the end the arguments are saved to the scope's d
 * field.
 */
package app.widget;

public abstract class ScrollContentBuilder {
    /**
     * typeCode bits 256, 512, 1024 and 2048 mark verticalAlignment, verticalArrangement,
     * horizontalAlignment and horizontalArrangement as defaulted, mChanged carries ten 3-bit
     * groups and sItemCount carries three.
     */
    public static final void composeScrollContent(z1.q_2 modifier, y0.v_2 state, x0.n0_2 contentPadding,
                                  boolean isVertical, u0.m0_2 flingBehavior,
                                  boolean reverseLayout, z1.c_2 verticalAlignment,
                                  x0.g_2 verticalArrangement, z1.h_2 horizontalAlignment,
                                  x0.e_2 horizontalArrangement, ec.c_2 content, n1.m_2 composer,
                                  int mChanged, int sItemCount, int typeCode) {
        n1.q_2 modifiedComposer = (n1.q_2) composer;

        modifiedComposer.Y(620764179);

        int changedConversion;
        // Each group the caller left at 0 is filled from g or h: 4, 32, 256 and so on when the
        // call returns true, and 2, 16, 128 otherwise.
        if ((mChanged & 0xe) == 0) {
            changedConversion = (modifiedComposer.g(modifier) ? 4 : 2) | mChanged;
        } else {
            changedConversion = mChanged;
        }
        if ((mChanged & 0x70) == 0) {
            changedConversion |= modifiedComposer.g(state) ? 32 : 16;
        }
        if ((mChanged & 0x380) == 0) {
            changedConversion |= modifiedComposer.g(contentPadding) ? 256 : 128;
        }
        if ((mChanged & 0x1c00) == 0) {
            // Group 0x1c00 is compared against the constant false, which matches Boolean.FALSE in
            // the key array further down.
            changedConversion |= modifiedComposer.h(false) ? 2048 : 1024;
        }
        if ((mChanged & 0xe000) == 0) {
            changedConversion |= modifiedComposer.h(isVertical) ? 16384 : 8192;
        }
        if ((mChanged & 0x70000) == 0) {
            changedConversion |= modifiedComposer.g(flingBehavior) ? 131072 : 65536;
        }
        if ((mChanged & 0x380000) == 0) {
            changedConversion |= modifiedComposer.h(reverseLayout) ? 1048576 : 524288;
        }
        // 12582912 is 0xC00000, so group 0x1c00000 is fixed at 6 with no comparison.
        changedConversion |= 12582912;

        int verticalAlignmentDefault = typeCode & 256;
        if (verticalAlignmentDefault != 0) {
            // A defaulted parameter gets both low bits of its group, as in 0x6000000, and masking
            // keeps only the lower one, so a default never blocks skipping.
            changedConversion |= 0x6000000;
        } else if ((mChanged & 0xe000000) == 0) {
            changedConversion |= modifiedComposer.g(verticalAlignment) ? 67108864 : 33554432;
        }
        int verticalArrangementDefault = typeCode & 512;
        if (verticalArrangementDefault != 0) {
            changedConversion |= 805306368;
        } else if ((mChanged & 0x70000000) == 0) {
            changedConversion |= modifiedComposer.g(verticalArrangement) ? 536870912 : 268435456;
        }
        int horizontalAlignmentDefault = typeCode & 1024;
        int changedConversion0;
        if (horizontalAlignmentDefault != 0) {
            // 6 and 48 are the second-word counterparts of 0x6000000 and 805306368 for the
            // defaulted horizontal parameters.
            changedConversion0 = sItemCount | 6;
        } else if ((sItemCount & 0xe) == 0) {
            changedConversion0 = sItemCount | (modifiedComposer.g(horizontalAlignment) ? 4 : 2);
        } else {
            changedConversion0 = sItemCount;
        }
        int horizontalArrangementDefault = typeCode & 2048;
        if (horizontalArrangementDefault != 0) {
            changedConversion0 |= 48;
        } else if ((sItemCount & 0x70) == 0) {
            changedConversion0 |= modifiedComposer.g(horizontalArrangement) ? 32 : 16;
        }
        if ((sItemCount & 0x380) == 0) {
            changedConversion0 |= modifiedComposer.i(content) ? 256 : 128;
        }

        // Skip when no argument changed since the last composition.
        if ((changedConversion & 0x5b6db6db) == 306783378 && (changedConversion0 & 731) == 146
                && modifiedComposer.F()) {
            // Reached only when the first word masks to 306783378 (0x12492492, the low bit of each
            // group from bit 1 to bit 28) and the second, under 731, masks to 146; a group holding
            // 4 or a set bit 0 leads to the else branch.
            modifiedComposer.S();
        } else {
            // The parameters are reassigned to null here, so the scope's d object at the end also
            // receives null for defaulted ones.
            if (verticalAlignmentDefault != 0) {

                verticalAlignment = null;

            }

            if (verticalArrangementDefault != 0) {

                verticalArrangement = null;

            }

            if (horizontalAlignmentDefault != 0) {

                horizontalAlignment = null;

            }

            if (horizontalArrangementDefault != 0) {

                horizontalArrangement = null;

            }

            modifiedComposer.X(-343736148);
            // Remember the current [content] lambda.
            n1.x0_2 contentLambda = n1.r_2.O(content, modifiedComposer);

            // First cache, keyed on state: it wraps the current content in a1.e0_2 and n1.c0_2
            // with policy n1.r0_2.P, passes that, state and a y0.b_2 whose a and b start at
            // Integer.MAX_VALUE into b1.k_2, and stores a property reference to the derived value.
            modifiedComposer.X(1157296644);
            boolean currentState = modifiedComposer.g(state);
            Object contentFactory = modifiedComposer.N();
            n1.r0_2 empty = n1.l_2.a;

            if (currentState || contentFactory == empty) {
                y0.b_2 viewportSize = new y0.b_2();
                viewportSize.a = n1.r_2.I(Integer.MAX_VALUE);
                viewportSize.b = n1.r_2.I(Integer.MAX_VALUE);
                n1.r0_2 policy = n1.r0_2.P;
                a1.e0_2 contentProvider = new a1.e0_2(contentLambda, 3);
                a5.d_2 updater = n1.g2_2.a;
                n1.c0_2 scopeContentProvider = new n1.c0_2(contentProvider, policy);
                b1.k_2 itemProvider = new b1.k_2(scopeContentProvider, state, viewportSize, 7);
                n1.c0_2 itemProviderState = new n1.c0_2(itemProvider, policy);
                // Property reference reading the current value of the derived item provider.
                contentFactory = new uc.j_2(0, 1, n1.k2_2.class, itemProviderState, "value", "getValue()Ljava/lang/Object;");
                modifiedComposer.j0(contentFactory);
            }
            modifiedComposer.s(false);
            // The slot is cast to lc.g_2, so it must hold the property reference built above.
            lc.g_2 measure = (lc.g_2) contentFactory;
            modifiedComposer.s(false);

            modifiedComposer.X(596174919);
            Boolean boxedVertical = isVertical;
            // Second cache: y0.c_2 is rebuilt when state or the boxed isVertical reports true
            // through g.
            modifiedComposer.X(511388516);
            currentState = modifiedComposer.g(state);
            boolean nextBounds = modifiedComposer.g(boxedVertical) | currentState;
            Object snapInfoCache = modifiedComposer.N();
            if (nextBounds || snapInfoCache == empty) {
                snapInfoCache = new y0.c_2(state, isVertical);
                modifiedComposer.j0(snapInfoCache);
            }
            modifiedComposer.s(false);
            a1.q0_2 snapInfo = (a1.q0_2) snapInfoCache;
            modifiedComposer.s(false);

            modifiedComposer.X(773894976);
            modifiedComposer.X(-492369756);
            // The third cache has no key, so its n1.y_2 is built only while the slot holds the
            // sentinel, yet its M field is written to state.y on every non-skipped pass.
            Object defaultVDef = modifiedComposer.N();
            if (defaultVDef == empty) {
                n1.y_2 scopeHolder = new n1.y_2(n1.r_2.x(modifiedComposer));
                modifiedComposer.j0(scopeHolder);
                defaultVDef = scopeHolder;
            }
            modifiedComposer.s(false);
            uc.e_2 coroutineScope = ((n1.y_2) defaultVDef).M;
            modifiedComposer.s(false);
            state.y = coroutineScope;

            modifiedComposer.X(183156450);

            // Each of the eight keys is passed to g with no early exit once one reports true.
            Object[] listener2 = {state, contentPadding, Boolean.FALSE, isVertical, verticalAlignment, horizontalAlignment, horizontalArrangement, verticalArrangement};

            modifiedComposer.X(-568225417);
            boolean blockScope = false;

            for (Object act : listener2) {
                blockScope |= modifiedComposer.g(act);
            }
            Object latestContent = modifiedComposer.N();
            if (blockScope || latestContent == empty) {
                latestContent = new y0.a_2(state, isVertical, contentPadding, measure, verticalArrangement, horizontalArrangement, verticalAlignment, horizontalAlignment);
                modifiedComposer.j0(latestContent);
            }
            modifiedComposer.s(false);
            ec.e_2 updatedContentProvider = (ec.e_2) latestContent;

            modifiedComposer.s(false);


            t0.d1_2 density = u0.i0_2.j(modifiedComposer);
            // Orientation selects both the u0.s0_2 value and whether t0.v_2.c (vertical) or
            // t0.v_2.b is appended to the modifier.
            u0.s0_2 aSorted = isVertical ? u0.s0_2.Vertical : u0.s0_2.Horizontal;

            // state.o and state.p are appended to the caller's modifier before c8.d1_2.a adds
            // measure, snapInfo, orientation and reverseLayout.
            z1.q_2 scrollModifier = c8.d1_2.a(modifier.j(state.o).j(state.p),
                    measure, snapInfo, aSorted, reverseLayout, modifiedComposer);
            z1.q_2 modifier2 = scrollModifier.j(aSorted == u0.s0_2.Vertical ? t0.v_2.c : t0.v_2.b);

            modifiedComposer.X(-1877443446);
            // Fourth cache: y0.d_2 is keyed on state and the constant 0.
            Integer beyondBoundsCount = 0;
            modifiedComposer.X(511388516);
            nextBounds = modifiedComposer.g(state) | modifiedComposer.g(beyondBoundsCount);
            Object snapBackInfo = modifiedComposer.N();
            if (nextBounds || snapBackInfo == empty) {
                snapBackInfo = new y0.d_2(state);
                modifiedComposer.j0(snapBackInfo);
            }
            modifiedComposer.s(false);
            y0.d_2 defaultNestedScrollDispatcher = (y0.d_2) snapBackInfo;
            modifiedComposer.s(false);

            a1.o_2 q0DefaultProvider = state.r;
            // The layout direction is read twice through l, and the second read yields true unless
            // the direction is Rtl and the list is horizontal, so a vertical list always gets
            // true.
            n1.l2_2 layoutDirectionLocal = u2.d1_2.k;
            // Scrolling is reversed only for horizontal lists in right-to-left layouts.
            c8.y0_2.a(measure,
                    androidx.compose.foundation.gestures.a_2.b(b8.v_2.a(modifier2, defaultNestedScrollDispatcher, q0DefaultProvider,
                            (n3.l_2) modifiedComposer.l(layoutDirectionLocal), aSorted, reverseLayout, modifiedComposer)
                            .j(density.d()), state, aSorted, density, reverseLayout,
                            (n3.l_2) modifiedComposer.l(layoutDirectionLocal) != n3.l_2.Rtl || aSorted == u0.s0_2.Vertical,
                            flingBehavior, state.f),
                    state.x, updatedContentProvider, modifiedComposer, 0);
        }

        n1.n1_2 scope = modifiedComposer.x();
        if (scope != null) {
            // The original mChanged, sItemCount and typeCode are passed along unchanged, so the
            // defaulted-parameter bits stay with the values.
            scope.d = new y0.k_2(
                modifier,
                state,
                contentPadding,
                isVertical,
                flingBehavior,
                reverseLayout,
                verticalAlignment,
                verticalArrangement,
                horizontalAlignment,
                horizontalArrangement,
                content,
                mChanged,
                sItemCount,
                typeCode);
        }
    }


}
