/*
 * Checks that each tested TextFormatting constant wraps the given text in its own HTML tag pair,
 * here italic, bold and underline.
 */
package com.rennelio.master.newmodel;

import org.junit.Assert;
import org.junit.Test;

/**
 * This is the jUnit test that tests the <code>TextFormatting</code> enumeration.
 * 
 */
public class TTextFormattingTester
{
  @Test
  public void testItalic() {
    Assert.assertEquals("<i>a</i>", TextFormatting.ITALIC.toHTML("a"));
  }

  @Test
  public void testBold() {
    Assert.assertEquals("<b>a</b>", TextFormatting.BOLD.toHTML("a"));
  }
  
  @Test
  public void testUnderline() {
    Assert.assertEquals("<u>a</u>", TextFormatting.UNDERLINE.toHTML("a"));
  }
}
