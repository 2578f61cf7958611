/*
 * Immutable list over the first P slots of array O, with later slots ignored, so a 10-slot array
 * with P of 3 holds three elements.
 */
package app.widget;

import c8.jb;

public final class RegularImmutableList extends sa {
    /**
     * Shared empty list over a zero-length array.
     */
    public static final RegularImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);

    public final transient Object[] O;
    public final transient int P;

    public RegularImmutableList(Object[] array, int size) {
        O = array;
        P = size;
    }

    @Override
    public final int b(Object[] destination) {
        // Copies exactly P elements and returns that count.
        System.arraycopy(O, 0, destination, 0, P);
        return P;
    }

    @Override
    public final int d() {
        return P;
    }

    @Override
    public final Object get(int index) {
        jb.a(index, P);
        Object obj = O[index];
        obj.getClass();
        return obj;
    }

    @Override
    public final int h() {
        return 0;
    }

    @Override
    public final Object[] k() {
        return O;
    }

    @Override
    public final int size() {
        return P;
    }
}
