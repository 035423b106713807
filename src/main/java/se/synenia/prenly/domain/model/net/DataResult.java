/*
 * Carries either fetched data or the error that prevented it. Instances come only from the success
 * and failure factories, since the constructor is private.
 */
package se.synenia.prenly.domain.model.net;

import java.util.Objects;

public class DataResult<T> {
    public final T data;
    public final Throwable error;

    private DataResult(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public static <T> DataResult<T> failure(Throwable error) {
        return new DataResult< T >(null, error);
    }

    /**
     * A null payload still counts as success, because success is judged only by a null error.
     */
    public static <T> DataResult<T> success(T data) {
        return new DataResult< T >(data, null);
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }

    /**
     * Checks only the error field, so a failure created with a null error reads as success.
     */
    public boolean indicatesSuccess() {
        return error == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataResult<?> that = (DataResult<?>) o;
        return Objects.equals(data, that.data) && Objects.equals(error, that.error);
    }

    /**
     * Hashes the same two fields that equals compares, keeping equal results in equal hash
     * buckets.
     */
    @Override
    public int hashCode() {
        return Objects.hash(data, error);
    }

    @Override
    public String toString() {
        return "ApiResponse{" + "data=" + data + ", error=" + error + "}";
    }
}
