// Stand-in for Fabric API's Event; exists only to run Butterfly API here, not the real class.
package net.fabricmc.fabric.api.event;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * An event: listeners are added with {@link #register(Object)}; {@link #invoker()} calls all of them in the order
 * they were registered, including those registered after the invoker was obtained.
 */
public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    /**
     * @param invokerFactory builds the invoker once, from the live listener list; the invoker must call each
     *                       listener in the list at the time it is called
     */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = Objects.requireNonNull(invokerFactory.apply(Collections.unmodifiableList(listeners)), "invoker");
    }

    public void register(T listener) {
        listeners.add(Objects.requireNonNull(listener, "listener"));
    }

    public T invoker() {
        return invoker;
    }
}
