package app.widget;

public abstract class OrientationSizes {
    /**
     * Any orientation other than Vertical reads the high half. Example: size 0x0000006400000032
     * gives 100 horizontally and 50 vertically.
     */
    public static final int mainAxisSize(z0.p_2 item, u0.s0_2 orientation) {
        long packed;
        // The size is packed as width in the high and height in the low 32 bits.
        if (orientation == u0.s0_2.Vertical) {
            long size = item.l;
            int ignored = n3.i.c;
            packed = size & 0xffffffffL;
        } else {
            long size = item.l;
            int ignored = n3.i.c;
            packed = size >> 32;
        }
        return (int) packed;
    }
}
