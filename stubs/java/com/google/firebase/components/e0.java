// Stand-in for the Firebase runtime's qualified type (called e0): a type, optionally told apart
// by a qualifier annotation.
package com.google.firebase.components;

import java.lang.annotation.Annotation;

public final class e0<T> {
    private final Class<? extends Annotation> qualifier;
    private final Class<T> type;

    private e0(Class<? extends Annotation> qualifier, Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    /** The type qualified by the annotation. */
    public static <T> e0<T> a(Class<? extends Annotation> qualifier, Class<T> type) {
        return new e0<>(qualifier, type);
    }

    /** The unqualified type. */
    static <T> e0<T> b(Class<T> type) {
        return new e0<>(null, type);
    }
}
