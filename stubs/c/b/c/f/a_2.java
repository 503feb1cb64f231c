package c.b.c.f;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for Firebase's component container: holds what it is given, in that order. */
public class a_2 {

  public final Object[] components;

  public a_2(Object... components) {
    this.components = components;
  }

  /** Every held component of the given type. */
  public <T> Set<T> c(Class<T> type) {
    Set<T> found = new LinkedHashSet<>();
    for (Object component : components) {
      if (type.isInstance(component)) {
        found.add(type.cast(component));
      }
    }
    return found;
  }
}
