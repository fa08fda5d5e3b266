package sso;

/** Outcome of a sign-in call: the data on success, or the error on failure. */
public class SsoResult<T> {

    private final T data;
    private final ApiError error;

    private SsoResult(T data, ApiError error) {
        this.data = data;
        this.error = error;
    }

    public static <T> SsoResult<T> success(T data) {
        return new SsoResult<>(data, null);
    }

    public static <T> SsoResult<T> failure(ApiError error) {
        return new SsoResult<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public ApiError getError() {
        return error;
    }
}
