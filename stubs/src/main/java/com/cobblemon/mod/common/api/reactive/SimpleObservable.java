// Stand-in for Cobblemon's SimpleObservable: subscribers by Priority (Kotlin Function1 handlers), emit calls them in order.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SimpleObservable<T> {
    private final List<Subscription<T>> subscriptions = new ArrayList<>();

    public synchronized void subscribe(Priority priority, Function1<? super T, Unit> handler) {
        subscriptions.add(new Subscription<>(priority, handler));
        // Stable sort: equal priorities keep their subscription order.
        subscriptions.sort(Comparator.comparing(Subscription::priority));
    }

    /** Calls every subscriber with the value, in Priority order (NORMAL before LOWEST). */
    public void emit(T value) {
        List<Subscription<T>> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(subscriptions);
        }
        for (Subscription<T> subscription : snapshot) {
            subscription.handler().invoke(value);
        }
    }

    private record Subscription<T>(Priority priority, Function1<? super T, Unit> handler) {
    }
}
