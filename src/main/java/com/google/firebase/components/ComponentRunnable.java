package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class ComponentRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;


    public ComponentRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public final void run() {
        // Kinds 0 and 1 go to ComponentRuntime, and every other kind falls through to EventBus.
        // The casts require first and second to match the kind.
        switch (kind) {
            case 0: {
                ComponentRuntime.provideOptional((OptionalProvider)this.first, (Provider)this.second);
                return;
            }
            case 1: {
                ComponentRuntime.addToSet((LazySet)this.first, (Provider)this.second);
                return;
            }
        }
        EventBus.deliver((Map.Entry)this.first, (Event)this.second);
    }
}
