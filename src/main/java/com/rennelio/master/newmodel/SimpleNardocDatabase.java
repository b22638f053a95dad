/*
 * Holds nardocs, categories, headings and per-category attachments in insertion-ordered sets, and
 * keeps an id index in step with the nardoc set through addNardocImpl and removeNardocImpl.
 * getAllHeadings and getAllCategories merge the explicitly stored items with those reachable from
 * nardocs, and wrap the result with backers that route add and delete back to this database. The
 * database is saved through PersistenceUtils, Java serialization and the Nobject
 * mutamorph/unmutamorph pair. After loading, initAfterReconstitution re-registers the standard
 * services, rebuilds the id index and refreshes history and search. mergedVersions records which
 * database versions are already folded in, so mergeDatabase skips repeats.
 */
package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.files.db.PersistenceUtils;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.services.history.SimpleNardocHistoryProvider;
import com.rennelio.master.newmodel.services.ordering.ControllableNardocOrdering;
import com.rennelio.master.newmodel.services.spotlight.SpotlightSearchService;
import com.rennelio.structures.BackedCollection;
import com.rennelio.structures.BackedSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SimpleNardocDatabase extends AbstractNardocDatabase implements Cloneable {

	private static final long serialVersionUID = 8621104528572683343L;

	private final Set<Nardoc> nardocSet;
	private final Set<Category> categorySet;
	private final Set<Heading> headingSet;
	/**
	 * Live map from a category to its attachments; getAllAttachments hands out this same map, not
	 * a copy.
	 */
	private final Map<Category, Set<CategoryAttachment>> categoryToAttachments;

	private final CategoryBacker categoryBacker;
	private final HeadingBacker headingBacker;

	/**
	 * Id index for getNardocById; it is rebuilt from the nardoc set in initAfterReconstitution,
	 * where nardocs with a null id are left out.
	 */
	private HashMap<Long, Nardoc> NARDOC_BY_ID = new HashMap<Long, Nardoc>();
	/**
	 * Versions of databases whose contents this one already holds, its own version included;
	 * writeObject writes this set explicitly after the default fields.
	 */
	protected Set<Long> mergedVersions = new LinkedHashSet<Long>();

	public SimpleNardocDatabase() {
		// Unlike the typed constructor, this one neither requests the standard services nor calls
		// initializeWatchableImpl.
		super(NardocType.TEST);
		this.nardocSet = new LinkedHashSet<Nardoc>();
		this.categorySet = new LinkedHashSet<Category>();
		this.headingSet = new LinkedHashSet<Heading>();
		this.categoryToAttachments = new HashMap<Category, Set<CategoryAttachment>>();

		this.categoryBacker = new CategoryBacker();
		this.headingBacker = new HeadingBacker();
	}

	public SimpleNardocDatabase(NardocType nardocType) {
		super(nardocType);
		this.nardocSet = new LinkedHashSet<Nardoc>();
		this.categorySet = new LinkedHashSet<Category>();
		this.headingSet = new LinkedHashSet<Heading>();
		this.categoryToAttachments = new HashMap<Category, Set<CategoryAttachment>>();

		this.categoryBacker = new CategoryBacker();
		this.headingBacker = new HeadingBacker();

		// add all standard services
		getService(ControllableNardocOrdering.class);
		getService(SimpleNardocHistoryProvider.class);
		getService(SpotlightSearchService.class);

		// initialize watchable impl
		initializeWatchableImpl(getAllCategories(), getAllHeadings());

	}


	@Override
	protected boolean addNardocImpl(Nardoc nardoc) {		
		// Updated before the set, so adding a nardoc the set already holds still rewrites its
		// index entry under the same id.
		NARDOC_BY_ID.put(nardoc.getId(), nardoc);
		return nardocSet.add(nardoc);
	}
	
	
	@Override
	public Nardoc getNardocById(Long id){
		// An id with no entry yields null.
		if(NARDOC_BY_ID.containsKey(id))
			return NARDOC_BY_ID.get(id);
		else return null;
	}
	

	@Override
	protected boolean removeNardocImpl(Nardoc nardoc) {
		if(NARDOC_BY_ID.containsKey(nardoc.getId()))
			NARDOC_BY_ID.remove(nardoc.getId());
		return nardocSet.remove(nardoc);
	}

	public Set<Nardoc> getAllNardocs() {
		// A fresh wrapper over the live nardoc set, given the inherited nardocBacker as its add
		// and delete hook.
		return new BackedSet<Nardoc>(nardocSet, nardocBacker);
	}

	public Set<Heading> getAllHeadings() {
		// Headings of nardocs come first, then the stored headings; the LinkedHashSet drops
		// duplicates and keeps that order.
		Set<Heading> allHeadings = new LinkedHashSet<Heading>();
		for (Nardoc nardoc : getAllNardocs()) {
			allHeadings.add(nardoc.getHeading());
		}
		allHeadings.addAll(headingSet);
		return new BackedSet<Heading>(allHeadings, headingBacker);
	}

	public Set<Category> getAllCategories() {
		Set<Category> allCategories = new LinkedHashSet<Category>();
		Set<Nardoc> allNardocs = getAllNardocs();
		for (Nardoc nardoc : allNardocs) {
			Category cat = nardoc.getCategory();
			if (cat != null) {
				// Adds the category and each ancestor up to, but not including, the root. Example:
				// category A under B under root R adds A and B but not R. Nardocs with no category
				// add nothing.
				while (!cat.isRoot()) {
					allCategories.add(cat);
					cat = cat.getParent();
				}
			}
		}
		allCategories.addAll(categorySet);
		return new BackedSet<Category>(allCategories, categoryBacker);
	}

	@Override
	protected Set<Category> getAllRealCategories() {
		// Only the explicitly stored categories, as the live set, without those reached through
		// nardocs.
		return categorySet;
	}

	public Map<Category, Set<CategoryAttachment>> getAllAttachments() {
		return categoryToAttachments;
	}

	@Override
	protected boolean addCategoryImpl(Category category) {
		return categorySet.add(category);
	}

	@Override
	protected boolean removeCategoryImpl(Category category) {
		return categorySet.remove(category);
	}

	@Override
	protected boolean addHeadingImpl(Heading heading) {
		return headingSet.add(heading);
	}

	@Override
	protected boolean removeHeadingImpl(Heading heading) {
		boolean modified = false;
		// Every nardoc under the heading is removed through removeNardoc. The result is true if
		// any nardoc or the heading itself was removed.
		for (Nardoc nardoc : getNardocsByHeading(heading)) {
			if (removeNardoc(nardoc)) {
				modified = true;
			}
		}
		if (headingSet.remove(heading)) {
			modified = true;
		}
		return modified;
	}

	public boolean attach(Category category, CategoryAttachment attachment) {
		// Checked only when assertions are enabled. The controller is notified even when the set
		// already held the attachment and add returned false.
		assert (category != null);
		boolean modified = getAttachments(category).add(attachment);
		getController().notifyAttachmentAdded(this, category, attachment);
		return modified;
	}

	public boolean unattach(Category category, CategoryAttachmentType attachmentType) {
		Collection<CategoryAttachment> attachments = getAttachments(category);
		Iterator<CategoryAttachment> attachmentIterator = attachments.iterator();
		// Removes only the first attachment whose type matches by reference comparison. The
		// controller is notified before the iterator removes it. The result is false when no
		// attachment matches.
		while (attachmentIterator.hasNext()) {
			CategoryAttachment attachment = attachmentIterator.next();
			if (attachment.getAttachmentType() == attachmentType) {
				getController().notifyAttachmentRemoved(this, category, attachment);
				attachmentIterator.remove();
				return true;
			}
		}
		return false;
	}

	/**
	 * Serializable so it can be written with the database; as an inner class it refers back to the
	 * enclosing database.
	 */
	private class HeadingBacker implements BackedCollection.Backer<Heading>, Serializable {

		private static final long serialVersionUID = -6352579082732445839L;

		@Override
		public boolean add(Heading item) {
			return SimpleNardocDatabase.this.addHeading(item);
		}

		@Override
		public boolean delete(Heading item) {
			return SimpleNardocDatabase.this.removeHeading(item);
		}

	}

	private class CategoryBacker implements BackedCollection.Backer<Category>, Serializable {

		private static final long serialVersionUID = -5675483828578862790L;

		@Override
		public boolean add(Category item) {
			return SimpleNardocDatabase.this.addCategory(item);
		}

		@Override
		public boolean delete(Category item) {
			return SimpleNardocDatabase.this.removeCategory(item);
		}

	}

	/**
	 * Linear scan in insertion order that returns the first match. A null category matches only a
	 * nardoc without a category.
	 */
	public Nardoc getNardoc(String caption, Category category) {
		for (Nardoc nardoc : getAllNardocs()) {
			Category nardocCategory = nardoc.getCategory();
			if (nardoc.getCaption().equals(caption) && (nardocCategory == null ? category == null : nardocCategory.equals(category))) {
				return nardoc;
			}
		}
		return null;
	}
	
	public void initAfterReconstitution() {
		// add all standard services
		getService(ControllableNardocOrdering.class);
		getService(SimpleNardocHistoryProvider.class);
		getService(SpotlightSearchService.class);

		// initialize watchable impl
		initializeWatchableImpl(getAllCategories(), getAllHeadings());

		// The index is replaced, not cleared, then filled from the current nardoc set.
		this.NARDOC_BY_ID = new HashMap<Long, Nardoc>();

		for (Nardoc nardoc : getAllNardocs()) {
			if (nardoc.getId() != null) {
				this.NARDOC_BY_ID.put(nardoc.getId(), nardoc);
			}
		}
		
		// everything is merged with itself :-)
		if (null == this.mergedVersions) {
			this.mergedVersions = new LinkedHashSet<Long>();
		}
		// A missing or zero version is replaced by this object's hashCode, so the database always
		// has a version to record as merged with itself.
		if (null == this.version || this.version.equals(0L)) {
			this.version = (long) hashCode();
		}
		this.mergedVersions.add(this.version);

		SimpleNardocHistoryProvider provider = getService(SimpleNardocHistoryProvider.class);
		// History entries for all current nardocs are cleared after loading.
		provider.clearEntries(getAllNardocs());

		// load spotlight index, if not available on all nardocs
		SpotlightSearchService spotlightSearchService = getService(SpotlightSearchService.class);
		// When the search service does not report an indexed count equal to the nardoc count,
		// every nardoc is re-announced to it.
		if (!spotlightSearchService.hasIndexedCount(getAllNardocs().size())) {
			for (Nardoc nardoc : getAllNardocs()) {
				spotlightSearchService.notifyNardocAdded(this, nardoc);
			}
		}
	}

	public static SimpleNardocDatabase from(File file) throws PersistenceException {
		try {
			// readObject already runs most of the steps below during reading;
			// initAfterReconstitution runs them again and also rebuilds the id index.
			SimpleNardocDatabase db = PersistenceUtils.read(SimpleNardocDatabase.class, file);
			db.initAfterReconstitution();
			return db;
		} catch (ClassCastException e) {
			throw new PersistenceException("The file " + file + " does not contain a compatible database.", e);
		}
	}

	public void to(File file) throws PersistenceException {
		PersistenceUtils.write(file, this);
	}

	@Override
	public SimpleNardocDatabase clone() throws CloneNotSupportedException {
		// a deep copy, as a file would give it: the copy shares no set, map or backer with this database
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			SimpleNardocDatabase db = (SimpleNardocDatabase) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
			db.initAfterReconstitution();
			return db;
		} catch (IOException e) {
			throw new CloneNotSupportedException(e.toString());
		} catch (ClassNotFoundException e) {
			throw new CloneNotSupportedException(e.toString());
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			// The two extra objects are read in the same order writeObject writes them. When a
			// stream lacks them, OptionalDataException leaves the fields as defaultReadObject set
			// them.
			this.mergedVersions = (Set<Long>) in.readObject();
		} catch (OptionalDataException e) {
			// ignore on legacy files
		}
		try {
			this.version = (Long) in.readObject();
		} catch (OptionalDataException e) {
			// ignore on legacy files
		}

		// everything is merged with itself :-)
		if (null == this.mergedVersions) {
			this.mergedVersions = new LinkedHashSet<Long>();
		}
		if (null == this.version || this.version.equals(0L)) {
			this.version = (long) hashCode();
		}

		this.mergedVersions.add(this.version);

		// Services are requested here, during deserialization, before any later
		// initAfterReconstitution call.
		SimpleNardocHistoryProvider provider = getService(SimpleNardocHistoryProvider.class);
		provider.clearEntries(getAllNardocs());

		// load spotlight index, if not available on all nardocs
		SpotlightSearchService spotlightSearchService = getService(SpotlightSearchService.class);
		if (!spotlightSearchService.hasIndexedCount(getAllNardocs().size())) {
			for (Nardoc nardoc : getAllNardocs()) {
				spotlightSearchService.notifyNardocAdded(this, nardoc);
			}
		}

		// initialize watchable impl
		initializeWatchableImpl(getAllCategories(), getAllHeadings());
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Adds the database's own version to the live set before writing, so the saved file
		// records that it is merged with itself.
		mergedVersions.add(getVersion());

		out.defaultWriteObject();

		// This order must match readObject: first mergedVersions, then version.
		out.writeObject(mergedVersions);
		out.writeObject(version);
	}

	private boolean hasMerged(NardocDatabase db) {
		return mergedVersions.contains(db.getVersion());
	}

	@Override
	public void mergeDatabase(NardocDatabase db) {
		// The own version is recorded first, so a database with the same version is skipped.
		// Example: a clone carries the same version, say 7; hasMerged finds 7 and nothing is
		// merged.
		mergedVersions.add(getVersion());
		// merge only, if not merged before
		if (!hasMerged(db)) {
			super.mergeDatabase(db);
			// Only the other database's own version is recorded, not the versions it had merged.
			mergedVersions.add(db.getVersion());
		}
	}

	public Set<Long> getMergedVersions() {
		// A read-only view that still reflects later changes to the set.
		return Collections.unmodifiableSet(mergedVersions);
	}

	public void markVersionsAsMerged(Set<Long> versions) {
		mergedVersions.addAll(versions);
	}

	@Override
	public void mutamorph(Nobject nobject) {
		super.mutamorph(nobject);

		for (Nardoc item : nardocSet) {
			nobject.addList("nardocSet", item);
		}
		for (Category item : categorySet) {
			nobject.addList("categorySet", item);
		}
		for (Heading item : headingSet) {
			nobject.addList("headingSet", item);
		}
		// Stored as primitive long values; unmutamorph reads them back with getLongValue.
		for (Long item : mergedVersions) {
			nobject.addList("mergedVersions", item.longValue());
		}

		// Categories go under "attachmentcategories". The attachments of the category at position
		// n go under "categorylist_" + n, so the second category's attachments are stored under
		// "categorylist_1". unmutamorph relies on this pairing.
		int counter = 0;
		Map<Category, Set<CategoryAttachment>> categorymap = getAllAttachments();
		for (Iterator<Category> it = getAllAttachments().keySet().iterator(); it.hasNext();) {
			Category cat = it.next();
			nobject.addList("attachmentcategories", cat);
			Set<CategoryAttachment> list = categorymap.get(cat);
			for (CategoryAttachment child : list) {
				nobject.addList("categorylist_" + counter, child);
			}
			counter++;
		}

	}

	@Override
	public String map(String language) {
		// Returns null for any language.
		return null;
	}

	@Override
	public void unmutamorph(Nobject nobject) {
		super.unmutamorph(nobject);

		// Items are restored through attach and the add methods rather than straight into the
		// sets. Attachments come first, and each one notifies the controller.
		try {
			ArrayList<Data> cats = nobject.getListByName("attachmentcategories");
			if (cats != null) {
				int counter = 0;
				for (Data data : cats) {
					try {
						Category item = (Category) data.resolveReference();
						ArrayList<Data> sublist = nobject.getListByName("categorylist_" + counter);
						if (sublist != null) {
							for (Data data2 : sublist) {
								CategoryAttachment subitem = (CategoryAttachment) data2.resolveReference();
								this.attach(item, subitem);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The counter still advances after a failure, so later categories stay paired
					// with their own lists.
					counter++;
				}
			}

			ArrayList<Data> nardocs = nobject.getListByName("nardocSet");
			if (nardocs != null) {
				for (Data data : nardocs) {
					Nardoc item = (Nardoc) data.resolveReference();
					this.addNardoc(item);
				}
			}
			ArrayList<Data> categories = nobject.getListByName("categorySet");
			if (categories != null) {
				for (Data data : categories) {
					Category item = (Category) data.resolveReference();
					this.addCategory(item);
				}
			}
			ArrayList<Data> headings = nobject.getListByName("headingSet");
			if (headings != null) {
				for (Data data : headings) {
					Heading item = (Heading) data.resolveReference();
					this.addHeading(item);
				}
			}
			ArrayList<Data> merged = nobject.getListByName("mergedVersions");
			if (merged != null) {
				for (Data data : merged) {
					Long item = data.getLongValue();
					this.mergedVersions.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
