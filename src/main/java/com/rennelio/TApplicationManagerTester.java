/*
 * JUnit 4 tests checking that ApplicationManager takes in an edited value list through its
 * matching update callback. Each list test copies the getter's entries as a snapshot, adds two
 * values to the list it got, passes that list back, then reads the getter again.
 */
package com.rennelio;

import com.rennelio.master.newmodel.ValueList;

import java.util.Vector;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;

public class TApplicationManagerTester {

    public TApplicationManagerTester() {
    }

    @Test
    public void testTrivial() {

    }

    @Test
public void testThatClimateListIsUpdatedOnNewValue() {
    ApplicationManager app = new ApplicationManager();
    ValueList<String> list1 = app.getClimateTypeList();
    Vector<String> newList = new Vector<String>();
    // The snapshot is taken before the two adds, so it keeps the original size for comparison.
    newList.addAll(list1);
    list1.add("clm1");
    list1.add("clm2");
    app.onClimateListUpdated(list1);
    ValueList<String> list2 = app.getClimateTypeList();
    // Boxing both sizes selects the Object overload of assertEquals. The list read back must match
    // the edited list, so 3 starting entries plus 2 gives 5.
    Assert.assertEquals(Integer.valueOf(list1.size()), Integer.valueOf(list2.size()));
    // Fails if the getter still reports the snapshot size, for example 3 rather than 5.
    Assert.assertFalse((newList.size() == list2.size()));
}

    @Test
public void testThatConstructionTypeListIsUpdatedOnNewValue() {
    ApplicationManager app = new ApplicationManager();
    ValueList<String> list1 = app.getConstructionTypeList();
    Vector<String> newList = new Vector<String>();
    newList.addAll(list1);
    list1.add("cons1");
    list1.add("cons2");
    app.onConstructionListUpdated(list1);
    ValueList<String> list2 = app.getConstructionTypeList();
    Assert.assertEquals(Integer.valueOf(list1.size()), Integer.valueOf(list2.size()));
    Assert.assertFalse((newList.size() == list2.size()));
}

    @Test
public void testThatSquareFootageListIsUpdatedOnNewValue() {
    ApplicationManager app = new ApplicationManager();
    ValueList<String> list1 = app.getSquareFootageList();
    Vector<String> newList = new Vector<String>();
    newList.addAll(list1);
    // Footage values are stored as strings, so 400.00 becomes "400.0".
    list1.add(String.valueOf(400.00));
    list1.add(String.valueOf(300.00));
    app.onSquareFootageListUpdated(list1);
    ValueList<String> list2 = app.getSquareFootageList();
    Assert.assertEquals(Integer.valueOf(list1.size()), Integer.valueOf(list2.size()));
    Assert.assertFalse((newList.size() == list2.size()));
}

    @Test
public void testThatPropertyStoriesListIsUpdatedOnNewValue() {
    ApplicationManager app = new ApplicationManager();
    ValueList<String> list1 = app.getPropertyStoriesList();
    Vector<String> newList = new Vector<String>();
    newList.addAll(list1);
    list1.add(String.valueOf(55));
    list1.add(String.valueOf(56));
    app.onPropertyStoriesListUpdated(list1);
    ValueList<String> list2 = app.getPropertyStoriesList();
    Assert.assertEquals(Integer.valueOf(list1.size()), Integer.valueOf(list2.size()));
    Assert.assertFalse((newList.size() == list2.size()));
}

    /**
     * Wraps the JUnit 4 tests so JUnit 3 style runners can call them.
     */
    public static junit.framework.Test suite() {
        return new JUnit4TestAdapter(TApplicationManagerTester.class);
    }
}
