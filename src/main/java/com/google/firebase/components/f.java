package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class f implements Runnable {
    public final int o;
    public final Object q;
    public final Object p;


    public f(Object first, int kind, Object second) {
        this.o = kind;
        this.q = first;
        this.p = second;
    }

    public final void run() {
        // Kinds 0 and 1 go to ComponentRuntime, and every other kind falls through to EventBus.
        // The casts require q and p to match the kind.
        switch (o) {
            case 0: {
                ComponentRuntime.b((OptionalProvider)this.q, (Provider)this.p);
                return;
            }
            case 1: {
                ComponentRuntime.d((LazySet)this.q, (Provider)this.p);
                return;
            }
        }
        EventBus.a((Map.Entry)this.q, (Event)this.p);
    }
}
