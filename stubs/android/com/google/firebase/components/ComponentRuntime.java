// Stand-in for Firebase's components.ComponentRuntime: the two steps it runs (through
// ComponentRunnable) when a component's provider becomes available.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class ComponentRuntime {
    private ComponentRuntime() {
    }

    /** Hands an optional dependency its provider. */
    public static void provideOptional(OptionalProvider optionalProvider, Provider provider) {
        optionalProvider.set(provider);
    }

    /** Adds a provider to a set dependency. */
    public static void addToSet(LazySet lazySet, Provider provider) {
        lazySet.add(provider);
    }
}
