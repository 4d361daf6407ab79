// Stand-in for the Firebase runtime's Component: the types a component provides, the
// dependencies it has and the factory that makes it from a container of those dependencies.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Component<T> {
    private final Set<Class<? super T>> providedTypes;
    private final List<Dependency> dependencies;
    private final Factory<T> factory;

    Component(Set<Class<? super T>> providedTypes, List<Dependency> dependencies,
              Factory<T> factory) {
        this.providedTypes = providedTypes;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    /** The factory the runtime makes the component's instance with. */
    public Factory<T> getFactory() {
        return factory;
    }

    /** A builder of the component of type, also provided as each of the other types. */
    @SafeVarargs
    public static <T> Builder<T> builder(Class<T> type, Class<? super T>... otherTypes) {
        return new Builder<>(type, otherTypes);
    }

    public static final class Builder<T> {
        private final Set<Class<? super T>> providedTypes = new HashSet<>();
        private final List<Dependency> dependencies = new ArrayList<>();
        private Factory<T> factory;

        @SafeVarargs
        Builder(Class<T> type, Class<? super T>... otherTypes) {
            providedTypes.add(type);
            providedTypes.addAll(Arrays.asList(otherTypes));
        }

        /** Adds a dependency. */
        public Builder<T> add(Dependency dependency) {
            // This stub accepts the dependency without the Firebase check, which rejects a
            // dependency on a type the component itself provides.
            dependencies.add(dependency);
            return this;
        }

        /** Sets the factory. */
        public Builder<T> factory(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        /** Builds the component. */
        public Component<T> build() {
            // No check that a factory was set, so this can build a component with a null factory;
            // the Firebase builder throws IllegalStateException instead.
            return new Component<>(providedTypes, dependencies, factory);
        }
    }

    /** Makes a component's instance from its dependencies. */
    public interface Factory<T> {
        T create(Container container);
    }

    /** Gives a component its dependencies. */
    public interface Container {
        /** The instance of a required type. */
        <D> D get(Class<D> type);

        /** The instance of a required qualified type. */
        <D> D get(Qualified<D> qualifiedType);

        /** All instances of a type in a set dependency. */
        <D> Set<D> setOf(Class<D> type);

        /** The provider of a type. */
        <D> Provider<D> getProvider(Class<D> type);
    }
}
