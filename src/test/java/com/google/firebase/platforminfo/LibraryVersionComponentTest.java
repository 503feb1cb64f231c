/*
 * Builds the library-version component from a container with two LibraryVersionImpl entries in a
 * LibraryVersion set. It checks that their name/version pairs are joined by a space and that the
 * info holds the LibraryVersionRegistry singleton.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Collections;

import org.junit.Test;

public class LibraryVersionComponentTest {

    @Test
    public void joinsHeldLibraryVersions() {
        // Runnable::run runs the container's events on the calling thread.
        ComponentRuntime container = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.intoSet(new LibraryVersionImpl("fire-core", "19.3.0"), LibraryVersion.class),
                Component.intoSet(new LibraryVersionImpl("fire-iid", "20.1.5"), LibraryVersion.class));

        LibraryVersionInfo info = (LibraryVersionInfo) LibraryVersionComponent.INSTANCE.create(container);

        assertEquals("fire-core/19.3.0 fire-iid/20.1.5", info.versionString);
        assertSame(LibraryVersionRegistry.getInstance(), info.registry);
    }
}
