// Stand-in for the Firebase runtime's component dependency (called u): the type a component
// depends on and how: one required instance, a set of all instances, or a provider.
package com.google.firebase.components;

public final class u {
    private static final int REQUIRED = 1;
    private static final int SET = 2;
    private static final int PROVIDER = 3;

    private final e0<?> type;
    private final int kind;

    private u(e0<?> type, int kind) {
        this.type = type;
        this.kind = kind;
    }

    /** A required instance of the type. */
    public static u j(Class<?> type) {
        return new u(e0.b(type), REQUIRED);
    }

    /** The set of all instances of the type. */
    public static u l(Class<?> type) {
        return new u(e0.b(type), SET);
    }

    /** A provider of the type. */
    public static u k(Class<?> type) {
        return new u(e0.b(type), PROVIDER);
    }

    /** A required instance of the qualified type. */
    public static u i(e0<?> type) {
        return new u(type, REQUIRED);
    }
}
