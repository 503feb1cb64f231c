package c.a.a.a;

/** Stand-in for the Play Billing library's client type. */
public abstract class d_2 {}
