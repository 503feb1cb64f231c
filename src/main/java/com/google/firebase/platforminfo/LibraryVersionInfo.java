/*
 * Builds a single version string from a set of library entries when it is constructed and keeps
 * the registry passed with them. Both fields are fixed after construction.
 */
package com.google.firebase.platforminfo;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionInfo implements VersionInfo {

  public final String versionString;
  public final LibraryVersionRegistry registry;

  // Joins the entries as "name/version", separated by spaces.
  public static String joinVersions(Set<LibraryVersion> libraryVersions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> it = libraryVersions.iterator();

    while (it.hasNext()) {
      LibraryVersion libraryVersion = it.next();
      builder.append(((LibraryVersionImpl) libraryVersion).libraryName);
      builder.append('/');
      builder.append(((LibraryVersionImpl) libraryVersion).version);
      // A space is added only when another entry follows, so the entries (x, 1) and (y, 2) give
      // "x/1 y/2" with no trailing space, and an empty set gives an empty string. The order
      // follows the set's iteration.
      if (it.hasNext()) {
        builder.append(' ');
      }
    }

    return builder.toString();
  }

  public LibraryVersionInfo(Set<LibraryVersion> libraryVersions, LibraryVersionRegistry registry) {
    versionString = joinVersions(libraryVersions);
    this.registry = registry;
  }

}
