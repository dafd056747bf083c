// Stand-in for DataFixerUpper's two-way choice (com.mojang.datafixers.util.Either).
package com.mojang.datafixers.util;

import java.util.Optional;

/**
 * Holds only a left value, unlike DataFixerUpper's Either, which also has right.
 */
public final class Either<L, R> {
    private final L left;

    private Either(L left) {
        this.left = left;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value);
    }

    public Optional<L> left() {
        return Optional.ofNullable(left);
    }
}
