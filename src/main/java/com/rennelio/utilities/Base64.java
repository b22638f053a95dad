package com.rennelio.utilities;

import java.io.Serializable;

/**
 * Base64 encoding and decoding with the standard alphabet and '=' padding.
 * <p>
 * Hands on to the Base64 codec shipped in the iText library, whose decoder
 * skips white space, accepts strings made of several padded encodings put one
 * after the other and returns null on bad input instead of throwing.
 */
public final class Base64 {
    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return com.lowagie.text.pdf.codec.Base64.encodeBytes(source);
    }

    public static byte[] decode(String s) {
        return com.lowagie.text.pdf.codec.Base64.decode(s);
    }

    public static String encodeObject(Serializable object) {
        return com.lowagie.text.pdf.codec.Base64.encodeObject(object);
    }

    public static Object decodeToObject(String encodedObject) {
        return com.lowagie.text.pdf.codec.Base64.decodeToObject(encodedObject);
    }
}
