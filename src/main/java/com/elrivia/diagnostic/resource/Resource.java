/*
 * Wraps a result as a ResourceStatus plus optional data. It is built through the public
 * constructor or the shared Factory, whose error method gives ERROR with null data and whose
 * success method gives SUCCESS holding the value.
 */
package com.elrivia.diagnostic.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Resource<T> {

    /**
     * Factory's constructor is private, so this field is the only Factory instance.
     */
    public static final Factory factory = new Factory();
    private ResourceStatus status;
    private T data;

    /**
     * Null for any ERROR resource built by the factory.
     */
    public final T getData() {
        return this.data;
    }

    public final ResourceStatus getStatus() {
        return this.status;
    }

    public static final class Factory {

        public <T> Resource<T> error(@NonNull Throwable error) {
            return new Resource<>(ResourceStatus.ERROR, null, error);
        }

        public <T> Resource<T> success(@NonNull T value) {
            return new Resource(ResourceStatus.SUCCESS, value, null);
        }

        private Factory() {
        }

    }

    // The error is accepted but not stored.
    public Resource(@NonNull ResourceStatus status, @Nullable T value, @Nullable Throwable error) {
        super();
        this.status = status;
        this.data = value;
    }
}
