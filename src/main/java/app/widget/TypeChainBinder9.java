package app.widget;

public final class TypeChainBinder9 implements m9.d_2 {

    /**
     * Stateless shared instance with no fields of its own.
     */
    public static final TypeChainBinder9 INSTANCE = new TypeChainBinder9();

    static {
        // Builds the nested descriptor chain when the class is loaded.
        a0.e_2.u(a0.e_2.p(d_2.class, a0.e_2.f(a0.e_2.p(d_2.class, a0.e_2.f(a0.e_2.p(d_2.class, new a_2(1)), 2)), 3)));
    }

    /**
     * Never returns normally. It always throws and ignores typeAdapter.
     */
    @Override
    public final void a(Object typeToken, Object typeAdapter) {
        throw h8.c_2.f(typeToken);
    }
}
