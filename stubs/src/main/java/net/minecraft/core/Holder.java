// Stand-in for Minecraft's Holder: a registry value with the tags it is in.
package net.minecraft.core;

import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Stream<TagKey<T>> tags();

    record Direct<T>(T value, Supplier<Stream<TagKey<T>>> tagSource) implements Holder<T> {
        @Override
        public Stream<TagKey<T>> tags() {
            return tagSource.get();
        }
    }
}
