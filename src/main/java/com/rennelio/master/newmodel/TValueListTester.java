/*
 * Tests ValueList, a list of strings that can be written, read back by name and compared with
 * plain lists. setUp runs before every test and rebuilds the list named "testFile" holding "Test
 * String", so each test starts from that contents. Other tests cover duplicate rejection through
 * add, addAll and indexed addAll, removal through the iterator, and a list saving itself to the
 * settings directory without an explicit write.
 */
package com.rennelio.master.newmodel;

import com.rennelio.ApplicationProperties;
import com.rennelio.files.db.PersistenceUtils;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * This is the jUnit test used to test the <code>ValueList</code> class.
 * 
 */
public class TValueListTester
{
  ValueList<String> valueList;
  /**
   * Holds a plain ArrayList with the same contents that setUp puts in valueList, so tests can
   * compare the two.
   */
  private static List<String> list;

  @Test
  public void testThatSerializationWorks() {
    // The list is written first so that a fresh instance of the same name can read it back, and
    // index 0 is expected to be the string setUp added.
    valueList.write();

    /* prove that it works */
    ValueList<String> loaded = ValueList.getInstance("testFile");
    try {
      loaded.read();
    } catch(PersistenceException e) { Assert.fail(e.toString()); }
    String object = loaded.get(0);
    Assert.assertNotNull(object);
    Assert.assertEquals("Test String", object);
  }

  private static ValueList<String> buildPropertyList() {
    ValueList<String> strings = ValueList.getInstance("testFile");
    strings.addAll(buildTestList());
    return strings;
  }

  @Before
  public void setUp() {
    valueList = buildPropertyList();
    list = buildTestList();
  }

  @Test
  public void testThatEqualsWorks() {
    List<String> list = buildTestList();
    Assert.assertTrue(valueList.equals(list));
  }

  private static List<String> buildTestList() {
    List<String> list = new ArrayList<String>();
    list.add("Test String");
    return list;
  }

  @Test
  public void testThatHashCodeWorks() {
    // assertEquals calls list.equals(valueList), so this checks equality from the ArrayList side,
    // the reverse of testThatEqualsWorks.
    Assert.assertEquals(list, valueList);
  }

  @Test
  public void testThatDuplicatesAreNotAdded() {
    valueList.add("String");
    // The size is taken after the first add, so the second add of an equal string must leave it
    // unchanged.
    int size = valueList.size();
    valueList.add("String");
    Assert.assertEquals(size, valueList.size());
  }

  @Test
  public void testThatDuplicatesAreNotAdded2() {
    List<String> list = new ArrayList<String>();
    list.add("Joe");
    list.add("Mary");

    valueList.addAll(list);
    int size = valueList.size();
    valueList.addAll(list);
    Assert.assertEquals(size, valueList.size());
  }

  @Test
  public void testThatDuplicatesAreNotAdded3() {
    List<String> list = new ArrayList<String>();
    list.add("Joe");
    list.add("Mary");
    valueList.addAll(0, list);
    int size = valueList.size();
    // Inserting at index 0 instead of appending must still skip values that are already present.
    valueList.addAll(0, list); // testing for non-append option
    Assert.assertEquals(size, valueList.size());
  }

  @Test
  public void testThatNewPropertyListWorks() {
    // The timestamp makes the name unique, so read runs on a list with no saved data and must not
    // throw; finally deletes any file of that name.
    String name = "New PropertyList" + System.currentTimeMillis();
    valueList = ValueList.getInstance(name);
    try {
      valueList.read();
    } catch(PersistenceException e) {
      Assert.fail(e.toString());
      return;
    } finally {
      new File(name).delete();
    }
  }

  @Test
  public void testThatRemovingUsingIteratorRemovesValueFromList() {
    valueList = ValueList.getInstance("name");
    populateList();
    Iterator<String> iterator = valueList.iterator();
    while(iterator.hasNext()) {
      String s = iterator.next();
      iterator.remove();
    }
    // populateList adds five distinct values, and removing each through the iterator must empty
    // the list.
    Assert.assertEquals(0, valueList.size());
  }

  @Test
  public void testThatChangesWithinTwoSecondsAreSavedToo() throws Exception {
    String name = "Saved List" + System.currentTimeMillis();
    ValueList<String> values = ValueList.getInstance(name);
    values.add("first");
    values.add("second");
    // No write is called, so the three-second sleep gives the list time to save itself before the
    // file under the settings path is read back and expected to contain the second value.
    Thread.sleep(3000);
    File file = new File(ApplicationProperties.getRenneLioSettingsPath() + File.separator + name + ".imi");
    Assert.assertTrue(PersistenceUtils.read(ValueList.class, file).contains("second"));
    file.delete();
  }

  private void populateList() {
    for(int i = 0; i < 5; i++)
      valueList.add(String.valueOf(i));
  }
}
