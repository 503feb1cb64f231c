package c.a.a.a;

/** Stand-in for the Play Billing library's result as its builder makes it. */
public class r extends BillingResult {

    public r(int code, String debugMessage) {
        super(code, debugMessage);
    }

    public static b_2 a() {
        return new b_2();
    }

    public static class b_2 {
        public int a;
        public String b = "";

        public r a() {
            return new r(a, b);
        }
    }
}
