/*
 * Static helpers over collections of Nardoc objects: filtering by category ancestry or heading,
 * collecting distinct headings in priority order, and lookups by id, parent id or category plus
 * caption. The membership checks read the application's current inspection, try DOCUMENT nardocs
 * before NARRATIVE ones, and fall back from an id match to a category-and-caption match. Loading a
 * document parses characters into an ExtendedHTMLDocument. When images are supplied, each is
 * written as an RGB file into the inspection temp image directory, and then HTMLHelper.moveImages
 * is called with that directory.
 */
package com.rennelio.master.newmodel;

import com.rennelio.ApplicationManager;
import com.rennelio.RenneLio;
import com.rennelio.htmldoc.ExtendedHTMLDocument;
import com.rennelio.htmldoc.HTMLHelper;
import com.rennelio.reports.CategoryComparator;
import com.rennelio.reports.HeadingPriorityComparator;
import com.rennelio.reports.generators.iter.Filter;
import com.rennelio.reports.generators.iter.FilteredCollection;
import com.rennelio.utilities.IUtility;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class NardocUtils {

	private static final Logger logger = Logger.getLogger(NardocUtils.class.getName());

	/**
	 * Holds only static members, so the private constructor keeps it from being instantiated.
	 */
	private NardocUtils() {
	}

	/**
	 * For each nardoc under section, adds the ancestor at index level of its category's ancestor
	 * array. A nardoc whose ancestor array has level or fewer entries is skipped; for example, a
	 * length of 2 with level 2 adds nothing. The TreeSet keeps one entry per comparator-equal
	 * category and returns them in CategoryComparator order.
	 */
	public static Set<Category> getCategories(Category section, Collection<Nardoc> narratives, int level) {
		Set<Category> sections = new TreeSet<Category>(new CategoryComparator());
		for (Nardoc nardoc : narratives) {
			Category category = nardoc.getCategory();
			if (section.isAncestorOf(category)) {
				Category[] categories = category.getAncestors();
				if (categories.length > level) {
					sections.add(categories[level]);
				}
			}
		}
		return sections;
	}
	
	/**
	 * Copies the nardocs in or below category into a new list, ordered by NardocCaptionComparator.
	 */
	public static Collection<Nardoc> getNardocs(Collection<Nardoc> narratives, Category category) {
		List<Nardoc> nardocs = new ArrayList<Nardoc>();
		for (Nardoc nardoc : narratives) {
			if (category.isAncestorOf(nardoc.getCategory())) {
				nardocs.add(nardoc);
			}
		}
		Collections.sort(nardocs, new NardocCaptionComparator());
		return nardocs;
	}
	
	/**
	 * Unlike the category overload, this one does not sort or copy; it wraps narratives in a
	 * FilteredCollection. Each item's heading must be non-null because equals is called on it.
	 */
	public static Collection<Nardoc> getNardocs(Collection<Nardoc> narratives, final Heading heading) {
		return new FilteredCollection<Nardoc>(narratives, new Filter<Nardoc>() {
			@Override
			public boolean retain(Nardoc item) {
				return item.getHeading().equals(heading);
			}
		});
	}

	public static Collection<Heading> collectHeadings(Collection<Nardoc> narratives, Vector<Heading> allowedHeadings) {
		Set<Heading> headings = new HashSet<Heading>();
		// Adds an empty heading with priority -1 to the caller's vector on every call, so a nardoc
		// whose heading equals it passes the filter. The vector still holds the added entry after
		// return.
		allowedHeadings.add(new Heading("", -1));
		for (Nardoc nardoc : narratives) {
			Heading heading = nardoc.getHeading();
			if (allowedHeadings.contains(heading)) {
				headings.add(heading);
			}
		}
		// The HashSet removes duplicate headings before they are sorted into
		// HeadingPriorityComparator order.
		List<Heading> list = new ArrayList<Heading>(headings);
		Collections.sort(list, new HeadingPriorityComparator());
		return list;
	}

	public static Collection<Heading> collectHeadings(Collection<Nardoc> narratives) {
		Set<Heading> headings = new HashSet<Heading>();
		for (Nardoc nardoc : narratives) {
			headings.add(nardoc.getHeading());
		}
		List<Heading> list = new ArrayList<Heading>(headings);
		Collections.sort(list, new HeadingPriorityComparator());
		return list;
	}

	/**
	 * Delegates to the collection overload using the inspection's narratives.
	 */
	public static Collection<Nardoc> collectNardocs(Inspection inspection, Category category, Heading heading) {
		return collectNardocs(inspection.getNarratives(), category, heading);
	}

	public static Collection<Nardoc> collectNardocs(Collection<Nardoc> narratives, Category category, Heading heading) {
		List<Nardoc> nardocs = new LinkedList<Nardoc>();
		for (Nardoc nardoc : narratives) {
			// Requires a non-null heading. Matches nardocs with that heading whose category is
			// category itself or a descendant, sorted by their submost category.
			if (heading.equals(nardoc.getHeading()) && category.isAncestorOf(nardoc.getCategory())) {
				nardocs.add(nardoc);
			}
		}
		Collections.sort(nardocs, new NardocCategoryComparator());
		return nardocs;
	}

	public static Nardoc getNardocByCategoryCaption(Collection<Nardoc> documents, String categoryCaption) {
		for (Nardoc nardoc : documents) {
			// Compares the category's string form directly followed by the caption against the
			// given text, with no separator. Returns the first match, or null if none matches.
			if ((nardoc.getCategory() + nardoc.getCaption()).equals(categoryCaption)) {
				return nardoc;
			}
		}
		return null;
	}

	public static void prepareImages(ExtendedHTMLDocument document, Map<URL, Image> map) {
		String inspectionTempImageDir = ApplicationManager.getInspectionTempImageDir();
		Iterator<Map.Entry<URL, Image>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<URL, Image> entry = it.next();
			URL key = entry.getKey();
			try {
				// Only the file name of the URL is reused under the temp directory. Two URLs with
				// the same name therefore target the same file, and the later write replaces the
				// earlier one.
				File file = new File(key.toURI());
				File newImagePath = new File(inspectionTempImageDir + File.separator + file.getName());
				// Creates an empty file even when the image is null or cannot be rendered.
				newImagePath.createNewFile();
				int index = newImagePath.getCanonicalPath().lastIndexOf(".");
				// Text after the last dot, lowercased, becomes the ImageIO format name; for
				// example, photo.JPG gives jpg.
				String suffix = newImagePath.getCanonicalPath().substring(index + 1).toLowerCase();
				if (entry.getValue() != null) {
					RenderedImage image = createImage(entry.getValue());
					if (image != null) {
						ImageIO.write(image, suffix, newImagePath);
					}
				}
			} catch (URISyntaxException e) {
				logger.warning(e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				logger.warning(e.toString());
				e.printStackTrace();
			}
		}
		HTMLHelper.moveImages(document, inspectionTempImageDir);
	}

	/**
	 * Waits for the image to load so its size is known. A negative width or height yields null.
	 * Drawing into TYPE_INT_RGB drops any alpha channel.
	 */
	public static RenderedImage createImage(Image image) {
		ImageUtils.assureImageLoaded(image);
		int height = ImageUtils.getHeight(image);
		int width = ImageUtils.getWidth(image);
		if (width >= 0 && height >= 0) {
			BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = bufferedImage.createGraphics();
			g2d.drawImage(image, 0, 0, null);
			g2d.dispose();
			return bufferedImage;
		}
		return null;
	}

	public static ExtendedHTMLDocument loadDocument(char[] inputChar, ImageSupplier imageSupplier) {
		ExtendedHTMLDocument document = IUtility.getDocument(inputChar);
		Map<URL, Image> map = imageSupplier.asMap();
		// Image preparation, including the moveImages call, runs only when the supplier provides
		// at least one image.
		if (!map.isEmpty()) {
			prepareImages(document, map);
		}
		return document;
	}

	public static Nardoc findNardoc(Collection<Nardoc> nardocs, Long nardocId) {
		for (Nardoc nardoc : nardocs) {
			// Returns the first nardoc whose id equals nardocId; every element must have a
			// non-null id.
			if (nardoc.getId().equals(nardocId)) {
				return nardoc;
			}
		}
		return null;
	}

	public static Nardoc findNardocByParent(Collection<Nardoc> nardocs, Long parentId) {
		for (Nardoc nardoc : nardocs) {
			// parentId must be non-null, while elements may have null parent ids. Returns the
			// first child found.
			if (parentId.equals(nardoc.getParentId())) {
				return nardoc;
			}
		}
		return null;
	}

	public static boolean isSame(Nardoc activeNardoc, Nardoc oldNardoc) {
		Collection<MarkedImage> newMarkedImages = activeNardoc.getMarkedImages();
		Collection<MarkedImage> oldMarkedImages = oldNardoc.getMarkedImages();
		// Equal nardocs count as the same only when their marked image collections are both null,
		// or both non-null and equal.
		return activeNardoc.equals(oldNardoc) && ((null == oldMarkedImages && null == newMarkedImages) 
				|| (null != newMarkedImages
						&& null != oldMarkedImages
						&& newMarkedImages.equals(oldMarkedImages)));
	}
	
	/**
	 * Returns false for a null nardoc or when no inspection is current; otherwise it checks
	 * DOCUMENT nardocs, then NARRATIVE ones.
	 */
	public static boolean isInspectionContainsNardocNonStrict(Nardoc nardoc) {
		boolean contains = false;
		if(null == nardoc) {
			return contains;
		}
		
		Inspection currentInspection = RenneLio.getInstance().getApplicationManager().getCurrentInspection();
		if(null == currentInspection) {
			return contains;
		}
		contains = isInspectionContainsNardocNonStrict(nardoc, NardocType.DOCUMENT);
		if(!contains) {
			contains = isInspectionContainsNardocNonStrict(nardoc, NardocType.NARRATIVE);
		}
		
		return contains;
	}
	
	
	public static boolean isInspectionContainsNardocChild(Nardoc nardoc) {
		boolean contains = false;
		if(null == nardoc) {
			return contains;
		}
		
		Inspection currentInspection = RenneLio.getInstance().getApplicationManager().getCurrentInspection();
		if(null == currentInspection) {
			return contains;
		}
		// True when any DOCUMENT or NARRATIVE nardoc of the current inspection has this nardoc's
		// id as its parent id.
		contains = null != NardocUtils.findNardocByParent(currentInspection.getNardocs(NardocType.DOCUMENT), nardoc.getId());
		if(!contains) {
			contains = null != NardocUtils.findNardocByParent(currentInspection.getNardocs(NardocType.NARRATIVE), nardoc.getId());
		}
		
		return contains;
	}
	
	public static boolean findByCategoryCaption(Collection<Nardoc> docs, Nardoc nardoc) {
		boolean contains = false;
		// The candidates include nardocs in subcategories of nardoc's category, so a caption match
		// there also counts.
		Collection<Nardoc> narratives = getNardocs(docs, nardoc.getCategory());
		if (!narratives.isEmpty()) {
			for (Nardoc narrative : narratives) {
				if (narrative.getCaption().equals(nardoc.getCaption())) {
					contains = true;
					break;
				}
			}
		}

		return contains;
	}
	
	public static boolean isInspectionContainsNardocNonStrict(Nardoc nardoc, NardocType nardocType) {
		if(null == nardoc) {
			return false;
		}
		
		Inspection inspection = RenneLio.getInstance().getApplicationManager().getCurrentInspection();
		if(null == inspection) {
			return false;
		}
		
		// An id match is tried first. A nardoc with a different id still counts when one with the
		// same caption lies in or under its category.
		Nardoc nardocInNarratives = findNardoc(inspection.getNardocs(nardocType), nardoc.getId());
		boolean contains = null != nardocInNarratives;
		if (!contains) {
			contains = findByCategoryCaption(inspection.getNardocs(nardocType), nardoc);
		}
		return contains;
	}
	
	public static boolean isContainsNardocNonStrict(Collection<Nardoc> nardocs, Nardoc nardoc) {
		if(null == nardoc) {
			return false;
		}
		// Same id-then-caption test as the inspection variant, applied to the given collection
		// instead.
		Nardoc nardocInNarratives = findNardoc(nardocs, nardoc.getId());
		boolean contains = null != nardocInNarratives;
		if (!contains) {
			contains = findByCategoryCaption(nardocs, nardoc);
		}
		return contains;
	}

	public static class NardocCaptionComparator implements Comparator<Nardoc>, Serializable {
		private static final long serialVersionUID = -6307963485623855424L;

		@Override
		public int compare(Nardoc o1, Nardoc o2) {
			// Orders nardocs by the name returned after plus appends the caption to the category.
			return ((o1.getCategory().plus(o1.getCaption())).getName()).compareTo((o2.getCategory().plus(o2.getCaption())).getName());
		}
	}

	public static class NardocCategoryComparator implements Comparator<Nardoc>, Serializable {
		private static final long serialVersionUID = 7820317282835112523L;

		@Override
		public int compare(Nardoc o1, Nardoc o2) {
			// Orders nardocs by the natural ordering of their categories' submost values.
			return o1.getCategory().getSubmost().compareTo(o2.getCategory().getSubmost());
		}
	}

}
