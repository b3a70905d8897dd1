/*
 * Reads whole streams into memory in 4096-byte chunks and converts between byte arrays, strings
 * and input streams, using UTF-8 unless a charset is named. None of the methods close the stream
 * passed in; the caller owns it. The singleton holds no state.
 */
package com.mitano.chinamilitary.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StreamUtils {
    /**
     * Upper bound on bytes per read. A read may return fewer, so each write copies only num bytes.
     */
    static final int BUFFER_SIZE=4096;

    public static StreamUtils instance;

    public static synchronized StreamUtils getInstance() {
        if (instance == null) {
            synchronized (StreamUtils.class) {
                if (instance == null) {
                    instance = new StreamUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks until the stream reports -1. The bytes are decoded in one pass at the end, so a
     * multibyte UTF-8 character split across two chunks still decodes correctly.
     */
    public String readString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int num;
        while ((num = is.read(buffer, 0, BUFFER_SIZE)) != -1) {
            baos.write(buffer, 0, num);
        }
        return new String(baos.toByteArray(), "UTF-8");
    }

    public String readStringWithCharset(InputStream is, String charsetName) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int num;
        // The same loop as readString; only the charset of the result differs.
        while ((num = is.read(buffer, 0, BUFFER_SIZE)) != -1) {
            baos.write(buffer, 0, num);
        }
        // An unknown charsetName throws UnsupportedEncodingException only here, after the stream
        // has already been consumed.
        return new String(baos.toByteArray(), charsetName);
    }

    public InputStream stringToStream(String str) throws UnsupportedEncodingException {
        // A null str throws NullPointerException.
        return new ByteArrayInputStream(str.getBytes("UTF-8"));
    }

    public byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int num;
        while ((num = is.read(buffer, 0, BUFFER_SIZE)) != -1) {
            baos.write(buffer, 0, num);
        }
        return baos.toByteArray();
    }

    public InputStream bytesToStream(byte[] data) {
        return new ByteArrayInputStream(data);
    }

    public String readBytesAsString(byte[] data) throws IOException {
        // Equivalent to decoding data as UTF-8, by way of an in-memory stream.
        return readString(bytesToStream(data));
    }

}
