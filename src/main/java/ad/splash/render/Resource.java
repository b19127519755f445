package ad.splash.render;

/**
 * One state of a view model's request, as its live data carries it: loading, success with its
 * data, or error; extra is what the view model asked with (the page).
 */
public class Resource<T> {

    public enum Status {SUCCESS, ERROR, LOADING}

    private final Status status;
    private final T data;
    private final Throwable error;
    private final String extra;

    private Resource(Status status, T data, Throwable error, String extra) {
        this.status = status;
        this.data = data;
        this.error = error;
        this.extra = extra;
    }

    public static <T> Resource<T> loading(String extra) {
        return new Resource<>(Status.LOADING, null, null, extra);
    }

    public static <T> Resource<T> success(T data, String extra) {
        return new Resource<>(Status.SUCCESS, data, null, extra);
    }

    public static <T> Resource<T> error(Throwable error, String extra) {
        return new Resource<>(Status.ERROR, null, error, extra);
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }

    public String getExtra() {
        return extra;
    }
}
