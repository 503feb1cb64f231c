package c.b.c.l;

/** A library's name and version; LibraryVersionImpl holds them. */
public abstract class LibraryVersion {}
