package com.rennelio.htmldoc;

import com.rennelio.utilities.IUtility;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

/**
 * Assorted methods for HTML Document    
 */
public class HTMLHelper {

    private static final Logger logger = Logger.getLogger(HTMLHelper.class.getName());

    private HTMLHelper() {
        //No instance
    }

    /**
     * Convert attributes into HTML 3.2 compatible attributes.
     *
     * @param from SimpleAttributeSet source
     * @param to  SimpleAttribute destination
     */
    public static void convertToHTML32(AttributeSet from, MutableAttributeSet to) {
        if (from == null) {
            return;
        }
        Enumeration<?> keys = from.getAttributeNames();
        String value = "";

        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (key instanceof CSS.Attribute) {
                if (value.length() > 0) {
                    value = value + "; ";
                }
                value = value + key + ": " + from.getAttribute(key);
            } else {
                Object attr = from.getAttribute(key);
                if (attr instanceof AttributeSet) {
                    attr = ((AttributeSet) attr).copyAttributes();
                }
                addAttribute(to, key, attr);
            }
        }
        if (value.length() > 0) {
            to.addAttribute(HTML.Attribute.STYLE, value);
        }
    }

    /**
     *
     * @param to SimpleAttributes
     * @param key Object
     * @param value Object
     */
    public static void addAttribute(MutableAttributeSet to, Object key, Object value) {
        Object attr = to.getAttribute(key);
        //Add new key, or merge an AttributeSet value into an existing mutable set
        if ((attr == null) || (attr == SimpleAttributeSet.EMPTY)) {
            to.addAttribute(key, value);
        } else if (attr instanceof MutableAttributeSet && value instanceof AttributeSet) {
            ((MutableAttributeSet) attr).addAttributes((AttributeSet) value);
        }
    }

    /**
     * @param el AttributeSet
     * @return String
     * @throws IOException
     */
    public static String getImageName(Element el) throws IOException {
        AttributeSet attr = el.getAttributes();
        MutableAttributeSet convAttr = new SimpleAttributeSet();
        convAttr.removeAttributes(convAttr);
        convertToHTML32(attr, convAttr);
        return getImageNameFromAttributeSet(convAttr);
    }

    /**
     * Return the value of the first src=? attribute found in convAttr,
     * or an empty string if there is none.
     *
     * @param convAttr MutableAttributeSet
     * @return String
     * @throws IOException
     */
    public static String getImageNameFromAttributeSet(MutableAttributeSet convAttr) throws IOException {

        Enumeration<?> names = convAttr.getAttributeNames();

        while (names.hasMoreElements()) {
            Object name = names.nextElement();
            if (!(name instanceof HTML.Tag) && !(name instanceof StyleConstants) && (name != HTML.Attribute.ENDTAG) && "src".equalsIgnoreCase(name.toString())) {
                return convAttr.getAttribute(name).toString();
            }
        }

        return "";
    }

    /**
     * @param htmlDoc  ExtendedHTMLDocument
     * @param destinationDir String
     * @return Vector
     */
    public static Vector<String> moveImages(ExtendedHTMLDocument htmlDoc, String destinationDir) {
        ElementIterator iterator = new ElementIterator(htmlDoc);
        Element element;
        Vector<String> listImages = new Vector<String>();
        while ((element = iterator.next()) != null) {
            AttributeSet attributes = element.getAttributes();
            Object name = attributes.getAttribute(StyleConstants.NameAttribute);
            if ("body".equals(name.toString())) {
                moveImages(element, htmlDoc, destinationDir, listImages);
                break;
            }
        }
        return listImages;
    }

    /**
     * Check IMAGE: if a file of the same name exists in the destination dir,
     * change the image source to point to it. Every image name is added to the list.
     * <p/>
     *
     * @param el      Element
     * @param htmlDoc ExtendedHTMLDocument
     * @param destinationDir String
     * @param listImages Vector
     */
    private static void moveImages(Element el, ExtendedHTMLDocument htmlDoc, String destinationDir, Vector<String> listImages) {
        if (el.isLeaf() && (el instanceof AbstractDocument.LeafElement)) {
            final AbstractDocument.LeafElement leaf = (AbstractDocument.LeafElement) el;
            try {
                String strElName = leaf.getName();
                if (strElName.equalsIgnoreCase(HTML.Tag.IMG.toString())) {
                    String strExistingFile = getImageName(leaf);
                    String finalName = strExistingFile;
                    if (strExistingFile != null) {
                        File f = new File(strExistingFile);
                        String strNewFile = destinationDir + File.separator + f.getName();

                        f = new File(strNewFile); // check this file already exist
                        if (f.exists()) {
                            if (!IUtility.createDirectory(destinationDir)) {
                                return;
                            }
                            if (!strExistingFile.endsWith(strNewFile)) {
                                changeImageSource(htmlDoc, leaf, f.toURI().toURL().toString());
                                finalName = strNewFile;
                            }
                        }
                    }
                    listImages.add(finalName); //add to list of image in docs
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            } catch (BadLocationException badLocationException) {
                badLocationException.printStackTrace();
            }
        }

        //recurse children
        for (int i = 0; i < el.getElementCount(); i++) {
            moveImages(el.getElement(i), htmlDoc, destinationDir, listImages);
        }

    }

    /**
     * Change the source parameter for <image/> tag
     *
     * @param htmlDoc  ExtendedHTMLDocument
     * @param elem     Element - Tag <image/> element
     * @param strNewImage - String (url) of new location.
     * @throws IOException
     * @throws BadLocationException
     */
    public static void changeImageSource(ExtendedHTMLDocument htmlDoc, Element elem, String strNewImage) throws IOException, BadLocationException {

        logger.info("Changing source to: " + strNewImage);
        AttributeSet attr = elem.getAttributes();
        MutableAttributeSet convAttr = new SimpleAttributeSet();
        //Copy all attributes from attr to convAttr
        //a) keys which are instance of CSS.Attribute are copied to the "style" attribute instead
        //b) the "src" attribute gets the new image location
        Enumeration<?> keys = attr.getAttributeNames();
        StringBuilder value = new StringBuilder(64);
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (key instanceof CSS.Attribute) {
                if (value.length() > 0) {
                    value.append("; ");
                }
                value.append(key).append(": ").append(attr.getAttribute(key));
            } else {
                Object attrIn = attr.getAttribute(key);
                if (attrIn instanceof AttributeSet) {
                    attrIn = ((AttributeSet) attrIn).copyAttributes();
                }
                if ("src".equals(key.toString())) {
                    attrIn = strNewImage;
                }
                addAttribute(convAttr, key, attrIn);
            }
        }

        if (value.length() > 0) {
            convAttr.addAttribute(HTML.Attribute.STYLE, value.toString());
        }
        htmlDoc.replaceAttributes(elem, convAttr, HTML.Tag.IMG);
    }

    /**
     * @param htmlDoc ExtendedHTMLDocument
     * @return names of the images used in the document body
     */
    public static Vector<String> getImagesUsed(ExtendedHTMLDocument htmlDoc) {
        ElementIterator iterator = new ElementIterator(htmlDoc);
        Element element;
        Vector<String> listImages = new Vector<String>();

        while ((element = iterator.next()) != null) {
            AttributeSet attributes = element.getAttributes();
            Object name = attributes.getAttribute(StyleConstants.NameAttribute);
            if ("body".equals(name.toString())) {
                addImagesToList(element, listImages);
                break;
            }
        }
        return listImages;
    }

    /**
     * Recursively check every element and add the name of each image to the list.
     * <p/>
     *
     * @param el         Element
     * @param listImages Vector
     */
    private static void addImagesToList(Element el, Vector<String> listImages) {

        if (el.isLeaf() && (el instanceof AbstractDocument.LeafElement)) {
            final AbstractDocument.LeafElement leaf = (AbstractDocument.LeafElement) el;
            try {
                String strElName = leaf.getName();
                if (strElName.equals(HTML.Tag.IMG.toString())) {
                    String str = getImageName(leaf);
                    if (str != null) {
                        listImages.add(str);
                    }
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

        //recurse children
        for (int i = 0; i < el.getElementCount(); i++) {
            addImagesToList(el.getElement(i), listImages);
        }

    }

    /**
     * Checks to see if the AttributeSet is either a Select or TextArea.
     *
     * @param attr AttributeSet
     * @return boolean
     */
    public static boolean isFormElementWithContent(AttributeSet attr) {
        return (matchNameAttribute(attr, HTML.Tag.TEXTAREA) || matchNameAttribute(attr, HTML.Tag.SELECT));
    }

    /**
     * @param attr -
     *             the AttributeSet to match
     * @param tag  -
     *             the HTML.Tag to match
     * @return boolean
     */
    public static boolean matchNameAttribute(AttributeSet attr, HTML.Tag tag) {
        Object o = attr.getAttribute(StyleConstants.NameAttribute);
        if (o instanceof HTML.Tag) {
            HTML.Tag name = (HTML.Tag) o;
            if (name == tag) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if an image or select or table
     *
     * @param attr AttributeSet
     * @return boolean
     */
    public static boolean isFormElement(AttributeSet attr) {
        return (HTMLHelper.matchNameAttribute(attr, HTML.Tag.IMG) || HTMLHelper.matchNameAttribute(attr, HTML.Tag.SELECT) || HTMLHelper.matchNameAttribute(attr, HTML.Tag.TABLE));
    }

}
