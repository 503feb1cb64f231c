package c.a.a.a;

import com.android.billingclient.api.BillingClientImpl;

/** Stand-in library time-out: a product details query that took too long. */
public class g implements Runnable {

    private final w listener;

    public g(BillingClientImpl client, w listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(s.n, null);
    }
}
