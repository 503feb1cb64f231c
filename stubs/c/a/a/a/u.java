package c.a.a.a;

import java.util.List;

/** Stand-in for the Play Billing library's purchases listener. */
public interface u {
    void a(BillingResult result, List<t> purchases);
}
