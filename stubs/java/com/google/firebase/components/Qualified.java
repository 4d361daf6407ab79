// Stand-in for the Firebase runtime's Qualified: a type, optionally told apart
// by a qualifier annotation.
package com.google.firebase.components;

import java.lang.annotation.Annotation;

public final class Qualified<T> {
    private final Class<? extends Annotation> qualifier;
    private final Class<T> type;

    /**
     * This stub lacks Firebase's equals and hashCode, so two Qualified of one type are unequal
     * here.
     */
    private Qualified(Class<? extends Annotation> qualifier, Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    /** The type qualified by the annotation. */
    public static <T> Qualified<T> qualified(Class<? extends Annotation> qualifier, Class<T> type) {
        return new Qualified<>(qualifier, type);
    }

    /** The unqualified type. */
    static <T> Qualified<T> unqualified(Class<T> type) {
        return new Qualified<>(null, type);
    }
}
