package c.b.b.a.k;

/** Stand-in for the Play services task: a result or an exception, known when it is made. */
public class g<TResult> {

    private final TResult result;
    private final Exception exception;

    public g(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Whether it succeeded. */
    public boolean d() {
        return exception == null;
    }

    public Exception a() {
        return exception;
    }

    public TResult b() {
        return result;
    }

    /** Hands the finished task to the listener. */
    public g<TResult> a(c_2<TResult> listener) {
        listener.a(this);
        return this;
    }
}
