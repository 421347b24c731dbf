// Stand-in for Forge's EventBus: the listeners of one event type, called in order.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.listener.EventListener;

public final class EventBus<T> {
    private final Class<T> type;
    private final List<Listener<T>> listeners = new CopyOnWriteArrayList<>();

    private EventBus(Class<T> type) {
        this.type = type;
    }

    public static <T> EventBus<T> create(Class<T> type) {
        return new EventBus<>(type);
    }

    public EventListener addListener(Consumer<T> listener) {
        Listener<T> handle = new Listener<>(type, listener);
        listeners.add(handle);
        return handle;
    }

    /**
     * Runs listeners in the order added; unlike Forge's EventBus, this stub has no priorities and
     * no removeListener.
     */
    public void post(T event) {
        for (Listener<T> listener : listeners) {
            listener.consumer().accept(event);
        }
    }

    private record Listener<T>(Class<?> eventType, Consumer<T> consumer) implements EventListener {
        @Override
        public boolean equals(Object other) {
            return this == other;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }
    }
}
