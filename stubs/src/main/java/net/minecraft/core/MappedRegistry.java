// Stand-in for Minecraft's MappedRegistry: the one Registry implementation of the stand-in.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, T> byKey = new LinkedHashMap<>();
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();
    private final Map<T, List<TagKey<T>>> tags = new IdentityHashMap<>();
    private final Map<T, Holder<T>> holders = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * A repeated id quietly replaces its value, and the old value keeps its id in getKey;
     * Minecraft's MappedRegistry throws on duplicate keys and after it is frozen.
     */
    public synchronized <V extends T> V register(Identifier id, V value) {
        byKey.put(ResourceKey.create(key, id), value);
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    /** Puts each value under the tag. */
    @SafeVarargs
    public final synchronized TagKey<T> bindTag(Identifier tag, T... values) {
        TagKey<T> tagKey = TagKey.create(key, tag);
        for (T value : values) {
            tags.computeIfAbsent(value, v -> new ArrayList<>()).add(tagKey);
        }
        return tagKey;
    }

    @Override
    public synchronized List<T> getTagOrEmpty(TagKey<T> tag) {
        List<T> values = new ArrayList<>();
        for (T value : byId.values()) {
            if (tags.getOrDefault(value, List.of()).contains(tag)) {
                values.add(value);
            }
        }
        return values;
    }

    @Override
    public synchronized Identifier getKey(T value) {
        return ids.get(value);
    }

    @Override
    public synchronized T getValue(Identifier id) {
        return id == null ? null : byId.get(id);
    }

    @Override
    public synchronized int size() {
        return byId.size();
    }

    /** One holder per value, so holders of the same value are equal. */
    @Override
    public synchronized Holder<T> wrapAsHolder(T value) {
        // Gives a cached Direct holder, even for an unregistered value, where Minecraft's gives a
        // registered value its Reference holder.
        return holders.computeIfAbsent(value, v -> new Holder.Direct<>(v, () -> {
            synchronized (this) {
                return List.copyOf(tags.getOrDefault(v, List.of())).stream();
            }
        }));
    }

    @Override
    public synchronized Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return Collections.unmodifiableSet(new LinkedHashMap<>(byKey).entrySet());
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return List.copyOf(byId.values()).iterator();
    }

    public Stream<T> stream() {
        return List.copyOf(byId.values()).stream();
    }
}
