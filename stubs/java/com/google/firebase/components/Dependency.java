// Stand-in for the Firebase runtime's component Dependency: the type a component
// depends on and how: one required instance, a set of all instances, or a provider.
package com.google.firebase.components;

public final class Dependency {
    private static final int REQUIRED = 1;
    private static final int SET = 2;
    private static final int PROVIDER = 3;

    private final Qualified<?> type;
    private final int kind;

    private Dependency(Qualified<?> type, int kind) {
        this.type = type;
        this.kind = kind;
    }

    /** A required instance of the type. */
    public static Dependency required(Class<?> type) {
        return new Dependency(Qualified.unqualified(type), REQUIRED);
    }

    /** The set of all instances of the type. */
    public static Dependency setOf(Class<?> type) {
        return new Dependency(Qualified.unqualified(type), SET);
    }

    /** A provider of the type. */
    public static Dependency requiredProvider(Class<?> type) {
        return new Dependency(Qualified.unqualified(type), PROVIDER);
    }

    /** A required instance of the qualified type. */
    public static Dependency required(Qualified<?> type) {
        return new Dependency(type, REQUIRED);
    }
}
