/* Stand-in for the JpegKit library (not served by any registry here): holds the bytes of one
   JPEG. */
package com.jpegkit;

public class Jpeg {
    final byte[] bytes;

    public Jpeg(byte[] bytes) {
        this.bytes = bytes;
    }
}
