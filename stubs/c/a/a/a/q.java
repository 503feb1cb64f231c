package c.a.a.a;

/** Stand-in for the Play Billing library's buy parameters. */
public class q {
    public v a;
    public String b;
    public String c;
    public boolean d;
    public int e;
    public String f;
}
