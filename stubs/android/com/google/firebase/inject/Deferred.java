// Stand-in for Firebase's inject.Deferred: a provider that may become available later; handlers
// are called with it once it is.
package com.google.firebase.inject;

public interface Deferred {
    void whenAvailable(DeferredHandler handler);

    interface DeferredHandler {
        void handle(Provider provider);
    }
}
