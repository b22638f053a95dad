/*
 * Tests SerializedImage in two ways. It wraps an image loaded as a resource, writes it with
 * PersistenceUtils to a temporary file and reads it back. It also compares two wrappers of the
 * same image for matching hashCode, equals and toString. The temp file is created once for the
 * class and deleted after all tests, while setupImages rebuilds both wrappers before each test.
 */
package com.rennelio.master.newmodel;

import com.rennelio.files.db.PersistenceUtils;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.resource.ResourceHandler;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * This is the jUnit class responsible for testing the <code>SerializedImage</code> 
 * class.
 * 
 * @see SerializedImage
 */
public class TSerializedImageTester
{
  private SerializedImage serializableImage;
  /**
   * Shared by every test in the class: created in the class-level setUp and deleted in tearDown.
   */
  private static File TEST_FILE;
  private SerializedImage serializableImage2;
  
  @BeforeClass
  public static void setUp() throws IOException {
    TEST_FILE = File.createTempFile("image", ".tmp");
  }
  
  @Test
  public void testThatImageIsSerializable() {
    Image image = loadImage();
    // Replaces the wrapper made in setupImages, so the one written is the one
    // testThatDeserializationWorks compares against.
    serializableImage = SerializedImage.serializable(image);
    
    try {
      PersistenceUtils.write(TEST_FILE, serializableImage);
    } catch(PersistenceException e) {
      Assert.fail(e.toString());
    }
  }
  
  @Test
  public void testThatDeserializationWorks() throws PersistenceException {
    // Writes first so the read does not depend on test order; the file then holds this test's
    // serializableImage.
    testThatImageIsSerializable();
    SerializedImage image = PersistenceUtils.read(SerializedImage.class, 
                                           new File(TEST_FILE.getAbsolutePath()));
    Assert.assertNotNull(image);
    Assert.assertNotNull(image.getImageData());
    // Only width and height are compared with the written wrapper; the image data is checked just
    // for being non-null.
    Assert.assertEquals(serializableImage.getWidth(), image.getWidth());
    Assert.assertEquals(serializableImage.getHeight(), image.getHeight());
  }
  
  /**
   * Loads a test image to work with.
   * 
   * @return
   */
  private Image loadImage() {
    ResourceHandler handler = ResourceHandler.getInstance();
    return handler.getImage("com/rennelio/resource/properties.png").getImage();
  }
  
  @AfterClass
  public static void tearDown() {
    TEST_FILE.delete();
  }
  
  @Before
  public void setupImages() {
    Image i = loadImage();
    serializableImage = SerializedImage.serializable(i);
    // Both wrappers come from the same Image, so equals, hashCode and toString are expected to
    // agree between them.
    serializableImage2 = SerializedImage.serializable(i);
  }
  
  @Test
  public void testThatHashCodeWorks() {
    Assert.assertEquals(serializableImage2.hashCode(), serializableImage.hashCode());
  }
  
  @Test
  public void testThatEqualsWorks() {
    Assert.assertTrue(serializableImage.equals(serializableImage2));
  }
  
  @Test
  public void testThatToStringWorks() {
    Assert.assertEquals(serializableImage2.toString(), serializableImage.toString());
  }
  
  @Test
  public void testThatPassingNullDoesntThrowNPException() {
    try {
      // A null image must be accepted without a NullPointerException; the returned wrapper is not
      // checked.
      serializableImage = SerializedImage.serializable(null);
    } catch(NullPointerException e) {
      e.printStackTrace();
      Assert.fail(e.toString());
    }
  }
}
