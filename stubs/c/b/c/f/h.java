package c.b.c.f;

/** Stand-in for Firebase's component factory: makes a component from the container. */
public interface h {
  Object a(a_2 container);
}
