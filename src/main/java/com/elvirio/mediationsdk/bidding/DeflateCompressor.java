/*
 * Compresses a byte array in one pass with a Deflater at default settings.
 */
package com.elvirio.mediationsdk.bidding;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/** Compresses to the zlib format that HTTP's Content-Encoding: deflate names. */
public final class DeflateCompressor {
    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Each deflate call fills up to 4096 bytes, and the loop runs until the finished stream is
        // drained, so longer output takes several rounds.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        // end frees the Deflater's native memory, which would otherwise wait for garbage
        // collection.
        deflater.end();
        return out.toByteArray();
    }
}
