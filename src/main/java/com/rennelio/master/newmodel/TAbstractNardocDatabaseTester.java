/*
 * Defines a reusable JUnit suite that checks the NardocDatabase contract against whatever
 * implementation the subclass's factory builds. Before each test, a fresh database is created and
 * its SimpleNardocHistoryProvider service is fetched, so every test starts from an empty store
 * with its own revert history. Tests change the database through add, remove, rename, attach,
 * update, insert and merge calls. They then assert on the global category, heading and nardoc
 * views, on version changes, on revert history and on watcher callbacks. Two fixture nardocs with
 * distinct captions, categories, headings and bodies are shared by most tests, usually varied
 * through the with-methods rather than built anew.
 */
package com.rennelio.master.newmodel;

import com.rennelio.master.newmodel.services.history.SimpleNardocHistoryProvider;
import com.rennelio.master.newmodel.services.ordering.ControllableNardocOrdering;
import com.rennelio.tests.idgen.IdGenerator;

import java.util.Collection;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * 
 * Abstract TestCase for testing an NardocDatabase implementation.
 * 
 * This class is created to reuse testcases written for an abstract
 * NardocDatabase across every true implementation of NardocDatabase.
 * 
 */
public abstract class TAbstractNardocDatabaseTester {
	/**
	 * Supplied by the concrete subclass; create() delegates to it both for the per-test database
	 * and for the second database in the merge tests.
	 */
	private final NardocDatabaseFactory	factory;
	/**
	 * Replaced before every test by createNardocDatabase, so no state leaks between tests.
	 */
	private volatile NardocDatabase		db;
	/**
	 * Instance fields, so JUnit's fresh test instance per method draws new ids from IdGenerator
	 * for each test. The static constants they reference are initialized at class load, before any
	 * instance exists, so the forward reference is legal.
	 */
	private final Nardoc				TEST_NARDOC1	= new Nardoc(CAPTION1, CATEGORY1, HEADING1, BODY1,
																IdGenerator.getInstance().getNextId());
	private final Nardoc				TEST_NARDOC2	= new Nardoc(CAPTION2, CATEGORY2, HEADING2, BODY2,
																IdGenerator.getInstance().getNextId());
	private static final String			CAPTION1		= "Caption 1";
	private static final Category		CATEGORY1		= new Category("First/Second");
	private static final Heading		HEADING1		= new Heading("Heading 1");
	private static final HTMLNardocBody	BODY1			= new HTMLNardocBody("Body 2");
	/**
	 * A NOTES attachment wrapping BODY1; the attach and unattach tests pin it to CATEGORY1.
	 */
	private static final CategoryAttachment	ATTACHMENT1		= new DefaultCategoryAttachment(BODY1,
																	CategoryAttachmentType.NOTES);

	private static final String			CAPTION2		= "Caption 2";
	/**
	 * Shares the top segment "First" with CATEGORY1, which lets the descendant-rename test move
	 * both fixture nardocs with one rename.
	 */
	private static final Category		CATEGORY2		= new Category("First/Third");
	private static final Heading		HEADING2		= new Heading("Heading 2");
	private static final HTMLNardocBody	BODY2			= new HTMLNardocBody("Body 1");
	/**
	 * Looked up from the current db in createNardocDatabase; the revert and merge-history tests
	 * query it rather than the database itself.
	 */
	private SimpleNardocHistoryProvider historyProvider;

	/**
	 * Subclasses call this with a factory for the implementation under test.
	 */
	protected TAbstractNardocDatabaseTester(NardocDatabaseFactory factory) {
		this.factory = factory;
	}

	private NardocDatabase create() {
		return factory.create();
	}

	/**
	 * Runs before each test, so each test sees a new empty database and the history provider that
	 * belongs to it.
	 */
	@Before
	public void createNardocDatabase() {
		db = create();
		historyProvider = db.getService(SimpleNardocHistoryProvider.class);
	}

	@Test
	public void testAddNardoc() {
		// A duplicate add must report false rather than store a second copy.
		Assert.assertTrue(db.addNardoc(TEST_NARDOC1));
		Assert.assertFalse(db.addNardoc(TEST_NARDOC1));
	}

	@Test
	public void testThatAddNardocMakesCategoryGloballyVisible() {
		db.addNardoc(TEST_NARDOC1);
		Assert.assertTrue(db.getAllCategories().contains(CATEGORY1));
	}

	@Test
	public void testThatAddNardocMakesNardocGloballyVisible() {
		db.addNardoc(TEST_NARDOC1);
		Assert.assertTrue(db.getAllNardocs().contains(TEST_NARDOC1));
	}

	@Test
	public void testThatAddNardocMakesHeadingGloballyVisible() {
		db.addNardoc(TEST_NARDOC1);
		Assert.assertTrue(db.getAllHeadings().contains(HEADING1));
	}

	@Test
	public void testRemoveNardoc() {
		db.addNardoc(TEST_NARDOC1);
		// Removal reports true only while the nardoc is present; the second call finds nothing.
		Assert.assertTrue(db.removeNardoc(TEST_NARDOC1));
		Assert.assertFalse(db.removeNardoc(TEST_NARDOC1));
	}

	@Test
	public void testThatRemoveNardocMakesCategoryInvisible() {
		db.addNardoc(TEST_NARDOC1);
		db.removeNardoc(TEST_NARDOC1);
		Assert.assertFalse(db.getAllCategories().contains(CATEGORY1));
	}

	@Test
	public void testThatRemoveNardocMakesHeadingInvisible() {
		db.addNardoc(TEST_NARDOC1);
		db.removeNardoc(TEST_NARDOC1);
		Assert.assertFalse(db.getAllHeadings().contains(HEADING1));
	}

	@Test
	public void testAddCategory() {
		Assert.assertTrue(db.addCategory(CATEGORY1));
		Assert.assertFalse(db.addCategory(CATEGORY1));
	}

	@Test
	public void testRemoveCategory() {
		db.addCategory(CATEGORY1);
		Assert.assertTrue(db.removeCategory(CATEGORY1));
		Assert.assertFalse(db.removeCategory(CATEGORY1));
	}

	@Test
	public void testAddAttachment() {
		// Attaching the same attachment to the same category twice must return false the second
		// time.
		Assert.assertTrue(db.attach(CATEGORY1, ATTACHMENT1));
		Assert.assertFalse(db.attach(CATEGORY1, ATTACHMENT1));
	}

	@Test
	public void testRemoveAttachment() {
		db.attach(CATEGORY1, ATTACHMENT1);
		// Detaching is keyed by category and attachment type, not by the attachment object.
		Assert.assertTrue(db.unattach(CATEGORY1, CategoryAttachmentType.NOTES));
		Assert.assertFalse(db.unattach(CATEGORY1, CategoryAttachmentType.NOTES));
	}

	@Test
	public void testRenameCategory() {
		db.addNardoc(TEST_NARDOC1);
		// Moving TEST_NARDOC2 into CATEGORY1 puts both nardocs there, so after the rename exactly
		// 2 must be found under CATEGORY2.
		db.addNardoc(TEST_NARDOC2.withCategory(CATEGORY1));
		db.renameCategory(CATEGORY1, CATEGORY2);
		Assert.assertEquals(2, db.getNardocsByParent(CATEGORY2).size());
	}

	@Test
	public void testThatRenameCategoryUpdatesDescendents() {
		db.addNardoc(TEST_NARDOC1);
		db.addNardoc(TEST_NARDOC2);

		// Renaming the prefix "First" to "Second" must rewrite "First/Second" to "Second/Second"
		// and "First/Third" to "Second/Third". Each stored nardoc must then equal the original
		// with only its category replaced.
		db.renameCategory(new Category("First"), new Category("Second"));

		Category newCategory1 = new Category("Second/Second");
		Category newCategory2 = new Category("Second/Third");

		Assert.assertTrue(db.getNardocsByParent(newCategory1).contains(TEST_NARDOC1.withCategory(newCategory1)));
		Assert.assertTrue(db.getNardocsByParent(newCategory2).contains(TEST_NARDOC2.withCategory(newCategory2)));
	}

	@Test
	public void testRenameHeading() {
		db.addNardoc(TEST_NARDOC1);
		db.addNardoc(TEST_NARDOC2.withHeading(HEADING1));
		db.renameHeading(HEADING1, HEADING2);
		Assert.assertEquals(2, db.getNardocsByHeading(HEADING2).size());
	}

	@Test
	public void testThatHeadingRemainsAfterDeleteOfNardoc() {
		// HEADING1 is still used by nardoc2, so removing TEST_NARDOC1 must not drop it from the
		// heading list.
		db.addNardoc(TEST_NARDOC1);
		Nardoc nardoc2 = TEST_NARDOC2.withHeading(HEADING1);
		db.addNardoc(nardoc2);

		db.removeNardoc(TEST_NARDOC1);

		Assert.assertTrue(db.getAllHeadings().contains(HEADING1));
	}

	@Test
	public void testThatCategoryRemainsAfterDeleteOfNardoc() {
		db.addNardoc(TEST_NARDOC1);
		Nardoc nardoc2 = TEST_NARDOC2.withCategory(CATEGORY1);
		db.addNardoc(nardoc2);

		db.removeNardoc(TEST_NARDOC1);

		Assert.assertTrue(db.getAllCategories().contains(CATEGORY1));
	}

	@Test
	public void testThatDeletingCategoryDeletesAllNarrativesInCategory() {
		// Both nardocs end up in CATEGORY1, so deleting that category must leave 0 nardocs.
		Nardoc nardoc2 = TEST_NARDOC2.withCategory(CATEGORY1);
		db.addNardoc(TEST_NARDOC1);
		db.addNardoc(nardoc2);

		db.removeCategory(CATEGORY1);

		Assert.assertEquals(0, db.getAllNardocs().size());
	}

	@Test
	public void testThatDeletingCategoryDeletesAllChildCategories() {
		db.addCategory(CATEGORY1);
		// The child built with plus must be removed together with its parent, leaving no
		// categories at all.
		db.addCategory(CATEGORY1.plus(new Category("2")));

		db.removeCategory(CATEGORY1);

		Assert.assertEquals(0, db.getAllCategories().size());
	}

	@Test
	public void testRenamingCategoryRenamesChildCategories() {
		// Paths with a leading slash; the child must follow its parent's new prefix after the
		// rename.
		Category root = new Category("/cat1/cat2");
		Category newRoot = new Category("/cat1/cat4");
		Category child = new Category("/cat1/cat2/cat3");
		Category newChild = new Category("/cat1/cat4/cat3");

		db.addCategory(root);
		db.addCategory(child);

		db.renameCategory(root, newRoot);

		Assert.assertTrue(db.getAllCategories().contains(newChild));
	}

	@Test
	public void testRenamingCategoryRenamesChildNardocs() {
		Category root = new Category("/cat1/cat2");
		Category newRoot = new Category("/cat1/cat4");
		Category child = new Category("/cat1/cat2/cat3");
		Category newChild = new Category("/cat1/cat4/cat3");
		Nardoc nardoc = TEST_NARDOC1.withCategory(child);

		// Only the root category is added explicitly; the nardoc lives in the child, yet the
		// rename must still move it to "/cat1/cat4/cat3".
		db.addCategory(root);
		db.addNardoc(nardoc);

		db.renameCategory(root, newRoot);

		Assert.assertTrue(db.containsNardoc(nardoc.withCategory(newChild)));
	}

	@Test
	public void testThatDeletingCategoryDeletesChildNarratives() {
		db.addNardoc(TEST_NARDOC1);
		// Uses the String overload of plus to put nardoc2 in a subcategory of CATEGORY1, so
		// deletion must cascade through child categories to their nardocs.
		Nardoc nardoc2 = TEST_NARDOC2.withCategory(CATEGORY1.plus("test 4"));
		db.addNardoc(nardoc2);

		db.removeCategory(CATEGORY1);
		Assert.assertEquals(0, db.getAllNardocs().size());
	}

	@Test
	public void testThatDeletingHeadingDeletesAllNarrativesWithHeading() {
		db.addNardoc(TEST_NARDOC1);
		Nardoc nardoc2 = TEST_NARDOC2.withHeading(HEADING1);
		db.addNardoc(nardoc2);
		// Removing a heading deletes every nardoc carrying it; both nardocs share HEADING1 here.
		db.removeHeading(HEADING1);

		Assert.assertEquals(0, db.getAllNardocs().size());
	}

	@Test
	public void testThatAllCategoriesContainsNardocCategoriesAndThoseManuallyAdded() {
		db.addNardoc(TEST_NARDOC1);
		db.addCategory(CATEGORY2);

		// One category comes from TEST_NARDOC1 and one is added by hand. The expected total of 2
		// also means ancestors such as "First" are not listed separately.
		Assert.assertEquals(2, db.getAllCategories().size());
	}

	@Test
	public void testThatAllHeadingsContainsNardocHeadingsAndThoseManuallyAdded() {
		db.addNardoc(TEST_NARDOC1);
		db.addHeading(HEADING2);

		// Same rule for headings: HEADING1 from the nardoc plus HEADING2 added by hand gives 2.
		Assert.assertEquals(2, db.getAllHeadings().size());
	}

	@Test
	public void testGetService() {
		// Every implementation must expose the ordering service through getService.
		ControllableNardocOrdering nardocOrdering = db.getService(ControllableNardocOrdering.class);
		Assert.assertNotNull(nardocOrdering);
	}
	
	@Test
	public void testThatInsertDatabaseInsertsNardoc(){
		db.addNardoc(TEST_NARDOC1);
		
		// The source database is always a SimpleNardocDatabase, whatever the factory builds.
		// Inserting it at Category.ROOT merges its nardocs without prefixing.
		NardocDatabase db2 = new SimpleNardocDatabase(NardocType.TEST);
		db2.addNardoc(TEST_NARDOC2);
		
		db.insertDatabase(Category.ROOT, db2);
		
		Collection<Nardoc> allNardocs = db.getAllNardocs();
		Assert.assertNotNull(allNardocs);
		Assert.assertEquals(2, allNardocs.size());
	}
	
	@Test
	public void testThatInsertDatabaseInsertsHeadings(){
		db.addNardoc(TEST_NARDOC1);
		// Captures the count before the insert, so the assertion does not depend on how many
		// headings TEST_NARDOC1 contributes.
		int size = db.getAllHeadings().size();
		
		NardocDatabase db2 = new SimpleNardocDatabase(NardocType.TEST);
		Heading heading = new Heading("Test Heading");
		db2.addHeading(heading);
		
		db.insertDatabase(Category.ROOT, db2);
		
		Collection<Heading> headings = db.getAllHeadings();
		Assert.assertNotNull(headings);
		Assert.assertEquals(1 + size, headings.size());
		Assert.assertTrue(headings.contains(heading));
	}
	
	@Test
	public void testThatInsertDatabaseInsertsCategories(){
		db.addNardoc(TEST_NARDOC1);
		int size = db.getAllCategories().size();
		
		NardocDatabase db2 = new SimpleNardocDatabase(NardocType.TEST);
		db2.addCategory(new Category("test/test2/test3"));
		db2.addCategory(new Category("a/b/c"));
		db2.addCategory(new Category("a/b/c2"));
		
		db.insertDatabase(Category.ROOT, db2);
		
		Collection<Category> categories = db.getAllCategories();
		Assert.assertNotNull(categories);
		// The three inserted categories must all be new, giving 3 + size; ancestors of the
		// inserted paths do not add to the count.
		Assert.assertEquals(3 + size, categories.size());
		Assert.assertTrue(categories.contains(new Category("a/b/c")));
	}
	
	@Test
	public void testThatInsertDatabaseInsertsCategoriesAndCategoryIsParentForInsertedDb(){
		db.addNardoc(TEST_NARDOC1);
		int size = db.getAllCategories().size();
		
		NardocDatabase db2 = new SimpleNardocDatabase(NardocType.TEST);
		db2.addCategory(new Category("test/test2/test3"));
		db2.addCategory(new Category("a/b/c"));
		db2.addCategory(new Category("a/b/c2"));
		
		// Inserting under a non-root category prefixes every inserted category with it, so "a/b/c"
		// is expected as root.plus("a/b/c").
		Category root =  new Category("path_where_insert");
		db.insertDatabase(root, db2);
		
		Collection<Category> categories = db.getAllCategories();
		Assert.assertNotNull(categories);
		Assert.assertEquals(3 + size, categories.size());
		Assert.assertTrue(categories.contains(root.plus(new Category("a/b/c"))));
	}
	
	@Test
	public void testThatAttachmentsAreAdded(){
		db.addNardoc(TEST_NARDOC1);
		
		NardocDatabase db2 = new SimpleNardocDatabase(NardocType.TEST);
		DefaultCategoryAttachment categoryAttachment = new DefaultCategoryAttachment(new HTMLNardocBody("body"), CategoryAttachmentType.CODES);
		// The attachment is keyed by CATEGORY1 in db2. After insertion under "Test" it must be
		// found at category.plus(CATEGORY1) and be equal to the original.
		db2.attach(CATEGORY1, categoryAttachment );
		
		Category category = new Category("Test");
		db.insertDatabase(category, db2);
		
		CategoryAttachment attachment = db.getAttachment(category.plus(CATEGORY1), CategoryAttachmentType.CODES);
		Assert.assertNotNull(attachment);
		Assert.assertEquals(categoryAttachment, attachment);
	}
	
	@Test
	public void testThatRevertWorks(){
		db.addNardoc(TEST_NARDOC1);
		
		Nardoc nardoc = TEST_NARDOC1.withBody(new HTMLNardocBody("my new body"));
		// An update replaces the old value, so the old nardoc is no longer contained.
		db.updateNardoc(TEST_NARDOC1, nardoc);
		
		Assert.assertFalse(db.containsNardoc(TEST_NARDOC1));
		Assert.assertTrue(db.containsNardoc(nardoc));
		
		// revertNardoc hands back the previous version; the test writes it back with updateNardoc
		// itself. After that, the reverted-from value can no longer be reverted.
		Nardoc previousNardoc = historyProvider.revertNardoc(nardoc);
		db.updateNardoc(nardoc, previousNardoc);
		
		Assert.assertFalse(historyProvider.canRevert(nardoc));
		Assert.assertFalse(db.containsNardoc(nardoc));
		Assert.assertTrue(db.containsNardoc(TEST_NARDOC1));
	}
	
	@Test
	public void testThatRevertWorks2(){
		db.addNardoc(TEST_NARDOC1);
		db.addNardoc(TEST_NARDOC2);
		
		// A nardoc that was never updated has no history, so revert yields null and the database
		// still holds it.
		Nardoc nardoc = historyProvider.revertNardoc(TEST_NARDOC1);
		Assert.assertTrue(null == nardoc);
		Assert.assertTrue(db.containsNardoc(TEST_NARDOC1));
	}
	
	@Test
	public void testThatRevertWorks3(){
		db.addNardoc(TEST_NARDOC1);
		
		// Reverting a nardoc that was never added also yields null and leaves the existing content
		// untouched.
		Nardoc nardoc = historyProvider.revertNardoc(TEST_NARDOC2);
		Assert.assertTrue(null == nardoc);
		Assert.assertTrue(db.containsNardoc(TEST_NARDOC1));
	}
	
	@Test
	public void testCanRevert() {
		// canRevert stays false before the add and right after it. It becomes true only after an
		// update, and then for the new value.
		Assert.assertFalse(historyProvider.canRevert(TEST_NARDOC1));
		
		db.addNardoc(TEST_NARDOC1);
		Assert.assertFalse(historyProvider.canRevert(TEST_NARDOC1));
		
		Nardoc nardoc = TEST_NARDOC1.withCaption("new caption");
		db.updateNardoc(TEST_NARDOC1, nardoc);
		
		Assert.assertTrue(historyProvider.canRevert(nardoc));
	}
	
	@Test
	public void testGetCategoriesByParent() {
		Category parent  = C("/a/b");
		Category child1  = C("/a/b/c");
		Category child2  = C("/a/b/d");
		db.addCategory(parent);
		db.addCategory(child1);
		db.addCategory(child2);
		
		Set<Category> children = db.getCategoriesByParent(parent);
		Assert.assertEquals(2, children.size());
		Assert.assertTrue(children.contains(child1));
		Assert.assertTrue(children.contains(child2));
	}

	/**
	 * Shorthand for building a Category from a path.
	 */
	private static Category C(String path){
		return new Category(path);
	}
	
	@Test
	public void testThatRevertHistoryRemovedWhenRemovingNardoc() {
		db.addNardoc(TEST_NARDOC1);
		Nardoc nardoc = TEST_NARDOC1.withCaption("new caption");
		db.updateNardoc(TEST_NARDOC1, nardoc);
		Assert.assertTrue(historyProvider.canRevert(nardoc));
		
		// Removing a nardoc must also discard its revert history.
		db.removeNardoc(nardoc);
		Assert.assertFalse(historyProvider.canRevert(nardoc));
	}
	
	@Test
	public void testThatUpdateSameNardocDoesntUpdate() {
		db.addNardoc(TEST_NARDOC1);
		// The watcher fails the test if an update is reported, so updating a nardoc to an
		// identical value must be a silent no-op.
		db.addWatcher(new NardocDatabaseWatcherAdapter(){
			@Override
			public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc) {
				Assert.fail("notifyNardocUpdated was called");
			}
		});
		
		db.updateNardoc(TEST_NARDOC1, TEST_NARDOC1);
		
	}
	
	@Test
	public void testThatUpdateNonExistingNardocAddsToDatabase(){
		// Updating a nardoc that is not stored adds it, giving exactly 1 nardoc.
		db.updateNardoc(TEST_NARDOC1, TEST_NARDOC1);
		Collection<Nardoc> allNardocs = db.getAllNardocs();
		
		Assert.assertEquals(1, allNardocs.size());
	}
	
	@Test
	public void testThatDatabaseCanBeMerged() {
		db.addNardoc(TEST_NARDOC2);
		
		// Unlike the insert tests, merge uses a second database of the same implementation via
		// create().
		NardocDatabase db2 = create();
		db2.addNardoc(TEST_NARDOC1);
		
		db.mergeDatabase(db2);
		Assert.assertEquals(2, db.getAllNardocs().size());
		Assert.assertTrue(db.getAllCategories().contains(CATEGORY1));
		Assert.assertTrue(db.getAllHeadings().contains(HEADING1));
	}
	
	@Test
	public void testThatNardocWillBeUpdatedWhenMerge() {
		db.addNardoc(TEST_NARDOC2);
		
		NardocDatabase db2 = create();
		// The body-changed copy must be treated by the merge as an update of the existing nardoc.
		// The result is 1 nardoc, equal to the copy.
		Nardoc updatedNardoc = TEST_NARDOC2.withBody(new HTMLNardocBody("new updated body"));
		db2.addNardoc(updatedNardoc);
		
		db.mergeDatabase(db2);
		
		Collection<Nardoc> allNardocs = db.getAllNardocs();
		Assert.assertEquals(1, allNardocs.size());
		
		Nardoc nardoc = allNardocs.iterator().next();
		Assert.assertEquals(updatedNardoc, nardoc);
	}

	@Test
	public void testThatNardocWillBeUpdatedWhenMerge2() throws CloneNotSupportedException {
		db.addNardoc(TEST_NARDOC2);
		
		NardocDatabase db2 = create();
		// Same as above but through clone(), which is why the method declares
		// CloneNotSupportedException.
		Nardoc updatedNardoc = TEST_NARDOC2.withBody(new HTMLNardocBody("new updated body")).clone();
		db2.addNardoc(updatedNardoc);
		
		db.mergeDatabase(db2);
		
		Assert.assertEquals(1, db.getAllNardocs().size());
	}
	
	@Test
	public void testThatHistoryPreservesWhileMerging() throws CloneNotSupportedException{
		db.addNardoc(TEST_NARDOC1);
		
		NardocDatabase db2 = create();
		Nardoc updatedNardoc = TEST_NARDOC1.withBody(new HTMLNardocBody("new updated body")).clone();
		db2.addNardoc(updatedNardoc);
		
		Nardoc newNardoc = updatedNardoc.withHeading(new Heading("New heading"));
		// This update creates history inside db2. The merge must carry it over so that db's
		// provider can revert newNardoc.
		db2.updateNardoc(updatedNardoc, newNardoc);
		
		db.mergeDatabase(db2);
		
		Assert.assertTrue(historyProvider.canRevert(newNardoc));
	}
	
	@Test
	public void testThatUpdatingDatabaseModifiesVersion(){
		db.addNardoc(TEST_NARDOC1);
		
		// getVersion returns a boxed Long, so versions are compared with equals; == would compare
		// references.
		Long version1 = db.getVersion();
		db.addNardoc(TEST_NARDOC2);
		Long version2 = db.getVersion();
		
		Assert.assertFalse("Version are equals: " + version1, version1.equals(version2));
	}
	
	@Test
	public void testThatUpdatingDatabaseModifiesVersion2(){
		db.addNardoc(TEST_NARDOC1);
		
		Long version1 = db.getVersion();
		// Replacing one nardoc with a different one must also change the version.
		db.updateNardoc(TEST_NARDOC1, TEST_NARDOC2);
		Long version2 = db.getVersion();
		
		Assert.assertFalse("Version are equals: " + version1, version1.equals(version2));
	}
	
	@Test
	public void testThatUpdatingDatabaseModifiesVersion3(){
		db.addNardoc(TEST_NARDOC1);
		
		Long version1 = db.getVersion();
		db.addHeading(new Heading("The heading"));
		Long version2 = db.getVersion();
		
		Assert.assertFalse("Version are equals: " + version1, version1.equals(version2));
	}
	
	@Test
	public void testThatUpdatingDatabaseModifiesVersion4(){
		db.addNardoc(TEST_NARDOC1);
		
		Long version1 = db.getVersion();
		db.addCategory(new Category("The category"));
		Long version2 = db.getVersion();
		
		Assert.assertFalse("Version are equals: " + version1, version1.equals(version2));
	}
	
	@Test
	public void testThatAddingNewWatcherNotifiesOnlyNewWatcher(){
		// The watcher remembers the last nardoc, category and heading it saw and fails if the same
		// one is reported twice in a row.
		db.addWatcher(new NardocDatabaseWatcherAdapter(){
			private Nardoc nardoc;
			private Category category;
			private Heading heading;
			
			@Override
			public void notifyNardocAdded(NardocDatabase database, Nardoc nardoc) {
				if(nardoc.equals(this.nardoc)){
					Assert.fail();
				}
				this.nardoc = nardoc;
			}
			
			@Override
			public void notifyCategoryAdded(NardocDatabase database, Category category) {
				if(category.equals(this.category)){
					Assert.fail();
				}
				this.category = category;
			}
			
			@Override
			public void notifyHeadingAdded(NardocDatabase database, Heading heading) {
				if(heading.equals(this.heading)){
					Assert.fail();
				}
				this.heading = heading;
				
			}
		});
		
		db.addNardoc(TEST_NARDOC1);
		db.addHeading(new Heading("the heading"));
		db.addCategory(new Category("the category"));
		
		// Registering a second watcher must not replay earlier events to the first one, which its
		// duplicate check would catch.
		db.addWatcher(new NardocDatabaseWatcherAdapter());
	}
}
