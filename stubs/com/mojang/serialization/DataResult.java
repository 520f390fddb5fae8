// Stand-in for DataFixerUpper's DataResult: the result of encoding or decoding, or the error that stopped it.
package com.mojang.serialization;

import java.util.function.Supplier;

public final class DataResult<R> {

    private final R result;
    private final String error;

    private DataResult(R result, String error) {
        this.result = result;
        this.error = error;
    }

    static <R> DataResult<R> of(Supplier<R> work) {
        try {
            return new DataResult<>(work.get(), null);
        } catch (RuntimeException exception) {
            return new DataResult<>(null, String.valueOf(exception.getMessage()));
        }
    }

    public R getOrThrow() {
        if (this.error != null) {
            throw new IllegalStateException(this.error);
        }
        return this.result;
    }
}
