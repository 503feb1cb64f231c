package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the Play Billing library's broadcast manager: the store's PURCHASES_UPDATED go to the purchases listener. */
public class c_2 {

    public final Context a;
    public final b_2 b;

    public c_2(Context context, u listener) {
        a = context;
        b = new b_2(listener);
    }

    public static class b_2 extends BroadcastReceiver {
        public final u a;
        public boolean b;

        public b_2(u listener) {
            a = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            a.a(c.a.a.b.a_2.resultOf(intent.getExtras(), "BillingBroadcastManager"),
                    c.a.a.b.a_2.purchasesOf(intent.getExtras()));
        }
    }
}
