package com.rennelio.master.newmodel.services.ordering;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.services.MergeableService;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Ordering whose category and nardoc order can be changed explicitly.
 */
public class ControllableNardocOrdering extends AbstractNardocOrdering
								implements MergeableService<ControllableNardocOrdering>, Mutamorphable {
	private static final long serialVersionUID = -9185954620048760354L;

	private final Map<Category, List<Category>> parentToChildCategories = Collections
			.synchronizedMap(new HashMap<>());
	private final Map<Category, List<Long>> parentToChildNardocs = Collections
			.synchronizedMap(new HashMap<>());

	/**
	 * These fields are transient, so after deserialization no default ordering is set and
	 * additions append to the end. The index field starts at 0.
	 */
	private transient Category lastRemovedCategory;
	private transient int lastRemovedCategoryIndex;
	private transient ControllableNardocOrdering defaultOrdering;

	public ControllableNardocOrdering() {
	}

	/**
	 * All the initialization data.
	 */
	public ControllableNardocOrdering(final Map<Category, List<Category>> parentToChildCategories,
			final Map<Category, List<Long>> parentToChildNardocs) {
		// putAll copies only the map entries. The child lists themselves stay shared with the
		// caller's map.
		this.parentToChildCategories.putAll(parentToChildCategories);
		this.parentToChildNardocs.putAll(parentToChildNardocs);
	}

	// Getters
	/**
	 * Return an unmodifiable view of the Category child map.
	 */
	public Map<Category, List<Category>> getParentToChildCategories() {
		// Only the map is read-only. The lists inside it are the live, mutable lists.
		return Collections.unmodifiableMap(parentToChildCategories);
	}

	public Map<Category, List<Long>> getParentToChildNardocs() {
		return Collections.unmodifiableMap(parentToChildNardocs);
	}

	/**
	 * The default order is decided by this object.
	 */
	public void setDefaultOrdering(final ControllableNardocOrdering defaultOrdering) {
		this.defaultOrdering = defaultOrdering;
	}

	@Override
	public void notifyCategoryRemoved(final NardocDatabase database, final Category category) {
		final List<Category> list = getChildCategories(category.getParent());
		// The index is taken before removal, so a rename that follows can put the new category
		// back into the same slot.
		this.lastRemovedCategoryIndex = list.indexOf(category);
		this.lastRemovedCategory = category;
		removeCategoryAndChildren(category);
	}

	@Override
	public void notifyNardocRemoved(final NardocDatabase database, final Nardoc nardoc) {
		getNardocsInsideCategory(nardoc.getCategory()).remove(nardoc.getId());
	}

	/**
	 * Executed if a category is added.
	 * If a default ordering is defined, then the category is inserted into the list at the position where it would
	 * have gone as defined by the default ordering.
	 */
	@Override
	public void notifyCategoryAdded(final NardocDatabase database, final Category category) {
		if (category.equals(Category.ROOT)) {
			return; // the root category is not ordered
		}

		final List<Category> list = getChildCategories(category.getParent());
		if (!list.contains(category)) {
			if (this.defaultOrdering == null) {
				// add to end of list
				list.add(category);
			} else {
				// check which categories come after this category according to defOrdering
				final List<Category> defOrderingCats = this.defaultOrdering.getParentToChildCategories().
														get(category.getParent());
				final int indexOfCat = defOrderingCats == null ? -1 : defOrderingCats.indexOf(category);
				if (indexOfCat != -1) {
					// The new category goes before the first existing sibling that follows it in
					// the default ordering. For example, with default [a, b, c, d], current [d, a]
					// and c added, afterCats is [d], so the result is [c, d, a]. If no sibling
					// matches, the loop ends at list.size() and the category is appended.
					final List<Category> afterCats = defOrderingCats.subList(indexOfCat + 1, defOrderingCats.size());
					int indexToInsert;
					for (indexToInsert = 0; indexToInsert < list.size(); indexToInsert++) {
						final Category curCat = list.get(indexToInsert);
						if (afterCats.contains(curCat)) {
							break;
						}
					}
					list.add(indexToInsert, category); // insert before the first cat that goes after category in def
				} else {
					list.add(category);
				}
			}
		}
		assert list.contains(category);
	}

	@Override
	public void notifyNardocAdded(final NardocDatabase database, final Nardoc nardoc) {
		final List<Long> nardocIds = getNardocsInsideCategory(nardoc.getCategory());
		if (this.defaultOrdering == null) {
			nardocIds.add(nardoc.getId()); // add to end of list
		} else {
			// check which nardocs come after ID of this nardoc
			final List<Long> defOrderingIds = this.defaultOrdering.getParentToChildNardocs().
													get(nardoc.getCategory());
			int indexOfNardoc = defOrderingIds == null ? -1 : defOrderingIds.indexOf(nardoc.getId());
			if (defOrderingIds != null
					&& (indexOfNardoc != -1 || (indexOfNardoc = defOrderingIds.indexOf(nardoc.getParentId())) != -1)) {
				final List<Long> afterNardocs = defOrderingIds.subList(indexOfNardoc + 1,
															defOrderingIds.size());
				int indexToInsert;
				for (indexToInsert = 0; indexToInsert < nardocIds.size(); indexToInsert++) {
					final Long curId = nardocIds.get(indexToInsert);
					if (afterNardocs.contains(curId)) {
						break;
					}
				}
				nardocIds.add(indexToInsert, nardoc.getId()); // insert before the first nd that goes after nd in def
			} else {
				nardocIds.add(nardoc.getId());
			}
		}
		assert nardocIds.contains(nardoc.getId());
	}

	/**
	 * Executed if a Nardoc is updated.
	 * If the Nardoc stays in the same category, it keeps its position.
	 * Otherwise it is inserted into its new category as a newly added Nardoc.
	 */
	@Override
	public void notifyNardocUpdated(final NardocDatabase database, final Nardoc oldNardoc, final Nardoc newNardoc) {
		final List<Long> oldList = getNardocsInsideCategory(oldNardoc.getCategory());
		final List<Long> newList = getNardocsInsideCategory(newNardoc.getCategory());
		// The old id is removed before re-adding, so the same id is not stored twice. Identity
		// comparison works because both lookups return the single list stored under an equal
		// category.
		final int oldIndex = oldList.indexOf(oldNardoc.getId());
		if (oldIndex >= 0) {
			oldList.remove(oldIndex);
		}
		if (oldList == newList && oldIndex >= 0) {
			newList.add(oldIndex, newNardoc.getId());
		} else {
			notifyNardocAdded(database, newNardoc); // in new list
		}
	}

	@Override
	public void notifyCategoryRenamed(final NardocDatabase database, final Category oldCategory,
			final Category newCategory) {
		final List<Category> list = getChildCategories(oldCategory.getParent());
		// This is a rename that was preceded by a removal of the same category. The new category
		// goes back to the index recorded in notifyCategoryRemoved.
		if (null != this.lastRemovedCategory && this.lastRemovedCategory.equals(oldCategory)) {
			removeCategoryAndChildren(oldCategory);
			list.add(this.lastRemovedCategoryIndex, newCategory);
			this.lastRemovedCategoryIndex = -1;
			this.lastRemovedCategory = null;
		} else {
			final int index = list.indexOf(oldCategory);
			if (index == -1) {
				notifyCategoryAdded(database, newCategory);
			} else {
				removeCategoryAndChildren(oldCategory);
				list.add(index, newCategory);
			}
		}
	}

	// Comparators
	@Override
	public Comparator<Category> getCategoryComparator(final Category parent) {
		// getList() is called on every compare, so the comparator always follows the current list,
		// at the cost of two linear searches per compare.
		return new ListBasedComparator<Category>() {
			@Override
			public List<Category> getList() {
				return getChildCategories(parent);
			}
		};
	}

	@Override
	public Comparator<Nardoc> getNardocComparator(final Category parent) {
		return new NardocListBasedComparator() {
			@Override
			public List<Long> getList() {
				return getNardocsInsideCategory(parent);
			}
		};
	}

	private static <T> void move(final T object, final T position, final List<T> list, final int offset) {
		final int indexToRemove = list.indexOf(object);
		if (indexToRemove >= 0) {
			list.remove(indexToRemove);
		}
		// An offset of -1 becomes 0, which inserts at the position's own index (before it), and +1
		// inserts after it. Removal happens first, so this index is taken from the shortened list.
		// For example, moving a after c in [a, b, c] gives [b, c], then 1 + 1 = 2, giving [b, c,
		// a].
		int indexToInsert = list.indexOf(position) + Math.max(offset, 0);
		// If the position is not in the list, indexOf gives -1, so a move before it lands at index
		// 0 and a move after it also lands at index 0.
		if (indexToInsert < 0) {
			indexToInsert = 0;
		}
		list.add(indexToInsert, object);
	}

	/**
	 * Move the nardoc after the position within its (potentially new) category.
	 */
	public void moveAfter(final Nardoc nardoc, final Nardoc position) {
		move(nardoc.getId(), position.getId(), getNardocsInsideCategory(nardoc.getCategory()), 1);
	}

	/**
	 * Move the nardoc before the position within its (potentially new) category.
	 */
	public void moveBefore(final Nardoc nardoc, final Nardoc position) {
		move(nardoc.getId(), position.getId(), getNardocsInsideCategory(nardoc.getCategory()), -1);
	}

	/**
	 * Move the category after the position within the parent.
	 */
	public void moveAfter(final Category category, final Category position) {
		move(category, position, getChildCategories(category.getParent()), 1);
	}

	/**
	 * Move the category before the position within the parent.
	 */
	public void moveBefore(final Category category, final Category position) {
		move(category, position, getChildCategories(category.getParent()), -1);
	}

	// Removal
	private void removeCategoryAndChildren(final Category category) {
		// Iterating a synchronizedMap view needs the map's lock. Inside this loop,
		// getChildCategories only runs for a key that already exists, so it never puts into the
		// map while the map is being iterated.
		Iterator<Map.Entry<Category, List<Category>>> catIterator = this.parentToChildCategories.entrySet().iterator();
		synchronized (this.parentToChildCategories) {
			while (catIterator.hasNext()) {
				final Map.Entry<Category, List<Category>> entry = catIterator.next();
				final Category curCat = entry.getKey();
				if (curCat.equals(category) || curCat.isDescendantOf(category)) {
					catIterator.remove();
				} else if (curCat.equals(category.getParent())) {
					getChildCategories(curCat).remove(category);
				}
			}
		}

		final Iterator<Map.Entry<Category, List<Long>>> nardocIterator = this.parentToChildNardocs.entrySet().
																														iterator();
		synchronized (this.parentToChildNardocs) {
			while (nardocIterator.hasNext()) {
				final Map.Entry<Category, List<Long>> entry = nardocIterator.next();
				final Category curCat = entry.getKey();
				if (curCat.equals(category) || curCat.isDescendantOf(category)) {
					nardocIterator.remove();
				}
			}
		}
	}

	/**
	 * Every lookup, including one made by a comparator, creates and stores an empty list for an
	 * unknown parent.
	 */
	private List<Category> getChildCategories(final Category parent) {
		List<Category> list = this.parentToChildCategories.get(parent);
		if (list == null) {
			list = new ArrayList<>();
			this.parentToChildCategories.put(parent, list);
		}
		return list;
	}

	private List<Long> getNardocsInsideCategory(final Category parent) {
		List<Long> list = this.parentToChildNardocs.get(parent);
		if (list == null) {
			list = new ArrayList<>();
			this.parentToChildNardocs.put(parent, list);
		}
		return list;
	}

	/**
	 * Comparator based on lists of children. The full list is determined by a call to the abstract method
	 * getList().
	 * Objects are sorted within the list based on their position in the list.
	 * Unrecognised objects are sorted first.
	 */
	public abstract class NardocListBasedComparator implements Comparator<Nardoc> {
		NardocListBasedComparator() {}

		/**
		 * Must be overwritten.
		 */
		public abstract List<Long> getList();

		@Override
		public int compare(final Nardoc o1, final Nardoc o2) {
			final Long id1 = o1.getId();
			final Long id2 = o2.getId();
			final List<Long> list = getList();
			return compareItemsInList(list, id1, id2);
		}
	}

	/**
	 * Comparator based on lists of children. The full list is determined by a call to the abstract method
	 * getList
	 * Objects are sorted within the list based on their position in the list.
	 * Unrecognised objects are sorted first.
	 */
	public abstract class ListBasedComparator<T> implements Comparator<T> {
		ListBasedComparator() {}

		public abstract List<T> getList();

		@Override
		public int compare(final T o1, final T o2) {
			final List<T> list = getList();
			return compareItemsInList(list, o1, o2);
		}
	}

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

	private void writeObject(final ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final ControllableNardocOrdering that = (ControllableNardocOrdering) o;

		// The comparison includes list order, so the same children in a different order are not
		// equal.
		return this.parentToChildCategories.equals(that.parentToChildCategories) &&
				this.parentToChildNardocs.equals(that.parentToChildNardocs);

	}

	@Override
	public void mergeWith(final ControllableNardocOrdering service) {
	}

	/**
	 * Unknown items get index -1, so they sort before every listed item. Two unknown items compare
	 * equal. The difference cannot overflow because both indexes are at least -1. For example,
	 * with list [x, y], compare(z, y) = -1 - 1 = -2.
	 */
	private <T> int compareItemsInList(final List<T> list, final T o1, final T o2) {
		final int index1 = list.indexOf(o1);
		final int index2 = list.indexOf(o2);
		return index1 - index2;
	}

	@Override
	public String map(final String language) {
		return null;
	}

	// / MUTAMORPHABLE
	@Override
	public void mutamorph(final Nobject nobject) {
		// parentToChildCategories
		Iterator<Category> it = this.parentToChildCategories.keySet().iterator();
		// The counter pairs the n-th key with the list named "categorylist_n". unmutamorph depends
		// on the same key order to restore each pair.
		int counter = 0;
		while (it.hasNext()) {
			final Category cat = it.next();
			nobject.addList("parentToChildCategories", cat);
			// get the sublist
			final List<Category> list = this.parentToChildCategories.get(cat);
			for (final Category child : list) {
				nobject.addList("categorylist_" + counter, child);
			}
			counter++;
		}
		// parentToChildNardocs
		it = this.parentToChildNardocs.keySet().iterator();
		counter = 0;
		while (it.hasNext()) {
			final Category cat = it.next();
			nobject.addList("parentToChildNardocs", cat);
			// get the sublist
			final List<Long> list = this.parentToChildNardocs.get(cat);
			for (final Long child : list) {
				nobject.addList("nardoclist_" + counter, child.longValue());
			}
			counter++;
		}
	}

	@Override
	public void unmutamorph(final Nobject nobject) {
		try {
			// parentToChildCategories
			ArrayList<Data> cats = nobject.getListByName("parentToChildCategories");
			if (cats != null) {
				int counter = 0;
				for (final Data data : cats) {
					// A failure here skips only this one parent. The counter still advances, so
					// later parents stay matched to their own lists.
					try {
						final Category item = (Category) data.resolveReference();
						ArrayList<Data> sublist = nobject.getListByName("categorylist_" + counter);
						// now we have the children for this item
						if (sublist != null) {
							final ArrayList<Category> reallist = new ArrayList<Category>();
							for (final Data data2 : sublist) {
								final Category subitem = (Category) data2.resolveReference();
								reallist.add(subitem);
							}
							// Entries are added to the existing maps, which are not cleared first.
							this.parentToChildCategories.put(item, reallist);
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
					counter++;
				}
			}

			// parentToChildNardocs
			cats = nobject.getListByName("parentToChildNardocs");
			if (cats != null) {
				int counter = 0;
				for (final Data data : cats) {
					// There is no per-entry catch here, so one failing entry ends restoration of
					// all the nardoc lists that follow it.
					final Category item = (Category) data.resolveReference();
					ArrayList<Data> sublist = nobject.getListByName("nardoclist_" + counter);
					// now we have the children for this item
					if (sublist != null) {
						final ArrayList<Long> reallist = new ArrayList<Long>();
						for (final Data data2 : sublist) {
							final Long subitem = data2.getLongValue();
							reallist.add(subitem);
						}
						this.parentToChildNardocs.put(item, reallist);
					}
					counter++;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
