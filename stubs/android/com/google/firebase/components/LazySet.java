// Stand-in for Firebase's components.LazySet: a set of providers whose instances are made when the
// set is read.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.LinkedHashSet;
import java.util.Set;

public final class LazySet implements Provider {
    private final Set<Provider> providers = new LinkedHashSet<>();

    public synchronized void add(Provider provider) {
        providers.add(provider);
    }

    /** The instances of all providers added so far. */
    @Override
    public synchronized Set<Object> get() {
        Set<Object> instances = new LinkedHashSet<>();
        for (Provider provider : providers) {
            instances.add(provider.get());
        }
        return instances;
    }
}
