/*
 * Tests the expected behaviour of StateCanvas, where each state name holds a stack of typed
 * values. A name that was never pushed, or whose values were all popped or cleared, gives back the
 * caller's default. Once a value is pushed, each typed getter returns the most recent one:
 * popState removes only that top value, while clearState removes every value under the name. setUp
 * builds a new canvas before every test, so state pushed in one test cannot reach another.
 */
package com.rennelio.parsing.regexp;

import java.awt.Color;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TStateCanvasTester
{
   /**
    * Replaced by setUp before each test, so every test starts with an empty canvas.
    */
   private volatile StateCanvas canvas;

   //  ---------------------------------------------------------------------
   //  Setup / Teardown
   //  ---------------------------------------------------------------------

   @Before
   public void setUp()
   {
      canvas = new StateCanvas();
   }

   //  ---------------------------------------------------------------------
   //  Tests
   //  ---------------------------------------------------------------------

   ////
   //// DEFAULT VALUE TESTS
   ////

   @Test
   public void testDefaultBooleanValueForMissingState()
   {
      // "state" is never pushed, so the getter must return the default it is given; asserting with
      // both false and true shows the result follows the argument rather than a fixed value.
      Assert.assertFalse(canvas.getAsBoolean("state", Boolean.valueOf(false)));
      Assert.assertTrue(canvas.getAsBoolean("state", Boolean.valueOf(true)));
   }

   @Test
   public void testDefaultIntValueForMissingState()
   {
      Assert.assertEquals(Integer.valueOf(5), canvas.getAsInt("state", 5));
      Assert.assertEquals(Integer.valueOf(-2), canvas.getAsInt("state", -2));
   }

   @Test
   public void testDefaultColorValueForMissingState()
   {
      Assert.assertEquals(Color.BLACK, canvas.getAsColor("state", Color.BLACK));
      Assert.assertEquals(Color.WHITE, canvas.getAsColor("state", Color.WHITE));
   }

   @Test
   public void testDefaultFloatValueForMissingState()
   {
      Assert
            .assertEquals(Float.valueOf(-2.1f), canvas.getAsFloat("state", -2.1f));
      Assert.assertEquals(Float.valueOf(3.1415f), canvas.getAsFloat("state",
            3.1415f));
   }

   @Test
   public void testDefaultStringValueForMissingState()
   {
      Assert.assertEquals("john", canvas.getAsString("state", "john"));
      Assert.assertEquals("doe", canvas.getAsString("state", "doe"));
   }

   ////
   //// BASIC PUT / GET TESTS
   ////

   @Test
   public void testPuttingBoolean()
   {
      canvas.pushState("boolState", true);
      Assert.assertTrue(canvas.getAsBoolean("boolState", false));
   }

   @Test
   public void testPuttingInt()
   {
      canvas.pushState("intState", -29);
      // The default is null, so this passes only if the stored -29 is found; returning the default
      // would compare Integer -29 with null and fail.
      Assert.assertEquals(Integer.valueOf(-29), canvas.getAsInt("intState", null));
   }

   @Test
   public void testPuttingColor()
   {
      canvas.pushState("colorState", Color.BLACK);
      Assert.assertEquals(Color.BLACK, canvas.getAsColor("colorState", Color.WHITE));
   }

   @Test
   public void testPuttingFloat()
   {
      canvas.pushState("floatState", 1.1f);
      // Float.equals compares exact bits, so the float stored must round-trip unchanged.
      Assert.assertEquals(Float.valueOf(1.1f), canvas.getAsFloat("floatState", 0f));
   }

   @Test
   public void testPuttingString()
   {
      canvas.pushState("stringState", "Godzilla");
      Assert.assertEquals("Godzilla", canvas.getAsString("stringState", "King Kong"));
   }

   ////
   //// MULTIPLE TYPES TESTS
   ////

   @Test
   public void testMultipleStringStates()
   {
      // Trace: after pushing "Godzilla" then "King Kong", the top is "King Kong"; one pop exposes
      // "Godzilla"; a second pop leaves the name empty, so the default is returned. Each default
      // differs from the expected value, so no assertion can pass by falling back to it.
      canvas.pushState("stringState", "Godzilla");
      canvas.pushState("stringState", "King Kong");
      Assert
            .assertEquals("King Kong", canvas.getAsString("stringState", "Godzilla"));
      canvas.popState("stringState");
      Assert.assertEquals("Godzilla", canvas.getAsString("stringState", "King Kong"));
      canvas.popState("stringState");
      Assert.assertEquals("Cindy Crawford", canvas.getAsString("stringState",
            "Cindy Crawford"));
   }

   @Test
   public void testClearState()
   {
      canvas.pushState("stringState", "Godzilla");
      canvas.pushState("stringState", "King Kong");
      // One call removes both pushed values, where two pops would otherwise be needed.
      canvas.clearState("stringState");
      Assert.assertEquals("Cindy Crawford", canvas.getAsString("stringState",
            "Cindy Crawford"));
   }

}
