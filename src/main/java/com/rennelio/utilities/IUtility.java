/*
 * Static helpers for the editor's HTML documents, images, files and string lookups. HTML text is
 * parsed into a document through an editor kit and serialised back with HTMLWriter, and both
 * cleanUpHTML and compareHTML rely on that round trip to bring markup into one normal form.
 * compareHTML keeps normalised results in a shared map and parses through one shared document, so
 * its calls share state.
 */
package com.rennelio.utilities;

import com.rennelio.gui.SwingUtils;
import com.rennelio.htmldoc.ExtendedHTMLDocument;
import com.rennelio.htmldoc.ExtendedHTMLEditorKit;
import com.rennelio.htmldoc.ValidatingHTMLDocument;
import com.rennelio.master.newmodel.HTMLUtils;
import com.rennelio.master.newmodel.ImageUtils;

import java.awt.Component;
import java.awt.Image;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLWriter;

public class IUtility {

	private static final Logger logger = Logger
			.getLogger(IUtility.class.getName());

	/**
	 * Returns the editor's content serialised as HTML; the cast requires the pane to hold an
	 * HTMLDocument.
	 */
	public static String getText(JTextPane editor) {
		return (new String(getCharArrayFromDocument((HTMLDocument) editor
				.getDocument())));
	}

	private IUtility() {
	}

	/**
	 * Null-tolerant equality: two nulls are equal, a single null is not, and otherwise
	 * obj1.equals(obj2) decides.
	 */
	public static boolean isEqual(Object obj1, Object obj2) {
		if ((obj1 == null) && (obj2 != null)) {
			return false;
		}

		if ((obj1 != null) && (obj2 == null)) {
			return false;
		}

		if ((obj1 != null) && (!obj1.equals(obj2))) {
			return false;
		}

		return true;
	}

	/**
	 * Tries strImage first as a URL and, if that throws (a malformed URL is also an IOException),
	 * as a file path; a failure on the file path shows the error, logs it and returns null.
	 */
	public static Image getImage(Component c, String strImage) {

		Image img = null;
		boolean error = false;

		// try to get the image as a URL
		try {
			URL url = new URL(strImage);
			img = ImageIO.read(url);
		} catch (IOException e) {
			error = true;
		}

		// if we where not able to find the URL, then try to find a file that we
		// can open
		if (error == true) {
			try {
				img = ImageIO.read(new File(strImage));
			} catch (IOException e) {
				SwingUtils.showError(e);
				logger.warning(e.toString());
				return null;
			}
		}

		// ImageIO.read returns null when no reader fits the data, so loading is forced only for a
		// real image.
		if (img != null) {
			ImageUtils.assureImageLoaded(img);
		}

		return img;
	}

	public static boolean createDirectory(String directoryName) {

		File fl = new File(directoryName);

		// Succeeds when the path already exists, even as a plain file, or when mkdirs creates it
		// together with any missing parents.
		return (fl.exists() || fl.mkdirs());
	}

	/**
	 * Deletes depth-first so each directory is empty before its own delete; it returns false at
	 * the first entry that cannot be removed, leaving the remaining entries in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (String aChildren : children) {
				boolean success = deleteDir(new File(dir, aChildren));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}

	/**
	 * Turns backslashes into slashes and keeps what follows the last slash; with no slash,
	 * lastIndexOf gives -1 and the whole name is kept, e.g. "a\\b/c.png" gives "c.png".
	 */
	public static String getOnlyFileName(String strFileName) {
		String strCopied = strFileName;
		strCopied = strCopied.replace('\\', '/');
		char chSlash = '/';
		int pos = strCopied.lastIndexOf(chSlash);
		strCopied = strCopied.substring(pos + 1);
		return strCopied;
	}

	/**
	 * Null and empty input come back unchanged; otherwise the platform separator is appended
	 * unless the text already ends in either kind of slash.
	 */
	public static String appendFileSeparator(String strInput) {

		String strCopied = strInput;

		if (strCopied != null) {

			if (strCopied.length() > 0) {
				char ch = strCopied.charAt(strCopied.length() - 1);

				if ((ch != '\\') && (ch != '/')) {
					strCopied = strCopied + File.separator;
				}

			}
		}
		return strCopied;
	}

	/**
	 * Parses the characters into a new default document from the given kit; read or position
	 * errors are logged and yield null.
	 */
	public static HTMLDocument getHTMLDocument(HTMLEditorKit editorKit,
			char inputChar[]) {
		if (inputChar == null) {
			return null;
		}

		try {
			CharArrayReader fr = new CharArrayReader(inputChar);

			HTMLDocument doc = (HTMLDocument) editorKit.createDefaultDocument();
			editorKit.read(fr, doc, 0);
			return doc;
		} catch (IOException e) {
			logger.warning(e.toString());
		} catch (javax.swing.text.BadLocationException e) {
			logger.warning(e.toString());
		}
		return null;
	}

	public static ExtendedHTMLDocument getDocument(char inputChar[]) {
		return getDocument(inputChar, false);
	}

	/**
	 * Always returns a document: null input or a failed parse gives a fresh empty
	 * ValidatingHTMLDocument, and the cast requires ExtendedHTMLEditorKit to create
	 * ValidatingHTMLDocument instances.
	 */
	public static ExtendedHTMLDocument getDocument(char inputChar[],
			boolean validate) {
		if (inputChar == null) {
			return new ValidatingHTMLDocument(validate);
		}

		ExtendedHTMLEditorKit editorKit = new ExtendedHTMLEditorKit();

		HTMLDocument document = getHTMLDocument(editorKit, inputChar);
		if (document == null) {
			return new ValidatingHTMLDocument(validate);
		}

		((ValidatingHTMLDocument) document).setValidate(validate);
		return (ValidatingHTMLDocument) document;
	}

	/**
	 * Serialises the whole document with HTMLWriter; null input or a write error yields null.
	 */
	public static char[] getCharArrayFromDocument(HTMLDocument doc) {
		if (doc == null) {
			return null;
		}

		try {
			final CharArrayWriter w = new CharArrayWriter();
			final HTMLWriter htmlWriter = new HTMLWriter(w, doc);
			htmlWriter.write();
			return w.toCharArray();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		} catch (javax.swing.text.BadLocationException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Two nulls count as equal; otherwise the images are treated as equal when both width and
	 * height match.
	 */
	public static boolean isEqual(Image img1, Image img2) {

		if ((img1 == null) && (img2 != null)) {
			return false;
		}

		if ((img1 != null) && (img2 == null)) {
			return false;
		}

		if ((img1 == null) && (img2 == null)) {
			return true;
		}

		if (img1.getWidth(null) != img2.getWidth(null)) {
			return false;
		}

		if (img1.getHeight(null) != img2.getHeight(null)) {
			return false;
		}

		// TODO: compare the image contents, not only the sizes
		return true;
	}

	/**
	 * Passes the text through HTMLUtils.replaceHTML, then parses and re-serialises it so the
	 * result comes out in the writer's form.
	 */
	public static String cleanUpHTML(String html) {
		String replacedNonPrintableCharactersHtml = HTMLUtils.replaceHTML(html);
		ExtendedHTMLDocument document = IUtility.getDocument(replacedNonPrintableCharactersHtml
				.toCharArray());
		char cleanedHtml[] = IUtility.getCharArrayFromDocument(document);
		return new String(cleanedHtml);
	}

	/**
	 * Returns the index of the first entry that ends with title, or -1 for a null or empty vector
	 * or no match; an empty title matches index 0 of any non-empty vector.
	 */
	public static int getIndexOf(Vector<String> strings, String title) {
		if (null != strings && !strings.isEmpty()) {
			for (int i = 0; i < strings.size(); i++) {
				if (strings.get(i).endsWith(title)) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	/**
	 * Maps each raw string given to compareHTML to its normalised serialisation, so repeated
	 * strings are not parsed again.
	 */
	private static final Map<String, String> cache = new CacheLinkedHashMap();

	/**
	 * This method is optimized with a cache, since it uses HTML parsing.
	 * 
	 * @param s1
	 *            a String
	 * @param s2
	 *            a String
	 * @return true if the two strings are equal once normalized as HTML
	 */
	public static boolean compareHTML(String s1, String s2) {
		return getFromCache(s1).equals(getFromCache(s2));
	}

	
	/**
	 * Scratch document that getFromCache refills on every cache miss, replacing whatever content
	 * it held before.
	 */
	private static final HTMLDocument document = IUtility.getDocument("".toCharArray());
	
	/**
	 * Looks s up first; on a miss it sets s as the inner HTML of the shared document's root,
	 * serialises the document and stores the result under s.
	 */
	private static String getFromCache(String s) {
		String s1 = cache.get(s);
		if (null == s1) {
			try {
				document.setInnerHTML(document.getDefaultRootElement(), s);
				s1 = new String(IUtility.getCharArrayFromDocument(document));
			} catch (BadLocationException e) {
				logger.warning(e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				logger.warning(e.toString());
				e.printStackTrace();
			}
			cache.put(s, s1);
		}
		return s1;
	}
}
