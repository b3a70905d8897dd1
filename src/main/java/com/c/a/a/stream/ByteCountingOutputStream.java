/*
 * Wraps another OutputStream, passes every write, flush and close straight to it, and keeps a
 * running total of the bytes written. Any IOException from the wrapped stream is first handed to
 * whichever error sink the constructor supplied, then rethrown so the caller still sees the
 * failure.
 */
package com.c.a.a.stream;

import java.io.IOException;
import java.io.OutputStream;

final class ByteCountingOutputStream extends OutputStream {
    /**
     * Counts only bytes from writes that returned normally, because the increment comes after the
     * delegate call; flush and close leave it unchanged.
     */
    private int byteCount = 0;
    private OutputStream out;
    private ErrorReporter primaryErrorSink;
    private ErrorSink secondaryErrorSink;

    /**
     * Each constructor sets one sink and leaves the other null, so reportError ends up calling
     * only the one that was supplied.
     */
    public ByteCountingOutputStream(ErrorReporter primaryErrorSink, OutputStream out) {
        this.out = out;
        this.primaryErrorSink = primaryErrorSink;
    }

    public ByteCountingOutputStream(ErrorSink secondaryErrorSink, OutputStream out) {
        this.out = out;
        this.secondaryErrorSink = secondaryErrorSink;
    }

    private void reportError(Exception error) {
        if (this.primaryErrorSink != null) {
            this.primaryErrorSink.onException(error);
        }
        if (this.secondaryErrorSink != null) {
            this.secondaryErrorSink.onException(error);
        }
    }

    @Override
    public void close() throws IOException {
        try {
            this.out.close();
        } catch (IOException error) {
            reportError(error);
            throw error;
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            this.out.flush();
        } catch (IOException error) {
            reportError(error);
            throw error;
        }
    }

    public int getByteCount() {
        return this.byteCount;
    }

    @Override
    public void write(int oneByte) throws IOException {
        try {
            this.out.write(oneByte);
            this.byteCount++;
        } catch (IOException error) {
            reportError(error);
            throw error;
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        try {
            this.out.write(buffer);
            this.byteCount += buffer.length;
        } catch (IOException error) {
            reportError(error);
            throw error;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        try {
            this.out.write(buffer, offset, length);
            // Adds length, not buffer.length: write(buf, 2, 5) on a 10-byte array adds 5.
            this.byteCount += length;
        } catch (IOException error) {
            reportError(error);
            throw error;
        }
    }
}
