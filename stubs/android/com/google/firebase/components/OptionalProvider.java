// Stand-in for Firebase's components.OptionalProvider: a provider whose delegate is set once it is
// available. Until then get() gives null and waiting handlers are kept.
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;

public final class OptionalProvider implements Provider, Deferred {
    private Provider delegate;
    private final List<DeferredHandler> handlers = new ArrayList<>();

    /** Sets the delegate and calls the handlers that were waiting for it. */
    public void set(Provider provider) {
        List<DeferredHandler> waiting;
        synchronized (this) {
            delegate = provider;
            waiting = new ArrayList<>(handlers);
            handlers.clear();
        }
        for (DeferredHandler handler : waiting) {
            handler.handle(provider);
        }
    }

    @Override
    public Object get() {
        Provider provider;
        synchronized (this) {
            provider = delegate;
        }
        return provider == null ? null : provider.get();
    }

    @Override
    public void whenAvailable(DeferredHandler handler) {
        Provider provider;
        synchronized (this) {
            provider = delegate;
            if (provider == null) {
                handlers.add(handler);
            }
        }
        if (provider != null) {
            handler.handle(provider);
        }
    }
}
