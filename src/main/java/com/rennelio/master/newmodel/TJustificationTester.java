/*
 * Checks that each of the four Justification constants renders as the matching HTML align
 * attribute text.
 */
package com.rennelio.master.newmodel;

import org.junit.Assert;
import org.junit.Test;

public class TJustificationTester
{
    
    @Test
    public void testLeftToHtml()
    {
        // The expected string includes the attribute name and the double quotes, not only the
        // alignment word.
        Assert.assertEquals("align=\"left\"", Justification.LEFT.toHTML());
    }
    
    @Test
    public void testRightToHtml()
    {
        Assert.assertEquals("align=\"right\"", Justification.RIGHT.toHTML());
    }
    
    @Test
    public void testCenterToHtml()
    {
        Assert.assertEquals("align=\"center\"", Justification.CENTER.toHTML());
    }
    
    @Test
    public void testJustifyToHtml()
    {
        Assert.assertEquals("align=\"justify\"", Justification.JUSTIFY.toHTML());
    }
}
