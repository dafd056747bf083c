// Stand-in for DataFixerUpper's codec (com.mojang.serialization.Codec), working on plain Java values.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(String.class);

    /**
     * read and write are this stub's own pair. DataFixerUpper's Codec instead decodes and encodes
     * through DynamicOps.
     */
    DataResult<A> read(Object input);

    DataResult<Object> write(A value);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(ops.toJava(input));
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return write(value).map(ops::fromJava);
    }

    private static <A> Codec<A> of(Class<A> type) {
        return new Codec<>() {
            public DataResult<A> read(Object input) {
                return type.isInstance(input) ? DataResult.success(type.cast(input))
                        : DataResult.error(() -> "Not a " + type.getSimpleName() + ": " + input);
            }

            public DataResult<Object> write(A value) {
                return DataResult.success(value);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public DataResult<B> read(Object input) {
                return self.read(input).map(to);
            }

            public DataResult<Object> write(B value) {
                return self.write(from.apply(value));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public DataResult<A> read(Map<String, Object> input) {
                return input.containsKey(name) ? self.read(input.get(name)) : DataResult.error(() -> "No key " + name + " in " + input);
            }

            public DataResult<Map<String, Object>> write(A value, Map<String, Object> out) {
                return self.write(value).map(v -> {
                    out.put(name, v);
                    return out;
                });
            }
        };
    }
}
