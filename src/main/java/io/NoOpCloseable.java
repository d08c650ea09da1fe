/*
 * Closeable whose close does nothing; EMPTY is a shared reusable instance.
 */
package io;

import java.io.Closeable;

public final class NoOpCloseable implements Closeable {
    public static final NoOpCloseable EMPTY = new NoOpCloseable();
    @Override
    public final void close() {
    }
}
