// Stand-in for Fabric API's Event: keeps its listeners in order of registration and calls them all through its invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {

    private static final List<Event<?>> EVENTS = new ArrayList<>();

    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(this.listeners);
        EVENTS.add(this);
    }

    public void register(T listener) {
        this.listeners.add(listener);
    }

    public T invoker() {
        return this.invoker;
    }

    /**
     * The host's: forgets every listener, as a game starts with none.
     */
    public static void clearAll() {
        EVENTS.forEach(event -> event.listeners.clear());
    }
}
