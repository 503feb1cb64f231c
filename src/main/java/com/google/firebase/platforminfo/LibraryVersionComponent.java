/*
 * Stateless factory, shared through INSTANCE, that builds a LibraryVersionInfo from every
 * LibraryVersion in the component container together with the process-wide LibraryVersionRegistry.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionComponent implements ComponentFactory {

  public static final LibraryVersionComponent INSTANCE = new LibraryVersionComponent();

  @Override
  public Object create(ComponentContainer container) {
    return new LibraryVersionInfo(container.setOf(LibraryVersion.class), LibraryVersionRegistry.getInstance());
  }
}
