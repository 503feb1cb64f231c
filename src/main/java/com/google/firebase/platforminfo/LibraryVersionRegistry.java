/*
 * Process-wide holder of a LibraryVersion set, created lazily by double-checked locking on the
 * class.
 */
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryVersionRegistry {

  public static volatile LibraryVersionRegistry instance;

  public final Set<LibraryVersion> libraries = new HashSet<>();

  public static LibraryVersionRegistry getInstance() {
    LibraryVersionRegistry localInstance = instance;
    // The volatile field lets the common path skip the lock. The second read inside the lock keeps
    // two racing threads from creating two registries.
    if (localInstance == null) {
      synchronized (LibraryVersionRegistry.class) {
        localInstance = instance;
        if (localInstance == null) {
          instance = localInstance = new LibraryVersionRegistry();
        }
      }
    }

    return localInstance;
  }

  public Set<LibraryVersion> getLibraries() {
    synchronized (libraries) {
      // Returns a read-only view, so callers see later changes to the set but cannot modify it.
      return Collections.unmodifiableSet(libraries);
    }
  }
}
