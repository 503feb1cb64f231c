package c.a.a.a;

import java.util.List;

/** Stand-in for the Play Billing library's product details listener. */
public interface w {
    void a(BillingResult result, List<SkuDetails> details);
}
