// Stand-in for Minecraft's DataComponentMap: an immutable map from component type to value.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DataComponentMap implements Iterable<TypedDataComponent<?>> {
    public static final DataComponentMap EMPTY = new DataComponentMap(Map.of());

    private final Map<DataComponentType<?>, Object> values;

    private DataComponentMap(Map<DataComponentType<?>, Object> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) values.get(type);
    }

    /** A copy with the value set, or removed when {@code value} is null. */
    public <T> DataComponentMap with(DataComponentType<T> type, T value) {
        Map<DataComponentType<?>, Object> copy = new LinkedHashMap<>(values);
        if (value == null) {
            copy.remove(type);
        } else {
            copy.put(type, value);
        }
        return new DataComponentMap(copy);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Iterator<TypedDataComponent<?>> iterator() {
        List<TypedDataComponent<?>> list = new ArrayList<>();
        values.forEach((type, value) -> list.add(new TypedDataComponent((DataComponentType) type, value)));
        return list.iterator();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataComponentMap map && map.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
