// Stand-in for the Zebra Link-OS SDK CPCL graphics stream (com.zebra.sdk.graphics.internal.CompressedBitmapOutputStreamCpcl),
// which no registry serves. It passes the bitmap bytes of a CPCL CG command through unchanged
// (CG takes the raw 1-bit rows), so the receiving stream gets exactly what was written.
package com.zebra.sdk.graphics.internal;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressedBitmapOutputStreamCpcl extends FilterOutputStream {

    public CompressedBitmapOutputStreamCpcl(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    /** Flushes what was written; the stream beneath stays open. */
    @Override
    public void close() throws IOException {
        flush();
    }
}
