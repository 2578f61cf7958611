/*
 * Applies painter to modifier through androidx.compose.ui.draw.a_2.a and emits the result with
 * n6_2.a, unless the change flags and F() select the S() path; a k1.l3_2 built from the arguments
 * is then stored on the scope.
 */
package app.widget;

public abstract class PainterBoxKt {
    public static final void paintModifier(int changed, ec.c_2 painter, n1.m_2 composer, z1.q_2 modifier) {
        n1.q_2 composerLiveDataProvider = (n1.q_2) composer;
        composerLiveDataProvider.Y(-932836462);
        int flags = ((changed & 0xe) == 0 ? (composerLiveDataProvider.g(modifier) ? 4 : 2) | changed : changed)
                | (composerLiveDataProvider.i(painter) ? 32 : 16);
        // Mask 91 keeps the low bits of both groups, and 18 is 2 plus 16.
        if ((flags & 91) == 18 && composerLiveDataProvider.F()) {
            composerLiveDataProvider.S();
        } else {
            n6_2.a(composerLiveDataProvider, androidx.compose.ui.draw.a_2.a(modifier, painter));
        }
        n1.n1_2 scope = composerLiveDataProvider.x();
        if (scope != null) {
            scope.d = new k1.l3_2(modifier, painter, changed);
        }
    }
}
