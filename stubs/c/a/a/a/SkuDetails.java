package c.a.a.a;

import org.json.JSONException;

/** Stand-in for the Play Billing library's product details, under its public name. */
public class SkuDetails extends v {

    public SkuDetails(String json) throws JSONException {
        super(json);
    }
}
