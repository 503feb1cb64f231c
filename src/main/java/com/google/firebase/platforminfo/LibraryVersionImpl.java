/*
 * Immutable library name and version pair that rejects null for either field with a
 * NullPointerException.
 */
package com.google.firebase.platforminfo;

public final class LibraryVersionImpl extends LibraryVersion {

  public final String libraryName;
  public final String version;

  public LibraryVersionImpl(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public boolean equals(Object o) {
    // Two entries are equal when both name and version match. The cast assumes any LibraryVersion
    // passed in is this implementation.
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return libraryName.equals(((LibraryVersionImpl) that).libraryName)
          && version.equals(((LibraryVersionImpl) that).version);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Seeds with 1, then multiplies by 1000003 before XOR-ing in each field hash, so hashCode is
    // ((1000003 ^ nameHash) * 1000003) ^ versionHash, consistent with equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= libraryName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + libraryName + ", "
        + "version=" + version
        + "}";
  }

}
