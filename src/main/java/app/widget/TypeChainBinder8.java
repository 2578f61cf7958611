package app.widget;

public final class TypeChainBinder8 implements m9.d_2 {

    /**
     * Stateless shared instance; it declares no fields.
     */
    public static final TypeChainBinder8 INSTANCE = new TypeChainBinder8();

    static {
        // Builds the nested descriptor chain when the class is loaded.
        a0.e_2.u(a0.e_2.p(d_2.class, a0.e_2.f(a0.e_2.p(d_2.class, new a_2(1)), 2)));
    }

    /**
     * Always throws the exception built from typeToken; never returns normally.
     */
    @Override
    public final void a(Object typeToken, Object typeAdapter) {
        throw h8.c_2.f(typeToken);
    }
}
