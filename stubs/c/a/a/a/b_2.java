package c.a.a.a;

/** Stand-in for the Play Billing library's connection listener: setup finished, or connection lost. */
public interface b_2 {
    void b(BillingResult result);

    void a();
}
