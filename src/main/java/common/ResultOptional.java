package common;

/** A value that may be absent; used for the signed-in user. */
public final class ResultOptional<T> {

    private final T value;

    private ResultOptional(T value) {
        this.value = value;
    }

    public static <T> ResultOptional<T> empty() {
        return new ResultOptional<>(null);
    }

    public static <T> ResultOptional<T> of(T value) {
        return new ResultOptional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T getValue() {
        return value;
    }
}
