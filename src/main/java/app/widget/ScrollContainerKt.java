/*
 * Two entry points, one vertical and one horizontal, that build a dirty word of 3-bit change
 * groups, resolve defaults and call ScrollContentBuilder.composeScrollContent with isVertical set
 * to true or false. When the masked word matches the unchanged pattern and F() is true, only S()
 * runs. Each one ends by storing its arguments in the scope's d field.
 */
package app.widget;

public abstract class ScrollContainerKt {
    public static final void scrollContainer(z1.q_2 modifier, y0.v_2 state, x0.n0_2 contentPadding, x0.g_2 verticalArrangement, z1.c_2 verticalAlignment, u0.m0_2 flingBehavior, boolean reverseLayout, ec.c_2 content, n1.m_2 composer, int changed, int defaultFlags) {
        n1.q_2 trackedComposer = (n1.q_2) composer;
        trackedComposer.Y(-740714857);
        int dirty;
        // If the caller left the modifier group 0xe at 0, g chooses between 4 and 2.
        if ((changed & 0xe) == 0) {
            dirty = (trackedComposer.g(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        dirty |= 0x10;
        int paddingDefault = defaultFlags & 4;
        x0.n0_2 padding = contentPadding;
        if (paddingDefault != 0) {
            // A defaulted padding sets its group to 0x180, and masking reduces this to its low
            // bit, so it does not block skipping.
            dirty |= 0x180;
        } else if ((changed & 0x380) == 0) {
            dirty |= trackedComposer.g(contentPadding) ? 256 : 128;
        }
        dirty |= 0xc00;
        x0.g_2 arrangement = verticalArrangement;
        if ((0xe000 & changed) == 0) {
            // A defaulted arrangement, marked by flag 0x10, counts as 8192 without calling g.
            dirty |= (defaultFlags & 0x10) == 0 && trackedComposer.g(verticalArrangement) ? 16384 : 8192;
        }
        // 0xcb0000 fixes the groups between arrangement and content, and content takes 67108864 or
        // 33554432 from i.
        dirty |= 0xcb0000 | (trackedComposer.i(content) ? 67108864 : 33554432);
        y0.v_2 conduitState;
        z1.c_2 alignment;
        u0.m0_2 fling;
        // Skip when no argument changed since the last composition.
        if ((0xb6db6db & dirty) == 38347922 && trackedComposer.F()) {
            trackedComposer.S();
            conduitState = state;
            alignment = verticalAlignment;
            fling = flingBehavior;
        } else {
            trackedComposer.U();
            int defaultsDirty;
            // With bit 0 of changed set and D() false, the caller's state, alignment and fling are
            // kept, and the flags for state, a defaulted arrangement and group 0x380000 are
            // cleared.
            if ((changed & 1) != 0 && !trackedComposer.D()) {
                trackedComposer.S();
                defaultsDirty = ((defaultFlags & 0x10) != 0 ? dirty & ~0xe070 : dirty & ~0x70) & ~0x380000;
                conduitState = state;
                alignment = verticalAlignment;
                fling = flingBehavior;
            } else {
                // On this path state, alignment and fling are always replaced, whatever was
                // passed, padding and arrangement are replaced only under flags 4 and 0x10, and
                // reverseLayout is forced to true.
                conduitState = y0.y_2.a(0, trackedComposer, 3);
                defaultsDirty = dirty & ~0x70;
                if (paddingDefault != 0) {
                    float f = 0;
                    padding = new x0.n0_2(f, f, f, f);
                }
                if ((defaultFlags & 0x10) != 0) {
                    arrangement = x0.i.c;
                    defaultsDirty = dirty & ~0xe070;
                }
                alignment = z1.b_2.V;
                fling = u0.i0_2.h(trackedComposer);
                defaultsDirty &= ~0x380000;
                reverseLayout = true;
            }
            trackedComposer.t();
            // The last argument 3200 is 2048 + 1024 + 128, so composeScrollContent treats both
            // horizontal parameters as defaulted and nulls them.
            ScrollContentBuilder.composeScrollContent(modifier, conduitState, padding, true, fling, reverseLayout, alignment, arrangement, null, null, content, trackedComposer,
                    defaultsDirty & 0xe | 0x6000 | defaultsDirty & 0x380 | 0x6180c00 | defaultsDirty << 15 & 0x70000000, defaultsDirty >> 18 & 0x380, 3200);
        }
        n1.n1_2 scope = trackedComposer.x();
        if (scope != null) {
            scope.d = new k1.i0_2(modifier, conduitState, padding, arrangement, alignment, fling, reverseLayout, content, changed, defaultFlags);
        }
    }

    public static final void fixedScrollContainer(z1.q_2 modifier, y0.v_2 state, x0.n0_2 contentPadding, x0.e_2 horizontalArrangement, z1.h_2 horizontalAlignment, u0.m0_2 flingBehavior, boolean reverseLayout, ec.c_2 content, n1.m_2 composer, int changed) {
        n1.q_2 rowComposer = (n1.q_2) composer;
        rowComposer.Y(-1724297413);
        // Unlike scrollContainer, the modifier, state, fling and content groups are always
        // recomputed from g and i, whatever changed already holds, while 0x32d80 and 0xc00000 fix
        // the remaining groups.
        int dirty = changed | (rowComposer.g(modifier) ? 4 : 2) | (rowComposer.g(state) ? 32 : 16) | 0x32d80
                | (rowComposer.g(flingBehavior) ? 1048576 : 524288)
                | 0xc00000
                | (rowComposer.i(content) ? 67108864 : 33554432);
        x0.n0_2 resolvedPadding;
        x0.e_2 defaultArrangement;
        z1.h_2 horizontalAlignment2;
        // Skip when no argument changed since the last composition.
        if ((0xb6db6db & dirty) == 38347922 && rowComposer.F()) {
            rowComposer.S();
            resolvedPadding = contentPadding;
            defaultArrangement = horizontalArrangement;
            horizontalAlignment2 = horizontalAlignment;
        } else {
            rowComposer.U();
            int defaultsDirty;
            // The caller's padding, arrangement and alignment are kept only on this branch, and
            // both branches clear group 0xe000.
            if ((changed & 1) != 0 && !rowComposer.D()) {
                rowComposer.S();
                defaultsDirty = dirty & ~0xe000;
                resolvedPadding = contentPadding;
                defaultArrangement = horizontalArrangement;
                horizontalAlignment2 = horizontalAlignment;
            } else {
                // Otherwise padding becomes four zero sides, arrangement x0.i.a, alignment
                // z1.b_2.S, and reverseLayout true.
                float f = 0;
                resolvedPadding = new x0.n0_2(f, f, f, f);
                defaultArrangement = x0.i.a;
                defaultsDirty = dirty & ~0xe000;
                horizontalAlignment2 = z1.b_2.S;
                reverseLayout = true;
            }

            rowComposer.t();

            // 896 is 512 + 256 + 128, so the two vertical parameters are treated as defaulted.
            ScrollContentBuilder.composeScrollContent(modifier, state, resolvedPadding, false, flingBehavior, reverseLayout, null, null, horizontalAlignment2, defaultArrangement, content, rowComposer,
                    defaultsDirty & 0xe | 0x6000 | defaultsDirty & 0x70 | 0xd80 | defaultsDirty >> 3 & 0x70000 | 0x180000, 6 | defaultsDirty >> 18 & 0x380, 896);
        }

        n1.n1_2 scope = rowComposer.x();
        if (scope != null) {
            scope.d = new y0.a_2(modifier, state, resolvedPadding, defaultArrangement, horizontalAlignment2, flingBehavior, reverseLayout, content, changed);
        }
    }
}
