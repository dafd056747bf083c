// Stand-in for DataFixerUpper's result-or-error (com.mojang.serialization.DataResult).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public boolean isError() {
        return error != null;
    }

    public Optional<R> result() {
        return Optional.ofNullable(value);
    }

    public R getOrThrow() {
        if (error != null) {
            throw new IllegalStateException(error.get());
        }
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return flatMap(v -> success(function.apply(v)));
    }

    /**
     * A RuntimeException thrown by the function becomes an error result here. DataFixerUpper's
     * DataResult lets it propagate.
     */
    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        if (error != null) {
            return (DataResult<T>) this;
        }
        try {
            return function.apply(value);
        } catch (RuntimeException e) {
            return error(() -> String.valueOf(e.getMessage()));
        }
    }
}
