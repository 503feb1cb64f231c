package c.a.a.a;

/** Stand-in for the Play Billing library's acknowledge parameters: payload and purchase token. */
public class a_2 {
    public String a;
    public String b;

    public a_2(Object unused) {}
}
