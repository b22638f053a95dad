/*
 * Tests Nardoc's cloning and its with-methods against one instance that is rebuilt before each
 * test from a caption, category, heading, HTML body and two ids from the shared IdGenerator. A
 * clone is expected to be equal to the original yet a distinct object, with its own new id and the
 * original's id as its parent id. Each with-method returns a derivative that keeps both the id and
 * the parent id unchanged.
 */
package com.rennelio.master.newmodel;

import com.rennelio.tests.idgen.IdGenerator;

import java.util.ArrayList;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * This is the jUnit test class used to test the <code>Nardoc</code> class.
 * 
 * Here are the cases that are to be tested:
 * - cloning
 * - id setting
 * - parent id setting
 * - with caption
 * - with category
 * - with heading
 * - with body
 * - with marked images
 * 
 * @see Nardoc
 */
public class TNardocTester
{
  private Nardoc nardoc;

  @Before
  public void setUp() {
    // The last two arguments are successive ids from IdGenerator, read back through getId and
    // getParentId.
    nardoc = new Nardoc("Caption", 
                        new Category("category"), 
                        new Heading("heading"), 
                        new HTMLNardocBody("html"), 
                        IdGenerator.getInstance().getNextId(), 
                        IdGenerator.getInstance().getNextId());
  }

  @Test
  public void testClone() throws CloneNotSupportedException {
    Nardoc clone = nardoc.clone();
    Assert.assertNotNull(clone);
    Assert.assertNotSame(nardoc, clone);
    // equals must hold although the clone gets a new id (see testParentIdSetWhenClone), so Nardoc
    // equality is expected not to depend on the id.
    Assert.assertTrue(nardoc.equals(clone));
  }

  @Test
  public void testIdNotNull() {
    Assert.assertNotNull(nardoc.getId());
  }

  @Test
  public void testParentIdSetWhenClone() throws CloneNotSupportedException {
    Nardoc clone = nardoc.clone();
    Assert.assertNotNull(clone.getParentId());
    // A clone records its source's id as its parent id and receives a different id of its own.
    Assert.assertEquals(nardoc.getId(), clone.getParentId());
    Assert.assertFalse(clone.getId().equals(nardoc.getId()));
  }

  @Test
  public void testWithCaption() {
    Nardoc derivative = nardoc.withCaption("new caption");
    assertIdAreEquals(derivative);
  }

  @Test
  public void testWithCategory() {
    Nardoc derivative = nardoc.withCategory(new Category("new caption"));
    assertIdAreEquals(derivative);
  }

  @Test
  public void testWithHeading() {
    Nardoc derivative = nardoc.withHeading(new Heading("new heading"));
    assertIdAreEquals(derivative);
  }

  @Test
  public void testWithBody() {
    Nardoc derivative = nardoc.withBody(new HTMLNardocBody("new body"));
    assertIdAreEquals(derivative);
  }

  @Test
  public void testWithMarkedImages() {
    Nardoc derivative = nardoc.withMarkedImages(new ArrayList<>());
    assertIdAreEquals(derivative);
  }

  /**
   * Unlike clone, a with-method is expected to keep identity, so both id and parent id must match
   * the original.
   */
  private void assertIdAreEquals(Nardoc derivative) {
    Assert.assertEquals("Ids should be equal", nardoc.getId(), derivative.getId());
    Assert.assertEquals("ParentIds should be equal", nardoc.getParentId(), derivative.getParentId());
  }
}
