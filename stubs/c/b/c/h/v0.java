package c.b.c.h;

/** Stand-in for Firebase's instance-id result; a is the token. */
public class v0 implements a_2 {

    public final String a;

    public v0(String token) {
        a = token;
    }
}
