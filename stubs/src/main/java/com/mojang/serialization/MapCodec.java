// Stand-in for DataFixerUpper's map codec (com.mojang.serialization.MapCodec): reads and writes fields of a map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /**
     * Works on a plain String-keyed map. DataFixerUpper's MapCodec decodes from MapLike and
     * encodes into a RecordBuilder.
     */
    public abstract DataResult<A> read(Map<String, Object> input);

    public abstract DataResult<Map<String, Object>> write(A value, Map<String, Object> out);

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            public DataResult<A> read(Map<String, Object> input) {
                return DataResult.success(value);
            }

            public DataResult<Map<String, Object>> write(A v, Map<String, Object> out) {
                return DataResult.success(out);
            }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            public DataResult<A> read(Object input) {
                return input instanceof Map<?, ?> map ? self.read((Map<String, Object>) map) : DataResult.error(() -> "Not a map: " + input);
            }

            public DataResult<Object> write(A value) {
                return self.write(value, new LinkedHashMap<>()).map(m -> m);
            }
        };
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public DataResult<B> read(Map<String, Object> input) {
                return self.read(input).map(to);
            }

            public DataResult<Map<String, Object>> write(B value, Map<String, Object> out) {
                return self.write(from.apply(value), out);
            }
        };
    }
}
