// Stand-in for Forge's EventBusMigrationHelper: the main bus; finds @SubscribeEvent methods and dispatches by exact event class.
package net.minecraftforge.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public final class EventBusMigrationHelper {
    private final Map<Class<?>, List<MethodListener>> listeners = new ConcurrentHashMap<>();

    /**
     * Registers every public instance method of the object annotated {@code @SubscribeEvent} that takes one
     * event and returns void or boolean; a boolean listener returning true cancels the event.
     */
    public Collection<EventListener> register(Object target) {
        List<EventListener> added = new ArrayList<>();
        for (Method method : target.getClass().getMethods()) {
            // Static methods are skipped here, so passing a Class registers nothing, while Forge
            // registers a class's static listeners that way.
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?> returns = method.getReturnType();
            if (method.getParameterCount() != 1 || (returns != void.class && returns != boolean.class)) {
                throw new IllegalArgumentException("Bad @SubscribeEvent method: " + method);
            }
            method.setAccessible(true);
            MethodListener listener = new MethodListener(method.getParameterTypes()[0], target, method);
            listeners.computeIfAbsent(listener.eventType(), t -> new CopyOnWriteArrayList<>()).add(listener);
            added.add(listener);
        }
        return added;
    }

    public void unregister(Collection<EventListener> handles) {
        for (EventListener handle : handles) {
            List<MethodListener> list = listeners.get(handle.eventType());
            if (list != null) {
                list.remove(handle);
            }
        }
    }

    /** Calls the listeners of the event's exact class in registration order; true if one cancelled it. */
    public boolean post(Object event) {
        // Listeners run in registration order only; Forge's buses also order them by the priority
        // given in @SubscribeEvent.
        List<MethodListener> list = listeners.get(event.getClass());
        if (list == null) {
            return false;
        }
        for (MethodListener listener : list) {
            Object result;
            try {
                result = listener.method().invoke(listener.target(), event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException runtime) {
                    throw runtime;
                }
                if (cause instanceof Error error) {
                    throw error;
                }
                throw new IllegalStateException(cause);
            }
            if (Boolean.TRUE.equals(result)) {
                return true;
            }
        }
        return false;
    }

    private record MethodListener(Class<?> eventType, Object target, Method method) implements EventListener {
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
