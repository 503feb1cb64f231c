package c.a.a.a;

import com.android.billingclient.api.BillingClientImpl;

/** Stand-in library time-out: an acknowledgement that took too long. */
public class k implements Runnable {

    private final p listener;

    public k(BillingClientImpl client, p listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(s.n);
    }
}
