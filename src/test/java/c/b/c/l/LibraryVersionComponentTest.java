package c.b.c.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LibraryVersionComponentTest {

    @Test
    public void joinsHeldLibraryVersions() {
        c.b.c.f.a_2 container = new c.b.c.f.a_2(new LibraryVersionImpl("fire-core", "19.3.0"), "not a version",
                new LibraryVersionImpl("fire-iid", "20.1.5"));

        LibraryVersionInfo info = (LibraryVersionInfo) LibraryVersionComponent.INSTANCE.a(container);

        assertEquals("fire-core/19.3.0 fire-iid/20.1.5", info.versionString);
        assertSame(LibraryVersionRegistry.getInstance(), info.registry);
    }
}
