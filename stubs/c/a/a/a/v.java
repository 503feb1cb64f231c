package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Play Billing library's product details: the store's JSON for one product. */
public class v {

    public final JSONObject b;

    public v(String json) throws JSONException {
        b = new JSONObject(json);
    }
}
