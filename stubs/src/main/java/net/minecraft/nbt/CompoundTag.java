// Stand-in for Minecraft's NBT compound (net.minecraft.nbt.CompoundTag).
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class CompoundTag implements Tag {
    /**
     * Reads only maps with string keys, strings and whole numbers that fit an int: 3.0 becomes
     * IntTag 3, while 2.5, 2^40 or a list is an error, unlike Minecraft's codec, which keeps every
     * tag type.
     */
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        public DataResult<CompoundTag> read(Object input) {
            return fromJava(input).flatMap(tag -> tag instanceof CompoundTag c ? DataResult.success(c) : DataResult.error(() -> "Not a compound: " + input));
        }

        public DataResult<Object> write(CompoundTag value) {
            return DataResult.success(toJava(value));
        }
    };

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    private static DataResult<Tag> fromJava(Object input) {
        if (input instanceof Map<?, ?> map) {
            CompoundTag compound = new CompoundTag();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                DataResult<Tag> r = fromJava(e.getValue());
                if (r.isError()) {
                    return r;
                }
                compound.put((String) e.getKey(), r.getOrThrow());
            }
            return DataResult.success(compound);
        }
        if (input instanceof Number n && n.doubleValue() == n.intValue()) {
            return DataResult.success(IntTag.valueOf(n.intValue()));
        }
        if (input instanceof String s) {
            return DataResult.success(new StringTag(s));
        }
        return DataResult.error(() -> "Unsupported tag value: " + input);
    }

    private static Object toJava(Tag tag) {
        if (tag instanceof IntTag i) {
            return i.value();
        }
        if (tag instanceof StringTag s) {
            return s.value();
        }
        Map<String, Object> map = new LinkedHashMap<>();
        ((CompoundTag) tag).tags.forEach((k, v) -> map.put(k, toJava(v)));
        return map;
    }

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void putInt(String key, int value) {
        put(key, IntTag.valueOf(value));
    }

    public Optional<Integer> getInt(String key) {
        return tags.get(key) instanceof IntTag i ? Optional.of(i.value()) : Optional.empty();
    }

    public Optional<String> getString(String key) {
        return tags.get(key) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
