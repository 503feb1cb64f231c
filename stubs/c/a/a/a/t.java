package c.a.a.a;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Play Billing library's purchase: the store's JSON for it. */
public class t {

    public final JSONObject c_4;

    public t(String json) throws JSONException {
        c_4 = new JSONObject(json);
    }

    /** The purchases a query found, null when it failed. */
    public static class a_2 {
        public final BillingResult b;
        public final List<t> a;

        public a_2(BillingResult result, List<t> purchases) {
            b = result;
            a = purchases;
        }
    }
}
