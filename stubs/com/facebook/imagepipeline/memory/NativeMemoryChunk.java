// Stand-in for Fresco 0.9's NativeMemoryChunk, whose memory is native (library "memchunk", which does not load on this
// host): a chunk of bytes held in a byte[], with the members Fresco's pooled byte buffers call.
package com.facebook.imagepipeline.memory;

import java.io.Closeable;

public class NativeMemoryChunk implements Closeable {
    private final byte[] bytes;
    private boolean closed;

    public NativeMemoryChunk(int size) {
        bytes = new byte[size];
    }

    @Override
    public synchronized void close() {
        // This only marks the chunk. The array stays until garbage-collected, where Fresco frees
        // its native memory at once.
        closed = true;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public int getSize() {
        return bytes.length;
    }

    /** Copies count bytes of source from sourceOffset to offset here, as many as fit; returns that number. */
    public synchronized int write(int offset, byte[] source, int sourceOffset, int count) {
        int n = fit(offset, count);
        System.arraycopy(source, sourceOffset, bytes, offset, n);
        return n;
    }

    /** Copies count bytes from offset here to target at targetOffset, as many as there are; returns that number. */
    public synchronized int read(int offset, byte[] target, int targetOffset, int count) {
        int n = fit(offset, count);
        System.arraycopy(bytes, offset, target, targetOffset, n);
        return n;
    }

    public synchronized byte read(int offset) {
        fit(offset, 1);
        return bytes[offset];
    }

    /** Copies count bytes from offset here to other at otherOffset. */
    public synchronized void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        other.write(otherOffset, bytes, offset, fit(offset, count));
    }

    /** There is no native memory: only the animated image decoders ask, and they need the native libraries anyway. */
    public long getNativePtr() {
        throw new UnsupportedOperationException("no native memory");
    }

    private int fit(int offset, int count) {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        if (offset < 0 || count < 0 || offset > bytes.length) {
            throw new ArrayIndexOutOfBoundsException("offset " + offset + ", count " + count + ", size " + bytes.length);
        }
        return Math.min(count, bytes.length - offset);
    }
}
