package c.b.c.l;

public interface VersionInfo {}
