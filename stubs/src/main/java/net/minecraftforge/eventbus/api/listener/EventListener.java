// Stand-in for Forge's EventListener: the handle of one registered listener, used to unregister it.
package net.minecraftforge.eventbus.api.listener;

public interface EventListener {
    /** The exact event class this listener receives. */
    Class<?> eventType();
}
