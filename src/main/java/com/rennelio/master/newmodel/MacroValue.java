/*
 * Defines the typed values a macro can hold. Each value renders itself as HTML and writes its
 * state into a Nobject through mutamorph, then reads it back through unmutamorph.
 * AbstractMacroValue bases equality, hashing and toString on toHTML, so values of different
 * subclasses with the same HTML compare equal. Most types build on Text, keeping a display string
 * in the inherited text field next to a typed field, and several unmutamorph methods rebuild that
 * string from the restored value. Each type offers a static NULL instance as its empty value, and
 * read failures are printed and swallowed, leaving fields as they were.
 */
package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.InspectorImpl;
import com.rennelio.html.HTMLWritable;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public interface MacroValue extends HTMLWritable, Serializable, Mutamorphable {

    /**
     * Shared base that makes toHTML the identity of a value. Its map, mutamorph and unmutamorph do
     * nothing, so subclasses that call super add nothing to the Nobject.
     */
    abstract class AbstractMacroValue implements MacroValue, Mutamorphable {

        /**
         * A null from this side's toHTML throws a NullPointerException, which is caught so the
         * comparison falls back to object identity; a null from the other side only makes the
         * result false.
         */
        @Override
        public boolean equals(Object o) {
            try {
                if (this == o) {
                    return true;
                }

                if (o == null || !(o instanceof MacroValue)) {
                    return false;
                }

                MacroValue that = (MacroValue) o;

                return toHTML().equals(that.toHTML());
            } catch (NullPointerException e) {
            }

            return super.equals(o);
        }

        /**
         * Kept consistent with equals: a null or failing toHTML falls back to the identity hash,
         * matching the identity comparison equals uses in that case.
         */
        @Override
        public int hashCode() {
            try {
                String html = toHTML();

                if (html != null) {
                    return html.hashCode();
                }
            } catch (NullPointerException e) {
            }

            return super.hashCode();
        }

        /**
         * Can return null when a subclass's toHTML does, for example a Text built with a null
         * string.
         */
        @Override
        public String toString() {
            return toHTML();
        }

        /**
         * Defaults to the HTML form through toString; subclasses that store plain text override
         * it.
         */
        public String getText() {
            return toString();
        }

        public java.lang.String map(String language) {
            return null;
        }

        public void mutamorph(Nobject nobject) {
        }

        public void unmutamorph(Nobject nobject) {
        }
    }

    /**
     * Generic empty value with empty HTML; MacroValueDataUtils.convert starts from it before
     * picking a concrete type.
     */
    static MacroValue NULL = new AbstractMacroValue() {
        public String toHTML() {
            return "";
        }
    };

    String getText();

    /**
     * Plain string value whose text doubles as its HTML without any escaping; most other value
     * types extend it to reuse the text field and its storage.
     */
    static class Text extends AbstractMacroValue {

        private static long serialVersionUID = 5991471471140746996L;
        public static Text NULL = new Text("");
        protected String text;

        public Text() {
        }

        public Text(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String toHTML() {
            return text;
        }

        public String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            // Stored under the key "text"; subclasses that call super share this key and add their
            // own next to it.
            nobject.addScalar("text", text);
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            try {
                // On failure the stack trace is printed and text keeps its previous value, null
                // for a no-arg instance.
                this.text = nobject.getScalarByNameStringValue("text");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the flag and its display text "Yes" or "No" in step; the no-arg constructor leaves
     * text null and the flag false.
     */
    static class Boolean extends Text {

        public static Boolean NULL = new Boolean(false);

        private boolean value;

        public Boolean() {
        }

        public Boolean(boolean value) {
            super(value ? "Yes" : "No");

            this.value = value;
        }

        public boolean booleanValue() {
            return value;
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            // Only the flag is written, as 1 or 0, and the text is not. unmutamorph must therefore
            // derive "Yes"/"No" again.
            nobject.addScalar("value", value ? 1L : 0L);
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            try {
                // Any stored number other than 1 reads back as false.
                this.value = nobject.getScalarByNameIntValue("value") == 1 ? true : false;
                this.text = value ? "Yes" : "No";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Numeric value whose text is String.valueOf of the double, so 3 becomes "3.0" and 2.5 becomes
     * "2.5".
     */
    static class Real extends Text {

        private static long serialVersionUID = 4394868762781231288L;

        public static Real NULL = new Real(0);

        protected double value;

        public Real() {
        }

        public Real(double value) {
            super(String.valueOf(value));

            this.value = value;
        }

        public double realValue() {
            return value;
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            nobject.addScalar("value", value);
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            try {
                this.value = nobject.getScalarByNameDoubleValue("value");
                // The text is recomputed because mutamorph wrote only the number.
                this.text = String.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Declares its own long value that hides Real's double. The constructor's super call sets the
     * double and text "7.0" for 7, but getText and toHTML render the long as "7".
     */
    static class Integer extends Real {

        private static long serialVersionUID = -7814942683435218677L;

        public static Integer NULL = new Integer(0);

        private long value;

        public Integer() {

        }

        public Integer(long value) {
            super(value);

            this.value = value;
        }

        public long integerValue() {
            return value;
        }

        public String getText() {
            return String.valueOf(value);
        }

        public String toHTML() {
            return String.valueOf(value);
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            // Writes the long under the same "value" key Real uses for its double.
            nobject.addScalar("value", value);
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            try {
                // Only the long field is restored here; the inherited double and text are left as
                // they were.
                this.value = nobject.getScalarByNameLongValue("value");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Currency amount stored exactly like Real, with each save and read also printed to standard
     * output.
     */
    static class Money extends Real {

        public static Money NULL = new Money(0);

        public Money() {
        }

        public Money(double value) {
            super(value);
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            nobject.addScalar("value", value);

            System.out.println("%%%#%#%#%# SAVE MONEY VALUE -->" + value);
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            try {
                this.value = nobject.getScalarByNameDoubleValue("value");
                this.text = String.valueOf(value);

                System.out.println("%%%#%#%#%# READ MONEY VALUE -->" + value);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores and restores exactly like Text; the overrides only delegate.
     */
    static class Radio extends Text {

        private static long serialVersionUID = 6297994035377912704L;

        public static Radio NULL = new Radio("");

        public Radio() {
        }

        public Radio(String text) {
            super(text);
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            super.mutamorph(nobject);
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            super.unmutamorph(nobject);
        }
    }

    /**
     * Choice list whose chosen option is kept as the inherited text, so getText and
     * getDefaultSelection return the same string.
     */
    static class Selection extends Text {

        public static Selection NULL = new Selection(new String[0], "");

        private String[] selections;

        public Selection() {
        }

        public Selection(String[] selections, String defaultSelection) {
            super(defaultSelection);

            this.selections = selections;
        }

        public String[] getSelections() {
            return selections;
        }

        public String getDefaultSelection() {
            return getText();
        }

        /**
         * Returns -1 when nothing is chosen or the choice is not among the options; with options A
         * and B and choice B it returns 1.
         */
        public int getSelectionIndex() {
            if (getDefaultSelection() == null) {
                return -1;
            }

            return Arrays.asList(selections).indexOf(getDefaultSelection());
        }

        /**
         * Options are not escaped and their elements are left unclosed. With options A and B and
         * choice B the result is <select><option>A<option selected="yes">B</select>. selections
         * must be set, so a no-arg instance not yet restored throws here.
         */
        public String toHTML() {
            StringBuilder buffer = new StringBuilder("<select>");

            for (String selection : selections) {
                if (selection.equals(getDefaultSelection())) {
                    buffer.append("<option selected=\"yes\">");
                } else {
                    buffer.append("<option>");
                }

                buffer.append(selection);
            }

            buffer.append("</select>");

            return buffer.toString();
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            // Writes the chosen option first, then appends every option to the list "selections"
            // in array order so unmutamorph can rebuild the same order.
            super.mutamorph(nobject);

            for (String item : selections) {
                nobject.addList("selections", item);
            }
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            try {
                super.unmutamorph(nobject);

                ArrayList<Data> items = nobject.getListByName("selections");

                // When no list is found the array keeps its previous value, null for a no-arg
                // instance.
                if (items != null) {
                    selections = new String[items.size()];

                    int count = 0;

                    for (Data data : items) {
                        String item = data.getStringValue();

                        selections[count] = item;

                        count++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Image value holding a URL and a SerializedImage wrapper. Its NULL is built with the fake
     * flag, so both fields are null.
     */
    static class Image extends AbstractMacroValue {

        public static Image NULL = new Image(null, null, true);

        private java.net.URL url;
        private SerializedImage image;

        /**
         * Rebuilds the URL with each "%20" turned into a space, so file:/a%20b.img comes back as
         * file:/a b.img. If the rebuilt string cannot be parsed, the stored URL is returned
         * unchanged.
         */
        public java.net.URL getUrl() {
            if (url == null) {
                return null;
            }

            String urlstring = url.toString();

            urlstring = urlstring.replaceAll("%20", " ");

            try {
                URL newUrl = new URL(urlstring);

                return newUrl;
            } catch (MalformedURLException e) {
                // swallow
            }

            return url;
        }

        public Image() {
        }

        /**
         * With fake set both arguments are ignored and the fields stay null; otherwise the image
         * is wrapped with the flag, which is false on that path.
         */
        public Image(URL url, java.awt.Image image, boolean fake) {
            if (fake) {
                this.image = null;
                this.url = null;
            } else {
                this.image = SerializedImage.serializable(image, fake);
                this.url = url;
            }
        }

        public Image(URL url, java.awt.Image image) {
            this.image = SerializedImage.serializable(image);
            this.url = url;
        }

        /**
         * Returns null when no image is held, rather than failing.
         */
        public java.awt.Image getImageData() {
            java.awt.Image imageData = null;

            if (image != null) {
                imageData = image.getImageData();
            }

            return imageData;
        }

        public SerializedImage getImage() {
            return image;
        }

        public String toHTML() {
            // A null url renders as src="null". Since equals and hashCode use this HTML, two
            // Images with the same url are equal whatever pixels they hold.
            return "<img src=\"" + url + "\" alt=\"An image macro\">";
        }

        /**
         * Overrides the base toString, so for images toString and toHTML differ.
         */
        @Override
        public String toString() {
            return "[url=" + url + " image=" + image + "]";
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            // Only non-null fields are written, and unmutamorph sets only the fields whose keys it
            // finds.
            if (image != null) {
                nobject.addScalar("image", image);
            }

            if (url != null) {
                nobject.addScalar("url", url.toExternalForm());
            }
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            try {
                Data data = nobject.getScalarByName("image");

                if (data != null) {
                    image = (SerializedImage) data.resolveReference();
                }

                if (nobject.getScalarByName("url") != null) {
                    // The URL was stored in external form and is parsed again here; a malformed
                    // string is caught below and leaves url unchanged.
                    url = new URL(nobject.getScalarByNameStringValue("url"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Date value. The constructor stores Date.toString as text, but getText and toHTML both format
     * the date as two-digit month, two-digit day and four-digit year separated by dots. The
     * constructor needs a non-null date.
     */
    static class Date extends Text {

        private static long serialVersionUID = 67529079783675842L;

        public static Date NULL = new Date(new java.util.Date(0));

        java.util.Date date;

        public Date() {
        }

        public Date(java.util.Date date) {
            super(date.toString());

            this.date = date;
        }

        public java.util.Date getDate() {
            return date;
        }

        public String getText() {
            return toHTML();
        }

        /**
         * A new formatter is created per call, so no formatter is shared between threads; date
         * must be set.
         */
        public String toHTML() {
            SimpleDateFormat formatter = new SimpleDateFormat("MM.dd.yyyy");
            return formatter.format(date);
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            // Writes the toString text through Text and the epoch milliseconds under "date".
            super.mutamorph(nobject);

            nobject.addScalar("date", date.getTime());
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            // The text is read through Text's own try block, and the date is read separately
            // below, so a failure in one does not stop the other.
            super.unmutamorph(nobject);

            try {
                this.date = new java.util.Date(nobject.getScalarByNameLongValue("date"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same storage as Date. Only the rendering changes, to a 12-hour clock with an AM/PM marker,
     * and getText follows because Date.getText calls toHTML.
     */
    static class Time extends Date {

        private static long serialVersionUID = -5708682860846382900L;

        public static Time NULL = new Time(new java.util.Date(0L));

        public Time() {
        }

        public Time(java.util.Date date) {
            super(date);
        }

        @Override
        public String toHTML() {
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
            return formatter.format(date);
        }

    }

    /**
     * Wraps an InspectorImpl. The text is the inspector's name taken at construction, while the
     * HTML is the inspector's toString, so getText and toHTML can differ.
     */
    public static class Inspector extends Text {

        private static long serialVersionUID = 6720896097693504702L;

        public static Inspector NULL = new Inspector(new InspectorImpl("", "", "", null));

        private InspectorImpl inspector;

        public Inspector() {
        }

        public Inspector(InspectorImpl inspector) {
            super(inspector.getName());

            this.inspector = inspector;
        }

        public InspectorImpl getInspector() {
            return inspector;
        }

        public String toHTML() {
            return inspector.toString();
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            super.mutamorph(nobject);

            // The inspector object itself is added as a scalar, and unmutamorph reads it back by
            // resolving the stored reference.
            nobject.addScalar("inspector", inspector);
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            super.unmutamorph(nobject);

            try {
                // If no "inspector" scalar exists, data is null and the resulting exception is
                // printed, leaving the field unchanged.
                Data data = nobject.getScalarByName("inspector");
                inspector = (InspectorImpl) data.resolveReference();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List of inspectors whose HTML is a fixed string. By the base equals and hashCode, any two
     * InspectorList values are therefore equal and share a hash.
     */
    static class InspectorList extends AbstractMacroValue {

        private static long serialVersionUID = -2305128579702045845L;

        public static InspectorList NULL = new InspectorList(new InspectorImpl[0]);

        private InspectorImpl[] inspectors;

        public InspectorImpl[] getInspectors() {
            return inspectors;
        }

        public InspectorList() {
        }

        public InspectorList(InspectorImpl[] inspectors) {
            this.inspectors = inspectors;
        }

        public String toHTML() {
            return "InspectorList";
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            super.mutamorph(nobject);

            // Each inspector is appended to the list "inspectors" in array order; inspectors must
            // be non-null.
            for (InspectorImpl item : inspectors) {
                nobject.addList("inspectors", item);
            }
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            super.unmutamorph(nobject);

            try {
                ArrayList<Data> items = nobject.getListByName("inspectors");

                // The array is rebuilt in stored list order; a missing list leaves the previous
                // array in place.
                if (items != null) {
                    inspectors = new InspectorImpl[items.size()];

                    int count = 0;

                    for (Data data : items) {
                        InspectorImpl inspector = (InspectorImpl) data.resolveReference();

                        inspectors[count] = inspector;

                        count++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps a NardocBody and takes its HTML, and so its equality, from the body.
     */
    static class NarrativeBody extends AbstractMacroValue {

        private static long serialVersionUID = 9105128179722245245L;

        private NardocBody body;
        public static NarrativeBody NULL = new NarrativeBody(NardocBody.EMPTY);

        public NarrativeBody() {
        }

        public NarrativeBody(NardocBody body) {
            this.body = body;
        }

        public NardocBody getBody() {
            return body;
        }

        public String toHTML() {
            return body.toHTML();
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            super.mutamorph(nobject);

            nobject.addScalar("body", body);
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            super.unmutamorph(nobject);

            try {
                Data data = nobject.getScalarByName("body");
                // A missing "body" scalar makes data null; the exception is printed and body stays
                // as it was.
                body = (NardocBody) data.resolveReference();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collection of MarkedImage items whose HTML is the collection's toString.
     */
    static class NarrativePictures extends AbstractMacroValue {

        public static NarrativePictures NULL = new NarrativePictures(Collections.EMPTY_LIST);

        private static long serialVersionUID = -8005343977120971629L;

        private Collection<MarkedImage> markedImages;

        public NarrativePictures() {
        }

        public NarrativePictures(Collection<MarkedImage> markedImages) {
            this.markedImages = markedImages;
        }

        public Collection<MarkedImage> getMarkedImages() {
            return markedImages;
        }

        public String toHTML() {
            return markedImages.toString();
        }

        public java.lang.String map(String language) {
            return null;
        }

        @Override
        public void mutamorph(Nobject nobject) {
            super.mutamorph(nobject);

            // Items are appended to "markedImages" in the collection's iteration order.
            for (MarkedImage item : markedImages) {
                nobject.addList("markedImages", item);
            }
        }

        @Override
        public void unmutamorph(Nobject nobject) {
            super.unmutamorph(nobject);

            try {
                ArrayList<Data> items = nobject.getListByName("markedImages");

                if (items != null) {
                    // A fresh ArrayList replaces the collection, filled in stored order; when no
                    // list is found the previous collection stays.
                    markedImages = new ArrayList<>();

                    for (Data data : items) {
                        MarkedImage image = (MarkedImage) data.resolveReference();

                        markedImages.add(image);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
