package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.Inspector;
import com.rennelio.InspectorImpl;
import com.rennelio.files.db.PersistenceUtils;
import com.rennelio.manager.NardocManager;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.structures.BackedMap;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Inspection extends InspectionWatchableImpl implements Mutamorphable {
	private final Map<NardocType, NardocDatabase> typeToNardocs = new HashMap<NardocType, NardocDatabase>();
	private final MacroValueSupplier macroValueSupplier = new MapMacroValueSupplier();
	private final ImageSupplier imageSupplier = new MapImageSupplier();
	private final MacroValueBacker macroValueBacker = new MacroValueBacker();
	private static final long serialVersionUID = 8174772942366769103L;
	private Set<MarkedImage> markedImages = new LinkedHashSet<MarkedImage>();

	public Inspection() {
		setDefaultMacros();
	}

	public void addWatcher(final InspectionWatcher watcher) {
		super.addWatcher(watcher);
	}

	public NardocSink getSink(final NardocType nardocType) {
		return new TypedNardocSink(nardocType);
	}

	public boolean containsNardoc(final NardocType nardocType, final Nardoc nardoc) {
		return getDatabase(nardocType).containsNardoc(nardoc);
	}

	public boolean containsRelatedNardoc(final NardocType nardocType, final Nardoc nardoc) {
		return getDatabase(nardocType).containsRelatedNardoc(nardoc);
	}

	public Nardoc getRelatedNardoc(final NardocType nardocType, final Nardoc nardoc) {
		return getDatabase(nardocType).getRelatedNardoc(nardoc);
	}

	// Returns true if this database changed as a result of the call
	public boolean addNardoc(final NardocType nardocType, Nardoc nardoc) {
		// Integration runs before the database decides, so images, macro values and marked images
		// are copied in even when the add returns false. The database stores the prepared nardoc,
		// not the argument.
		nardoc = prepareForIntegration(nardoc);
		boolean modified = false;
		final NardocDatabase nardocs = getDatabase(nardocType);
		if (nardocs.addNardoc(nardoc)) {
			modified = true;
		}
		return modified;
	}

	// Returns true if this database changed as a result of the call
	public boolean removeNardoc(final NardocType nardocType, final Nardoc nardoc) {
		boolean modified = false;
		final NardocDatabase database = getDatabase(nardocType);
		if (database.removeNardoc(nardoc)) {
			modified = true;
		}
		return modified;
	}

	public boolean updateNardoc(final NardocType nardocType, final Nardoc oldNardoc, Nardoc newNardoc) {
		newNardoc = prepareForIntegration(newNardoc);
		final NardocDatabase nardocs = getDatabase(nardocType);
		return nardocs.updateNardoc(oldNardoc, newNardoc);
	}

	public Collection<Nardoc> getNardocs(final NardocType nardocType) {
		return getDatabase(nardocType).getAllNardocs();
	}

	public Collection<Nardoc> getNarratives() {
		return getNardocs(NardocType.NARRATIVE);
	}

	public void dump() {
		for (final Nardoc item : getNarratives()) {
			System.out.println("category= " + item.getCategory().getName() + " nardoc =" + item.getCaption());
		}
		for (final Nardoc item : getDocuments()) {
			System.out.println("doc= " + item.getCategory().getName() + " nardoc =" + item.getCaption());
		}
	}

	public Collection<Nardoc> getDocuments() {
		return getNardocs(NardocType.DOCUMENT);
	}

	// Returns all of the categories on the basis of category instances
	public Collection<Category> getAllCategories(final NardocType nardocType) {
		// Keeps first-seen order and collapses equal categories.
		final Set<Category> categories = new LinkedHashSet<Category>();
		for (final Nardoc nardoc : getDatabase(nardocType)) {
			categories.add(nardoc.getCategory());
		}
		return categories;
	}

	// Returns true if this database changed as a result of the call
	public boolean addMacroValue(final Macro macro, final MacroValue value) {
		return updateMacroValue(macro, value);
	}

	// Returns true if this database changed as a result of the call
	public boolean removeMacroValue(final Macro macro) {
		return getMacroValueSupplier().asMap().remove(macro) != null;
	}

	// Returns true if this database changed as a result of the call
	public boolean updateMacroValue(final Macro macro, final MacroValue newValue) {
		// A null value means removal, so no macro maps to null.
		if (newValue == null) {
			return removeMacroValue(macro);
		}
		// put returns the previous value, and an equal previous value means nothing changed.
		// Writing through the backed supplier rather than macroValueSupplier lets MacroValueBacker
		// send the notices.
		return !newValue.equals(getMacroValueSupplier().asMap().put(macro, newValue));
	}

	public MacroValueSupplier getMacroValueSupplier() {
		// A new wrapper is returned on each call. Writes through it notify watchers, while
		// getMacroValue reads macroValueSupplier directly.
		return new BackedMacroValueSupplier(macroValueSupplier, macroValueBacker);
	}

	public MacroValue getMacroValue(final Macro macro) {
		return macroValueSupplier.supply(macro);
	}

	/**
	 * 
	 * Assembles a {@link MacroValue} of the given <tt> macroType </tt> from the
	 * given {@link Macro} in the following manner.
	 * <ol>
	 * <li>If there is a value associated with the macro in the inspection, then
	 * this value is returned if possible.</li>
	 * <li>If there is no value for the macro, or if the given value is not
	 * instanceof the given <tt>macroType </tt>, then the default value of the
	 * macro is returned if possible.</li>
	 * <li>Otherwise the public static <tt>NULL</tt> field declared by the
	 * <tt>macroType</tt> is returned, if there is one.</li>
	 * </ol>
	 * 
	 * @param <T>
	 *            The type of the desired macro value.
	 * @param macro
	 *            The procedure for determining the value is dependent on this
	 *            {@link Macro}
	 * @param macroType
	 *            The return value is an instance of this type, if this is
	 *            possible
	 * @return A macro of the given <tt>macroType</tt> if possible. Otherwise,
	 *         <tt>null</tt>.
	 */
	public <T extends MacroValue> T getMacroValueOrDefault(final Macro macro, final Class<T> macroType) {
		assert macroType != null;
		MacroValue value = macroValueSupplier.supply(macro);
		// If the value is compatible, then return it
		if (value == null || !macroType.isAssignableFrom(value.getClass())) {
			value = macro.getDefaultValue();
			// If the default value is compatible, then return it
			if (value == null || !macroType.isAssignableFrom(value.getClass())) {
				try {
					final Field nullField = macroType.getField("NULL");
					// getField also finds public fields inherited from supertypes. The
					// declaring-class check accepts only a NULL declared by macroType itself. Any
					// reflective failure, including a missing field, yields null.
					if (nullField.getDeclaringClass() == macroType && Modifier.isPublic(nullField.getModifiers())
							&& Modifier.isStatic(nullField.getModifiers())) {
						return (T) nullField.get(null);
					}
					return null; // The desired type of the returned value does
									// not seem to be supported
				} catch (final Exception e) {
					return null;
				}
			}
		}
		return (T) value;
	}

	/**
	 * Assembles a text label from the given macro in the manner documented in
	 * {@link #getMacroValueOrDefault(Macro, Class)}
	 * 
	 * @param macro
	 * @return The desired {@link MacroValue.Text}, or <tt>null</tt>; if no
	 *         {@link MacroValue.Text} could be assembled
	 */
	public MacroValue.Text getMacroValueText(final Macro macro) {
		return getMacroValueOrDefault(macro, MacroValue.Text.class);
	}

	// Returns true if this database changed as a result of the call
	public boolean addImage(final URL url, final Image image) {
		return updateImage(url, image);
	}

	// Returns true if this database changed as a result of the call
	public boolean removeImage(final URL url) {
		return getImageSupplier().asMap().remove(url) != null;
	}

	// Returns true if this database changed as a result of the call
	public boolean updateImage(final URL url, final Image newImage) {
		// A null image means removal, so callers cannot store null.
		if (newImage == null) {
			return removeImage(url);
		}
		return !newImage.equals(getImageSupplier().asMap().put(url, newImage));
	}

	public ImageSupplier getImageSupplier() {
		return new BackedImageSupplier(imageSupplier, new ImageBacker());
	}

	public Image getImage(final URL url) {
		return imageSupplier.supply(url);
	}

	public Inspector getInspector() {
		// Not enough macro values to describe an inspector
		if (getMacroValueSupplier().asMap().size() < 3) {
			return null;
		}

		// A value stored under Macro.INSPECTOR must be a MacroValue.Inspector or null. Any other
		// type throws ClassCastException here.
		final MacroValue.Inspector inspectorValue = (MacroValue.Inspector) getMacroValue(Macro.INSPECTOR);
		// Insure that (if possible) the inspector uses the object reference from
		// the macro
		if (null != inspectorValue) {
			final InspectorImpl inspector = inspectorValue.getInspector();
			if (null != inspector) {
				return inspector;
			}
		}

		// This path builds a new InspectorImpl on every call, so two calls return different
		// objects.
		final Inspector inspector = MacroValueDataUtils.newBackedDataObject(Inspector.class, getMacroValueSupplier());
		return new InspectorImpl(inspector);
	}

	public NardocDatabase getDatabase(final NardocType nardocType) {
		NardocDatabase nardocs = typeToNardocs.get(nardocType);
		// Databases are created lazily with one forwarding watcher each. The recursive call finds
		// the entry just stored, so it recurses only once.
		if (nardocs == null) {
			final NardocDatabase database = new SimpleNardocDatabase(nardocType);
			typeToNardocs.put(nardocType, database);
			database.addWatcher(new ForwardingDatabaseWatcher());
			// Return the database once its watchers are set
			return getDatabase(nardocType);
		}
		return nardocs;
	}

	public boolean addMarkedImage(final MarkedImage markedImage) {
		if (markedImages.add(markedImage)) {
			getController().notifyMarkedImageAdded(markedImage);
			return true;
		}
		return false;
	}

	public boolean addMarkedImages(final Collection<MarkedImage> markedImages) {
		boolean modified = false;
		for (final MarkedImage current : markedImages) {
			// |= does not short-circuit, so every image is added even after one returns true.
			modified |= addMarkedImage(current);
		}
		return modified;
	}

	public boolean removeMarkedImage(final MarkedImage markedImage) {
		boolean modified = false;
		// First remove the marked image from all nardocs to which it is attached
		for (final NardocType nardocType : typeToNardocs.keySet()) {
			for (final Nardoc nardoc : getDatabase(nardocType).getAllNardocs()) {
				if (nardoc.getMarkedImages().contains(markedImage)) {
					updateNardoc(nardocType, nardoc, nardoc.withoutMarkedImage(markedImage));
					modified = true;
				}
			}
		}
		if (markedImages.remove(markedImage)) {
			getController().notifyMarkedImageRemoved(markedImage);
			modified = true;
		}
		return modified;
	}

	public boolean removeMarkedImages(final Collection<MarkedImage> markedImages) {
		boolean modified = false;
		for (final MarkedImage current : markedImages) {
			modified |= removeMarkedImage(current);
		}
		return modified;
	}

	public boolean updateMarkedImage(final MarkedImage oldMarkedImage, final MarkedImage newMarkedImage) {
		boolean modified = false;
		// Equal images return at once, with no notice and no nardoc changes.
		if (oldMarkedImage.equals(newMarkedImage)) {
			return false;
		}
		for (final NardocType nardocType : typeToNardocs.keySet()) {
			for (final Nardoc nardoc : getDatabase(nardocType).getAllNardocs()) {
				if (nardoc.getMarkedImages().contains(oldMarkedImage)) {
					// The rebuilt nardoc holds newMarkedImage, and updateNardoc integrates it, so
					// the set can already contain newMarkedImage before the add below. That add
					// then returns false and sends no second added notice.
					final Nardoc newNardoc = nardoc.withoutMarkedImage(oldMarkedImage)
							.withMarkedImage(newMarkedImage);
					updateNardoc(nardocType, nardoc, newNardoc);
					modified = true;
				}
			}
		}
		modified |= markedImages.remove(oldMarkedImage);
		modified |= markedImages.add(newMarkedImage);
		getController().notifyMarkedImageUpdated(oldMarkedImage, newMarkedImage);
		return modified;
	}

	public boolean setMarkedImages(final Collection<MarkedImage> collection) {
		// Example: with {A, B} held and {B, C} given, A is removed (and stripped from its nardocs)
		// before C is added. B is left untouched.
		final Set<MarkedImage> toAdd = new LinkedHashSet<MarkedImage>(collection);
		toAdd.removeAll(markedImages);
		final Set<MarkedImage> toRemove = new LinkedHashSet<MarkedImage>(markedImages);
		toRemove.removeAll(collection);
		boolean modified = removeMarkedImages(toRemove);
		modified |= addMarkedImages(toAdd);
		return modified;
	}

	public Set<MarkedImage> getMarkedImages() {
		// This is a read-only view, and it reflects later changes to the set.
		return Collections.unmodifiableSet(markedImages);
	}

	public static Inspection from(final File file) throws PersistenceException {
		try {
			return PersistenceUtils.read(Inspection.class, file);
		} catch (final ClassCastException e) {
			throw new PersistenceException("The file " + file + " does not contain a compatible inspection.", e);
		}
	}

	public void to(final File file) throws PersistenceException {
		PersistenceUtils.write(file, this);
	}

	// Copies the nardoc's images, macro values and marked images into this
	// inspection and binds its body to this inspection's suppliers
	private Nardoc prepareForIntegration(final Nardoc nardoc) {
		// These copies read the nardoc's own suppliers, so they must run before the suppliers are
		// replaced. After the swap the body points at this inspection's maps, and the nardoc's own
		// values could no longer be read. Only URLs and macros that the body references are
		// copied.
		addImagesToInspection(nardoc);
		addMacroValuesToInspection(nardoc);
		addMarkedImagesToInspection(nardoc);
		return replaceImageSupplier(replaceMacroValueSupplier(nardoc));
	}

	private Nardoc replaceMacroValueSupplier(final Nardoc nardoc) {
		return nardoc.withBody(nardoc.getBody().withMacroValueSupplier(macroValueSupplier));
	}

	private Nardoc replaceImageSupplier(final Nardoc nardoc) {
		return nardoc.withBody(nardoc.getBody().withImageSupplier(imageSupplier));
	}

	private void addMarkedImagesToInspection(final Nardoc nardoc) {
		addMarkedImages(nardoc.getMarkedImages());
	}

	private void addImagesToInspection(final Nardoc nardoc) {
		final ImageSupplier nardocSupplier = nardoc.getBody().getImageSupplier();
		final Map<URL, Image> nardocMap = nardocSupplier.asMap();
		for (final URL url : nardoc.getBody().getReferencedURLs()) {
			final Image image = nardocMap.get(url);
			// Add only images referenced by the body
			if (image != null) {
				updateImage(url, image);
			}
		}
	}

	private void addMacroValuesToInspection(final Nardoc nardoc) {
		final Map<Macro, MacroValue> nardocProperties = nardoc.getBody().getMacroValueSupplier().asMap();
		for (final Macro macro : nardoc.getBody().getReferencedMacros()) {
			final MacroValue value = nardocProperties.get(macro);
			// Add only macro values referenced by the body
			if (value != null) {
				updateMacroValue(macro, value);
			}
		}
	}

	// Restores the marked image set and reattaches the database watchers
	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Fields absent from the stream keep their default of null, because field initializers do
		// not run during deserialization. LinkedHashSet extends HashSet, so the copy below also
		// runs for a stored LinkedHashSet and keeps its order.
		if (markedImages == null) {
			markedImages = new LinkedHashSet<MarkedImage>();
		} else if (markedImages instanceof HashSet) {
			// Keep a stable order when a plain hash set was stored
			markedImages = new LinkedHashSet<MarkedImage>(markedImages);
		}
		// Each restored database gets a forwarding watcher, as getDatabase and unmutamorph attach
		// one, so its events reach this inspection's controller.
		for (final NardocDatabase database : typeToNardocs.values()) {
			database.addWatcher(new ForwardingDatabaseWatcher());
		}
	}

	private void writeObject(final ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	/**
	 * 
	 * Instantiates (if necessary, and unless a given {@link InspectionWatcher}
	 * could be found) the {@link InspectionWatcher} service on an
	 * <i>inspection wide</i> level.
	 * <p>
	 * Theoretically, there may be a potential conflict between
	 * {@link InspectionWatcher} objects that have been explicitly added using
	 * {@link #addWatcher(InspectionWatcher)} that are equivalent to the service
	 * being added by this procedure. Conflicts of this type should be avoided.
	 * </p>
	 * 
	 * @param <T>
	 *            The type of watcher being instantiated
	 * @param watcherClass
	 *            The type of apt service
	 * @return The apt service, or <tt>null</tt> if it could not be
	 *         instantiated.
	 * @see InspectionWatcher
	 * @see #addWatcher(InspectionWatcher)
	 */
	public <T extends InspectionWatcher> T getService(final Class<T> watcherClass) {
		// Returns the first registered watcher whose class is watcherClass or a subclass of it.
		for (final InspectionWatcher inspectionWatcher : getAllWatchers()) {
			if (watcherClass.isAssignableFrom(inspectionWatcher.getClass())) {
				return (T) inspectionWatcher;
			}
		}

		try {
			// This needs an accessible no-argument constructor. Only the two reflective exceptions
			// map to null; anything the constructor throws propagates.
			final T watcher = watcherClass.newInstance();
			addWatcher(watcher);
			return watcher;
		} catch (final InstantiationException e) {
			return null;
		} catch (final IllegalAccessException e) {
			return null;
		}
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}

		final Inspection that = (Inspection) o;

		// Equality and the hash cover only the nardoc databases. Macro values, images and marked
		// images are ignored.
		if (typeToNardocs != null ? !typeToNardocs.equals(that.typeToNardocs) : that.typeToNardocs != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return typeToNardocs != null ? typeToNardocs.hashCode() : 0;
	}

	/**
	 * This backer is held in a field and written with the inspection, hence Serializable.
	 * ImageBacker is created per call in getImageSupplier and never stored.
	 */
	private class MacroValueBacker implements BackedMap.Backer<Macro, MacroValue>, Serializable {
		public boolean put(final Macro macro, final MacroValue newValue) {
			try {
				// The old value is read from macroValueSupplier. An Image pair counts as an update
				// when the images differ, whatever MacroValue.equals says; other pairs are
				// compared with equals. Any exception is printed and reported as no change.
				final MacroValue oldValue = getMacroValue(macro);
				if (oldValue == null) {
					getController().notifyMacroValueAdded(macro, newValue);
					return true;
				} else if (oldValue instanceof MacroValue.Image && newValue instanceof MacroValue.Image
						&& !((MacroValue.Image) oldValue).getImage().equals(((MacroValue.Image) newValue).getImage())) {
					getController().notifyMacroValueUpdated(macro, oldValue, newValue);
					return true;
				} else {
					if (!oldValue.equals(newValue)) {
						getController().notifyMacroValueUpdated(macro, oldValue, newValue);
						return true;
					}
					return false;
				}

			} catch (final Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		public boolean remove(final Macro macro) {
			final MacroValue oldValue = getMacroValue(macro);
			if (oldValue == null) {
				return false;
			}
			getController().notifyMacroValueRemoved(macro, oldValue);
			return true;
		}
	}

	private class ImageBacker implements BackedMap.Backer<URL, Image> {
		public boolean put(final URL url, final Image newImage) {
			final Image oldImage = getImage(url);
			if (oldImage == null) {
				getController().notifyImageAdded(url, newImage);
			} else {
				if (oldImage.equals(newImage)) {
					return false;
				}
				getController().notifyImageUpdated(url, oldImage, newImage);
			}
			return true;
		}

		public boolean remove(final URL url) {
			final Image oldImage = getImage(url);
			if (oldImage == null) {
				return false;
			}
			getController().notifyImageRemoved(url, oldImage);
			return true;
		}
	}

	private class TypedNardocSink implements NardocSink {
		private final NardocType nardocType;

		public TypedNardocSink(final NardocType nardocType) {
			this.nardocType = nardocType;
		}

		public boolean addNardoc(final Nardoc nardoc) {
			return Inspection.this.addNardoc(nardocType, nardoc);
		}

		public boolean removeNardoc(final Nardoc nardoc) {
			return Inspection.this.removeNardoc(nardocType, nardoc);
		}

		public boolean updateNardoc(final Nardoc oldNardoc, final Nardoc newNardoc) {
			return updateNardoc(oldNardoc, newNardoc, NardocManager.DEFAULT_OWNER);
		}

		/**
		 * owner is not passed on, because the inspection's updateNardoc takes none.
		 */
		public boolean updateNardoc(final Nardoc oldNardoc, final Nardoc newNardoc, final Object owner) {
			return Inspection.this.updateNardoc(nardocType, oldNardoc, newNardoc);
		}
	}

	private class ForwardingDatabaseWatcher implements NardocDatabaseWatcher {

		public void notifyNardocAdded(final NardocDatabase database, final Nardoc nardoc) {
			getController().notifyNardocAdded(database, nardoc);
		}

		public void notifyNardocRemoved(final NardocDatabase database, final Nardoc nardoc) {
			getController().notifyNardocRemoved(database, nardoc);
		}

		public void notifyNardocUpdated(final NardocDatabase database, final Nardoc oldNardoc, final Nardoc newNardoc) {
			notifyNardocUpdated(database, oldNardoc, newNardoc, NardocManager.DEFAULT_OWNER);
		}

		public void notifyNardocUpdated(final NardocDatabase database, final Nardoc oldNardoc, final Nardoc newNardoc,
				final Object owner) {
			getController().notifyNardocUpdated(database, oldNardoc, newNardoc, owner);
		}

		public void notifyCategoryAdded(final NardocDatabase database, final Category category) {
			getController().notifyCategoryAdded(database, category);
		}

		public void notifyCategoryRemoved(final NardocDatabase database, final Category category) {
			getController().notifyCategoryRemoved(database, category);
		}

		public void notifyCategoryRenamed(final NardocDatabase database, final Category oldCategory,
				final Category newCategory) {
			getController().notifyCategoryRenamed(database, oldCategory, newCategory);
		}

		public void notifyHeadingAdded(final NardocDatabase database, final Heading heading) {
			getController().notifyHeadingAdded(database, heading);
		}

		public void notifyHeadingRemoved(final NardocDatabase database, final Heading heading) {
			getController().notifyHeadingRemoved(database, heading);
		}

		public void notifyHeadingRenamed(final NardocDatabase database, final Heading oldHeading,
				final Heading newHeading) {
			getController().notifyHeadingRenamed(database, oldHeading, newHeading);
		}

		public void notifyAttachmentAdded(final NardocDatabase database, final Category category,
				final CategoryAttachment attachment) {
			getController().notifyAttachmentAdded(database, category, attachment);

		}

		public void notifyAttachmentRemoved(final NardocDatabase database, final Category category,
				final CategoryAttachment attachment) {
			getController().notifyAttachmentRemoved(database, category, attachment);

		}
	}

	public void setDefaultMacros() {
		// Checks the stored value or else the macro's default, so a default holding text
		// suppresses the built-in text. An empty text, stored or default, is replaced.
		MacroValue.Text value = getMacroValueText(Macro.COVER_PAGE_REPORT_NAME);
		if ((value == null) || value.getText().length() == 0) {
			addMacroValue(Macro.COVER_PAGE_REPORT_NAME, new MacroValue.Text("HOME INSPECTION REPORT"));
		}
		value = getMacroValueText(Macro.COVER_PAGE_DISCLAIMER);
		if ((value == null) || value.getText().length() == 0) {
			addMacroValue(
					Macro.COVER_PAGE_DISCLAIMER,
					new MacroValue.Text(
							"NOTICE: This report is provided for the specific benefit of the client named above and is based on observations at the time of the inspection. If you did not hire the inspector yourself, reliance on this report may provide incomplete or outdated information. Repairs, professional opinions or additional inspection reports may affect the meaning of the information in this report. It is recommended that you hire a qualified inspector to perform an inspection to meet your specific needs and to provide you with current information concerning this property."));
		}
		value = getMacroValueText(Macro.SUMMRY_REPORT_DISCLAIMER);
		if ((value == null) || value.getText().length() == 0) {
			addMacroValue(
					Macro.SUMMRY_REPORT_DISCLAIMER,
					new MacroValue.Text(
							"This summary report is intended to provide the client and those individuals directly involved in this transaction a convenient and cursory preview of some of the conditions and components that we have identified within our report as being in need of further evaluation or service by an appropriately qualified specialist or that pose a potential health and safety risk. It is not intended to be comprehensive, and should not be used as a substitute for reading the entire home inspection report, or be viewed as a tacit endorsement of the condition of components or features that do not appear in this summary report."));
		}
	}

	public String map(final String language) {
		return null;
	}

	public void mutamorph(final Nobject nobject) {
		for (final Macro macro : macroValueSupplier.asMap().keySet()) {
			final MacroValue value = getMacroValue(macro);
			nobject.addHash("macros", macro.getName(), value);
		}
		for (final NardocType nardocType : typeToNardocs.keySet()) {
			final NardocDatabase database = typeToNardocs.get(nardocType);
			// Every database must be a SimpleNardocDatabase; getDatabase only creates those.
			nobject.addHash("DATABASES", nardocType.name(), (SimpleNardocDatabase) database);
		}
		for (final MarkedImage image : markedImages) {
			nobject.addList("markedImages", image);
		}
	}

	public void unmutamorph(final Nobject nobject) {
		// An exception anywhere is printed and stops the restore, leaving whatever was already
		// applied.
		try {
			HashMap items = nobject.getHashByName("macros");
			if (items != null) {
				Iterator it = items.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					MacroValue value = (MacroValue) ((Data) items.get(key)).resolveReference();
					// Restoring through addMacroValue sends the usual added or updated notices.
					addMacroValue(Macro.fromEncoding(key), value);
				}
			}

			HashMap dbs = nobject.getHashByName("DATABASES");
			if (dbs != null) {
				Iterator it = dbs.keySet().iterator();
				while (it.hasNext()) {
					String databaseTypeStr = (String) it.next();
					NardocType dbtype = null;
					// "NONE" and "NULL" both map to NardocType.NULL. A name matching none of these
					// leaves dbtype null, and the database is then stored under a null key.
					if (databaseTypeStr.equals("NONE") || databaseTypeStr.equals("NULL")) {
						dbtype = NardocType.NULL;
					} else if (databaseTypeStr.equals("NARRATIVE")) {
						dbtype = NardocType.NARRATIVE;
					} else if (databaseTypeStr.equals("DOCUMENT")) {
						dbtype = NardocType.DOCUMENT;
					} else if (databaseTypeStr.equals("TEST")) {
						dbtype = NardocType.TEST;
					}
					// Only SimpleNardocDatabase instances are accepted, matching the cast in
					// mutamorph.
					NardocDatabase database = (SimpleNardocDatabase) ((Data) dbs.get(databaseTypeStr))
							.resolveReference();
					typeToNardocs.put(dbtype, database);
					database.addWatcher(new ForwardingDatabaseWatcher());
				}
			}

			ArrayList<Data> images = nobject.getListByName("markedImages");
			if (images != null) {
				for (Data data : images) {
					MarkedImage item = (MarkedImage) (data.resolveReference());
					addMarkedImage(item);
				}
			}

			// Runs last, so only report texts still missing or empty after restoring get defaults.
			setDefaultMacros();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
