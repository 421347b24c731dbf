// Stand-in for Minecraft's HolderSet: a set of registry holders, listed or read from a tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    @Override
    default Iterator<Holder<T>> iterator() {
        return stream().iterator();
    }

    default boolean contains(Holder<T> holder) {
        return stream().anyMatch(h -> h.value() == holder.value());
    }

    static <T> HolderSet<T> direct(List<Holder<T>> holders) {
        List<Holder<T>> copy = List.copyOf(holders);
        return copy::stream;
    }
}
