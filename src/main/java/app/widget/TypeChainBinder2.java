package app.widget;

public final class TypeChainBinder2 implements m9.d_2 {

    /**
     * Stateless shared instance; the class declares no instance fields.
     */
    public static final TypeChainBinder2 INSTANCE = new TypeChainBinder2();

    static {
        // Builds the nested descriptor chain when the class is loaded.
        a0.e_2.u(a0.e_2.p(d_2.class,
                a0.e_2.f(a0.e_2.p(d_2.class, a0.e_2.f(a0.e_2.p(d_2.class, a0.e_2.f(a0.e_2.p(d_2.class, new a_2(1)), 2)), 3)), 4)));
    }

    /**
     * Never returns normally. It always throws and ignores typeAdapter.
     */
    @Override
    public final void a(Object typeToken, Object typeAdapter) {
        throw h8.c_2.f(typeToken);
    }
}
