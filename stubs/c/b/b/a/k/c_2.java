package c.b.b.a.k;

/** Stand-in for the Play services task's completion listener. */
public interface c_2<TResult> {
    void a(g<TResult> task);
}
