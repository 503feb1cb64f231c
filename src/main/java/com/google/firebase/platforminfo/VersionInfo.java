/*
 * Marker interface with no methods, implemented by LibraryVersionInfo, which the platform-info
 * component factory builds.
 */
package com.google.firebase.platforminfo;

public interface VersionInfo {}
