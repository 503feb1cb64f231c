package c.a.a.a;

/** Stand-in for the Play Billing library's result: a response code and a debug message. */
public class BillingResult {

    public final int a;
    public final String b;

    public BillingResult(int code, String debugMessage) {
        a = code;
        b = debugMessage;
    }
}
