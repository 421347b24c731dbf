// Stand-in for Minecraft's Registry: entries by id, in registration order, with tags.
package net.minecraft.core;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T> {
    /** Null for an object this registry does not hold. */
    Identifier getKey(T value);

    T getValue(Identifier id);

    int size();

    Holder<T> wrapAsHolder(T value);

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();
}
