package c.b.c.h;

/** Stand-in for Firebase's instance-id result. */
public interface a_2 {}
