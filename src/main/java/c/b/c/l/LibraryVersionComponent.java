package c.b.c.l;

import c.b.c.f.h;

public final class LibraryVersionComponent implements h {

  public static final LibraryVersionComponent INSTANCE = new LibraryVersionComponent();

  @Override
  public Object a(c.b.c.f.a_2 container) {
    return new LibraryVersionInfo(container.c(LibraryVersion.class), LibraryVersionRegistry.getInstance());
  }
}
