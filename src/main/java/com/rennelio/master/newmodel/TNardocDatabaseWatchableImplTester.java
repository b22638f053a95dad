/*
 * Verifies how NardocDatabaseWatchableImpl's controller passes category events on to a registered
 * watcher, using a jMock mock whose expectations are checked in tearDown after each test. Each
 * test records expected calls through the helper methods, and the add and rename helpers also fire
 * that event through the controller. The test then fires further events and relies on the mock to
 * fail on missing or extra notifications. The cases cover an add being reported per ancestor
 * level, a removal reaching children, repeated adds and renames being reported once, and a rename
 * onto an existing category.
 */
package com.rennelio.master.newmodel;

import org.jmock.Mock;
import org.jmock.MockObjectTestCase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * This is the jUnit test class used to test the <code>NardocDatabaseWatchableImpl</code>
 * class.
 * 
 * @see NardocDatabaseWatchableImpl
 */
public class TNardocDatabaseWatchableImplTester extends MockObjectTestCase
{
  private volatile Mock mocker;
  private volatile NardocDatabaseWatcher mockWatcher;
  private volatile NardocDatabaseWatchableImpl impl;
  
  @Before
  public void setUp() {
    mocker = new Mock(NardocDatabaseWatcher.class);
    mockWatcher = (NardocDatabaseWatcher) mocker.proxy();
    impl = new NardocDatabaseWatchableImpl();
    // Registering the mock here means every controller notification in a test reaches the mock and
    // must match an expectation.
    impl.addWatcher(mockWatcher);
  }
  
  @After
  public void tearDown() {
    // Fails the test if any once() expectation was not met; a call that matches no expectation
    // makes the mock fail at the moment it is made.
    mocker.verify();
  }
  
  @Test
  public void testNotificationOfAddedCategoryAutomaticallyNotifiesOfParents() {
    Category full = C("cat1/cat2/cat3");
    expectCategoryAdded(full);
  }
  
  @Test
  public void testNotificationOfRemovedCategoryAutomaticallyNotifiesOfChildren() { 
    Category full = C("cat1/cat2/cat3");
    expectCategoryAdded(full);
    // Removing cat1/cat2 must report both its child cat1/cat2/cat3 and cat1/cat2 itself, which is
    // what two levels up from full covers.
    expectCategoryRemoval(full, 2);
    impl.getController().notifyCategoryRemoved(null, full.getParent());
  }
  
  @Test
  public void testRenameOfCategoryToExistingCategoryDoesNotNotify() {
    Category c1 = C("cat1/cat2/cat3");
    Category c2 = C("bat1/bat2/bat3");
    expectCategoryAdded(c1);
    expectCategoryAdded(c2);
    // Only the removal of c1 is expected; no rename expectation is set up, so a
    // notifyCategoryRenamed reaching the mock would fail the test.
    expectCategoryRemoval(c1, 1);
    impl.getController().notifyCategoryRenamed(null, c1, c2);
  }
  
  @Test
  public void testNotifyOfExistingCategoryOnlyOnce() {
    Category c = C("cat1/cat2/cat3");
    expectCategoryAdded(c);
    // expectCategoryAdded has already fired this add once, so these four repeats must produce no
    // further notifications.
    impl.getController().notifyCategoryAdded(null, c);
    impl.getController().notifyCategoryAdded(null, c);
    impl.getController().notifyCategoryAdded(null, c);
    impl.getController().notifyCategoryAdded(null, c);
  }
  
  @Test
  public void testNotifyOfExistingCategoryOnlyOnceThroughRename() {
    Category c1 = C("cat1/cat2/cat3");
    Category c2 = C("bat1/bat2/bat3");
    expectCategoryAdded(c1);
    expectCategoryRename(c1, c2);
    impl.getController().notifyCategoryRenamed(null, c1, c2);
    // A second identical rename must not be reported, since the expectation allows only one call.
    impl.getController().notifyCategoryRenamed(null, c1, c2);
  }
  
  /**
   * Short-hand method for constructing a category.
   * 
   * @param category
   * @return
   */
  private Category C(final String category) {
    return new Category(category);
  }
  
  private void expectCategoryRename(final Category oldCat, final Category newCat) {
    mocker.expects(once()).method("notifyCategoryRenamed").with(eq(null), eq(oldCat), eq(newCat));
    impl.getController().notifyCategoryRenamed(null, oldCat, newCat);
  }
  
  /**
   * Registers one removal expectation per level, walking upward from full; for cat1/cat2/cat3 and
   * levels 2 that is cat1/cat2/cat3 and then cat1/cat2. Unlike the add and rename helpers it fires
   * nothing, so the test must make the triggering call itself.
   */
  private void expectCategoryRemoval(final Category full, final int levels) {
    Category cat = full;
    
    for(int i = 0 ; i < levels ; i++) {
      mocker.expects(once()).method("notifyCategoryRemoved").with(eq(null), eq(cat));
      cat = cat.getParent();
    }
  }
  
  /**
   * Expects one add notification for full and for each parent above it until a category whose
   * isRoot is true, then fires the add once through the controller. The do-while means full itself
   * is always expected, even when its parent is already the root.
   */
  private void expectCategoryAdded(final Category full) {
    Category cat = full;
    
    do {
      mocker.expects(once()).method("notifyCategoryAdded").with(eq(null), eq(cat));
      cat = cat.getParent();
    } while(!cat.isRoot());
    
    impl.getController().notifyCategoryAdded(null, full);
  }
}
