package app.widget;

public final class TypeChainBinder3 implements m9.d_2 {

    public static final TypeChainBinder3 INSTANCE = new TypeChainBinder3();

    static {
        // Builds the descriptor when the class is loaded.
        a0.e_2.u(a0.e_2.p(d_2.class, new a_2(1)));
    }

    /**
     * Always throws, built from typeToken; never returns normally.
     */
    @Override
    public final void a(Object typeToken, Object typeAdapter) {
        throw h8.c_2.f(typeToken);
    }
}
