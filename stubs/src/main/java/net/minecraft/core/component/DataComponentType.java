// Stand-in for Minecraft's DataComponentType: the key of one kind of item data (registered by id).
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class DataComponentType<T> {
    private final T neutral;

    /** {@code neutral} is the value that means "nothing set" (null if every value counts). */
    public DataComponentType(T neutral) {
        this.neutral = neutral;
    }

    public T neutral() {
        return neutral;
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
        return id == null ? "unregistered_component" : id.toString();
    }
}
