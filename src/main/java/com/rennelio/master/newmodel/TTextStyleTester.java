package com.rennelio.master.newmodel;

import org.junit.Assert;
import org.junit.Test;

/**
 * This is the jUnit class that tests the <code>TextStyle</code> enumeration.
 * 
 * @see TextStyle
 */
public class TTextStyleTester
{
  @Test
  public void testH1WithNoAlignment() {
    Assert.assertEquals("<h1>a</h1>", TextStyle.H1.toHTML("a"));
  }
  
  /**
   * Tests that we can render out a h1 text style with left justification.
   */
  @Test
  public void testH1WithLeftAlignment() {
    Assert.assertEquals("<h1 align=\"left\">a</h1>", TextStyle.H1.toHTML("a", Justification.LEFT));
  }
  
  /**
   * Tests that we can render out a h2 text style with right justification.
   */
  @Test
  public void testH2WithRightAlignment() {
    Assert.assertEquals("<h2 align=\"right\">a</h2>", TextStyle.H2.toHTML("a", Justification.RIGHT));
  }
}
