package callback;

/** Hands one result back to its caller. */
public interface ResultCallback<T> {
    void back(T t);
}
