package com.rennelio.master.newmodel;

import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.io.File;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

/**
 * This is the jUnit test class responsible for testing the <code>SimpleNardocDatabase</code>
 * class.
 * 
 * @see SimpleNardocDatabase
 */
public class TSimpleNardocDatabaseTester extends TAbstractNardocDatabaseTester
{
  public TSimpleNardocDatabaseTester()
  {
    super(new NardocDatabaseFactory() {
      public NardocDatabase create() { return new SimpleNardocDatabase(NardocType.TEST); }
    });
  }

  @Test
  public void testThatDatabaseCanBeSerialized() throws Exception
  {
    SimpleNardocDatabase nardocDatabase = new SimpleNardocDatabase(NardocType.TEST);
    nardocDatabase.addCategory(new Category("the category"));

    File testFile = getTestFile();
    // test convenience methods during this test
    try {
      nardocDatabase.to(testFile);
    } catch(PersistenceException e) { Assert.fail(e.toString()); }
    
    try {
      nardocDatabase = SimpleNardocDatabase.from(testFile);
      // the nardoc database at this point serialized is not the same object
      // so testing for equality against the database here is not possible, 
      // but testing category should be ok
      Assert.assertTrue(nardocDatabase.getAllCategories().contains(new Category("the category")));
    } catch(PersistenceException e) { Assert.fail(e.toString()); }
    
    testFile.delete();
  }
  
  @Test
  public void testThatCloneSharesNothingWithTheOriginal() throws Exception
  {
    SimpleNardocDatabase nardocDatabase = new SimpleNardocDatabase(NardocType.TEST);
    nardocDatabase.addCategory(new Category("the category"));

    SimpleNardocDatabase copy = nardocDatabase.clone();
    copy.addCategory(new Category("only in the copy"));

    Assert.assertTrue(copy.getAllCategories().contains(new Category("the category")));
    Assert.assertFalse(nardocDatabase.getAllCategories().contains(new Category("only in the copy")));
  }

  private File getTestFile() throws IOException { return java.io.File.createTempFile("testFile", ".imi"); }
}
