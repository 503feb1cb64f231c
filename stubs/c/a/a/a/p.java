package c.a.a.a;

/** Stand-in for the Play Billing library's acknowledge listener. */
public interface p {
    void a(BillingResult result);
}
