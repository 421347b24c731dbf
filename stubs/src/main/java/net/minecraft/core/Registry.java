// Stand-in for Minecraft's Registry: entries by id, in registration order, with tags.
package net.minecraft.core;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** Null for an object this registry does not hold. */
    Identifier getKey(T value);

    T getValue(Identifier id);

    int size();

    Holder<T> wrapAsHolder(T value);

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    /** The values in the tag, in registration order. */
    List<T> getTagOrEmpty(TagKey<T> tag);

    /** The tag as a holder set; it reads the tag's members each time it is iterated. */
    default HolderSet<T> getOrThrow(TagKey<T> tag) {
        return () -> getTagOrEmpty(tag).stream().map(this::wrapAsHolder);
    }
}
