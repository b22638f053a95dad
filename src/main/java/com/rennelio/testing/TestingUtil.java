package com.rennelio.testing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Assert;

/**
 * Helpers for tests.
 */
public class TestingUtil {

    private TestingUtil() {
    }

    /**
     * Asserts that the object survives Java serialization: the copy read back equals it
     * and has the same hash code.
     */
    public static void testSerialization(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        Assert.assertEquals(o, copy);
        Assert.assertEquals(o.hashCode(), copy.hashCode());
    }
}
