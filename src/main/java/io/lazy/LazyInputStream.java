/*
 * Every read, skip and available call runs ensureDelegate first, so the factory runs on first use
 * and its stream is reused afterwards. close releases the delegate, if one exists, and then the
 * source.
 */
package io.lazy;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.entity.InputStreamFactory;

/**
 * {@link InputStream} wrapper which creates the stream from the given
 * {@link InputStreamFactory} only once it is first used.
 */
public final class LazyInputStream extends InputStream {

    public final InputStream source;

    public final InputStreamFactory factory;

    public InputStream delegate;

    public LazyInputStream(InputStream source, InputStreamFactory factory) {
        super();
        this.source = source;
        this.factory = factory;
    }

    @Override
    public int available() throws IOException {
        ensureDelegate();
        return this.delegate.available();
    }

    /**
     * If the factory throws, delegate stays null and the next call tries again.
     */
    public final void ensureDelegate() throws IOException {
        if (this.delegate == null) {
            this.delegate = this.factory.create(this.source);
        }
    }

    @Override
    public void close() throws IOException {
        // The finally block closes the source even when the delegate was never created or its
        // close throws.
        try {
            if (this.delegate != null) {
                this.delegate.close();
            }
        } finally {
            this.source.close();
        }
    }

    @Override
    public boolean markSupported() {
        // Mark is never offered, whatever the delegate supports.
        return false;
    }

    @Override
    public int read() throws IOException {
        ensureDelegate();
        return this.delegate.read();
    }

    @Override
    public long skip(long n) throws IOException {
        ensureDelegate();
        return this.delegate.skip(n);
    }

    @Override
    public int read(byte[] b) throws IOException {
        ensureDelegate();
        return this.delegate.read(b);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        ensureDelegate();
        return this.delegate.read(b, off, len);
    }

}
