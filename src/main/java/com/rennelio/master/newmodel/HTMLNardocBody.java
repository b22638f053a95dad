/*
 * Holds a document body as HTML text and replays it to a NardocBodyVisitor as a stream of start,
 * end, text, macro, image and selection events. Building a body asks the image supplier about each
 * URL from getReferencedURLs and loads only the images it cannot already supply. acceptVisitor
 * parses the stored HTML with Swing's parser, and the inner callback turns each tag into visitor
 * calls. The callback keeps stacks of alignment, colour, font size and iterator type so that every
 * end event matches its start. Persistence through mutamorph keeps only the HTML; unmutamorph
 * restores it with new map-backed suppliers.
 */
package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.reports.generators.iter.IteratorEntry;
import com.rennelio.utilities.Strings;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The html string is the only part written by mutamorph; both suppliers are runtime helpers that
 * are rebuilt on restore.
 */
public class HTMLNardocBody extends AbstractNardocBody implements Mutamorphable {

    private static final long serialVersionUID = -1217253307165333908L;

    /**
     * Kept verbatim: toHTML returns it unchanged, and acceptVisitor parses it again on every call.
     */
    private String html;
    /**
     * Maps image URLs to loaded images; filled by gatherLocalImagesIntoImageSupplier and read by
     * the img handling in the callback.
     */
    private ImageSupplier imageSupplier;
    private MacroValueSupplier macroValueSupplier;
    
    /**
     * Leaves every field null until unmutamorph assigns html and both suppliers.
     */
    public HTMLNardocBody() {
    	
    }

    public HTMLNardocBody(String html){
        // Supplies fresh map-backed suppliers, so any referenced image the new image supplier
        // cannot supply is loaded at construction.
        this(html, new MapImageSupplier(), new MapMacroValueSupplier());
    }

    public HTMLNardocBody(String html, ImageSupplier imageSupplier, MacroValueSupplier macroValueSupplier) {
        this.html = html;
        this.imageSupplier = imageSupplier;
        this.macroValueSupplier = macroValueSupplier;
        // Must run after the fields are set, because it reads both the html-derived URLs and
        // imageSupplier.
        gatherLocalImagesIntoImageSupplier();
    }

    public ImageSupplier getImageSupplier() {
        return imageSupplier;
    }

    /**
     * Returns a new body and leaves this one unchanged; the new constructor loads into the given
     * supplier any referenced images it lacks.
     */
    public HTMLNardocBody withImageSupplier(final ImageSupplier imageSupplier) {
        return new HTMLNardocBody(this.html,imageSupplier
                ,this.macroValueSupplier);
    }

    public MacroValueSupplier getMacroValueSupplier() {
        return macroValueSupplier;
    }

    public HTMLNardocBody withMacroValueSupplier(MacroValueSupplier macroValueSupplier) {
        return new HTMLNardocBody(this.html, this.imageSupplier, macroValueSupplier);
    }

    /**
     * An IOException is printed and swallowed, so the visitor may already have received part of
     * the events when parsing stops.
     */
    public void acceptVisitor(NardocBodyVisitor visitor) {
        HTMLEditorKit.Parser parser = getSwingHTMLParser();
        try {
            // A new callback per call means every stack and the selection state start empty for
            // each visit; true tells the parser to ignore charset declarations.
            parser.parse(new StringReader(toHTML()), new VisitingParserCallback(visitor), true);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String toHTML() {
        return html;
    }

    private javax.swing.text.html.HTMLEditorKit.Parser getSwingHTMLParser() {

        // The HTMLKit subclass is used because getParser is protected in HTMLEditorKit.
        return new HTMLKit().getParser();
    }

    /**
     * Each URL is handled on its own: an IOException or a null image skips only that URL, and URLs
     * the supplier can already serve are not reloaded.
     */
    private void gatherLocalImagesIntoImageSupplier() {
        final Set<URL> urls = getReferencedURLs();

        for (final URL url : urls) {
            if (!imageSupplier.canSupply(url)) {
                try {
                    final Image image = ImageUtils.loadImage(url);

                    if (null != image) {
                        imageSupplier.supplyWith(url, image);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Translates parser callbacks into visitor calls; its state lives for one acceptVisitor call
     * only.
     */
    private class VisitingParserCallback extends HTMLEditorKit.ParserCallback {

        private final NardocBodyVisitor visitor;
        /**
         * Gets one entry for every start tag, NONE when there is no align attribute, so each end
         * tag can pop without checking which tag opened it.
         */
        private volatile Stack<Justification> justifyStack = new Stack<Justification>();
        private volatile Stack<Color> colorStack = new Stack<Color>();
        /**
         * Matches each END_ITERATOR entry to the type of the iterator it closes.
         */
        private volatile Stack<IteratorType> iteratorTypes = new Stack<IteratorType>();
        /**
         * While true, text is collected as select options instead of being visited.
         */
        private volatile boolean inSelect = false;
        private volatile boolean curOptionIsDefault = false;
        private volatile String defaultSelection = null;
        private final List<String> selectOptions = new ArrayList<String>();
        /**
         * Holds the last parsed size and is reset to 0 at every font end tag, even when an outer
         * font is still open.
         */
        private int fontSize;
        /**
         * Holds null for font tags with no usable size, so pops stay aligned with nesting and no
         * size-end event is sent for them.
         */
        private final Stack<Integer> fontSizes = new Stack<Integer>();


        VisitingParserCallback(NardocBodyVisitor visitor) {
            this.visitor = visitor;
        }

        @Override
        public void handleText(char[] data, int pos) {
            // Builds the text from the whole data array; pos is not used.
            final String string = new String(data);
            if (!this.inSelect) {
                final IteratorParser iteratorParser = new IteratorParser();

                // Splits the text into plain strings and IteratorEntry objects; only the strings
                // are searched for macros.
                Object[] objects = iteratorParser.parse(string);

                for (Object str : objects) {
                    if (str instanceof String) {
                        // A MacroValue that directly follows a Macro is its inline value and is
                        // consumed by the i++ below. For example, items ["Dear ", M, V, "!"] give
                        // visitRawText("Dear "), visitMacro(M, V), visitRawText("!").
                        final Object[] items = Macro.split((String) str);

                        for (int i = 0; i < items.length; i++) {
                            final Object item = items[i];
                            if (item instanceof String) {
                                this.visitor.visitRawText((String) item);
                            } else if (item instanceof Macro) {
                                final Macro macro = (Macro) item;

                                MacroValue macroValue = null;

                                if (i + 1 < items.length) {
                                    final Object possibleMacroValue = items[i + 1];

                                    if (possibleMacroValue instanceof MacroValue) {
                                        macroValue = (MacroValue) possibleMacroValue;
                                        i++;
                                    }
                                }

                                if (null == macroValue) {
                                    // Without an inline value, the outer body's supplier is asked,
                                    // with the macro's default as fallback.
                                    macroValue = getMacroValue(macro);
                                }

                                // COMPANY_NAME is always sent with the value looked up for
                                // CONTACT_NAME, replacing even an inline value.
                                if (macro.equals(Macro.COMPANY_NAME)) {
                                    macroValue = getMacroValue(Macro.CONTACT_NAME);
                                }

                                this.visitor.visitMacro(macro, macroValue);
                            }
                        }
                    }

                    if (str instanceof IteratorEntry) {
                        final IteratorEntry iteratorEntry = (IteratorEntry) str;

                        final IteratorType iteratorType = iteratorEntry.getIteratorType();

                        if (iteratorType == IteratorType.END_ITERATOR) {
                            // An END_ITERATOR with no open iterator is dropped, so there is no
                            // visitForEachEnd for it.
                            if (!this.iteratorTypes.isEmpty()) {
                                handleVisitEndIterator(this.visitor, this.iteratorTypes.pop());
                            }
                        } else {
                            this.iteratorTypes.push(iteratorType);

                            handleVisitStartIterator(this.visitor, iteratorEntry);
                        }
                    }
                }
            } else {
                // Each text chunk inside a select becomes one option; a later chunk inside a
                // selected option overwrites the recorded default.
                this.selectOptions.add(string);
                if (this.curOptionIsDefault) {
                    this.defaultSelection = string;
                }
            }
        }

        /**
         * Reads the outer instance's supplier on each call; both null and the MacroValue.NULL
         * sentinel fall back to the macro's default.
         */
        private MacroValue getMacroValue(final Macro macro) {
            MacroValue macroValue = HTMLNardocBody.this.getMacroValueSupplier().supply(macro);

            if (null == macroValue || macroValue == MacroValue.NULL) {
                macroValue = macro.getDefaultValue();
            }

            return macroValue;
        }

        private void handleVisitStartIterator(final NardocBodyVisitor visitor, final IteratorEntry iteratorEntry) {
            // An END_ITERATOR entry never opens a loop, so it produces no start event.
            if (iteratorEntry.getIteratorType() != IteratorType.END_ITERATOR) {
                visitor.visitForEachStart(iteratorEntry.getIteratorType(), iteratorEntry
                        .getColumns());
            }
        }

        private void handleVisitEndIterator(final NardocBodyVisitor visitor, IteratorType iteratorType) {
            if (iteratorType != IteratorType.END_ITERATOR) {
                visitor.visitForEachEnd(iteratorType);
            }
        }

        /**
         * The push happens for every start tag, but the visitor hears of it only when an align
         * attribute is present.
         */
        private void handleJustificationStart(final MutableAttributeSet a) {
            Justification justification = Justification.NONE;
            final Object attrObj = a.getAttribute(HTML.Attribute.ALIGN);
            if (attrObj != null) {
                final String attr = attrObj
                        .toString();
                if (attr != null) {
                    justification = Justification.fromName(attr);
                    this.visitor.visitJustificationStart(justification);
                }
            }
            this.justifyStack.push(justification);
        }

        private void handleJustificationEnd() {
            if (!this.justifyStack.isEmpty()) {
                final Justification justification = this.justifyStack.pop();

                if (justification != Justification.NONE) {
                    this.visitor.visitJustificationEnd(justification);
                }
            }
        }

        /**
         * BLACK marks "no colour event"; the check is by reference, so only the Color.BLACK
         * constant itself suppresses visitTextColorStart. A decoded "#000000" or "black" is a
         * separate object and does produce an event.
         */
        private void handleColorStart(final MutableAttributeSet a) {
            Color color = Color.BLACK;
            final Object attrObj = a.getAttribute(HTML.Attribute.COLOR);
            if (attrObj != null) {
                final String colorValue = attrObj
                        .toString();
                color = decodeColor(colorValue);

                if (color != Color.BLACK) {
                    this.visitor.visitTextColorStart(color);
                }
            }
            this.colorStack.push(color);
        }

        /**
         * Color.decode accepts forms such as "#FF0000", "0xFF0000" or a decimal number; a failure
         * lowercases the value and tries the names. For example "Red" fails, becomes "red", then
         * gives #FF0000.
         */
        private Color decodeColor(final String colorValue) {
            Color color;

            try {
                color = Color.decode(colorValue);
            }
            catch (NumberFormatException e) {
                color = decodeFromString(colorValue.toLowerCase());
            }
            return color;
        }

        private Color decodeFromString(final String str) {
            Color color;
            // An empty value returns the Color.black constant, the same object as Color.BLACK, so
            // no colour event is sent.
            if (str.length() == 0) {
                color = Color.black;
            } else if (str.charAt(0) == '#') {
                color = Color.decode(str);
            } else if ("black".equals(str)) {
                color = Color.decode("#000000");
            } else if ("silver".equals(str)) {
                color = Color.decode("#C0C0C0");
            } else if ("gray".equals(str)) {
                color = Color.decode("#808080");
            } else if ("white".equals(str)) {
                color = Color.decode("#FFFFFF");
            } else if ("maroon".equals(str)) {
                color = Color.decode("#800000");
            } else if ("red".equals(str)) {
                color = Color.decode("#FF0000");
            } else if ("purple".equals(str)) {
                color = Color.decode("#800080");
            } else if ("fuchsia".equals(str)) {
                color = Color.decode("#FF00FF");
            } else if ("green".equals(str)) {
                color = Color.decode("#008000");
            } else if ("lime".equals(str)) {
                color = Color.decode("#00FF00");
            } else if ("olive".equals(str)) {
                color = Color.decode("#808000");
            } else if ("yellow".equals(str)) {
                color = Color.decode("#FFFF00");
            } else if ("navy".equals(str)) {
                color = Color.decode("#000080");
            } else if ("blue".equals(str)) {
                color = Color.decode("#0000FF");
            } else if ("teal".equals(str)) {
                color = Color.decode("#008080");
            } else if ("aqua".equals(str)) {
                color = Color.decode("#00FFFF");
            } else {
                // A value that matches no name is decoded again, and an unknown name such as
                // "orange" throws NumberFormatException out of the parser callback.
                color = Color.decode(str);
            }
            return color;
        }

        /**
         * Pops one entry for every end tag, mirroring the push made for every start tag.
         */
        private void handleColorEnd() {
            if (!this.colorStack.isEmpty()) {
                final Color color = this.colorStack.pop();

                if (color != Color.BLACK) {
                    this.visitor.visitTextColorEnd(color);
                }
            }
        }

        /**
         * The tag-specific event comes first, then the alignment and colour pushes, so
         * handleEndTag undoes them in reverse order.
         */
        @Override
        public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
            if (t.equals(HTML.Tag.P)) {
                // Paragraph and heading tags each open a new paragraph before the style starts.
                this.visitor.visitTextNewParagraph();
                this.visitor.visitTextStyleStart(TextStyle.P);
            } else if (t.equals(HTML.Tag.BR)) {
                this.visitor.visitRawText("\n");
            } else if (t.equals(HTML.Tag.H1)) {
                this.visitor.visitTextNewParagraph();
                this.visitor.visitTextStyleStart(TextStyle.H1);
            } else if (t.equals(HTML.Tag.H2)) {
                this.visitor.visitTextNewParagraph();
                this.visitor.visitTextStyleStart(TextStyle.H2);
            } else if (t.equals(HTML.Tag.H3)) {
                this.visitor.visitTextNewParagraph();
                this.visitor.visitTextStyleStart(TextStyle.H3);
            } else if (t.equals(HTML.Tag.H4)) {
                this.visitor.visitTextNewParagraph();
                this.visitor.visitTextStyleStart(TextStyle.H4);
            } else if (t.equals(HTML.Tag.H5)) {
                this.visitor.visitTextNewParagraph();
                this.visitor.visitTextStyleStart(TextStyle.H5);
            } else if (t.equals(HTML.Tag.H6)) {
                this.visitor.visitTextNewParagraph();
                this.visitor.visitTextStyleStart(TextStyle.H6);
            } else if (t.equals(HTML.Tag.B) || t.equals(HTML.Tag.STRONG)) {
                this.visitor.visitTextFormattingStart(TextFormatting.BOLD);
            } else if (t.equals(HTML.Tag.I) || t.equals(HTML.Tag.EM)) {
                this.visitor.visitTextFormattingStart(TextFormatting.ITALIC);
            } else if (t.equals(HTML.Tag.U)) {
                this.visitor.visitTextFormattingStart(TextFormatting.UNDERLINE);
            } else if (t.equals(HTML.Tag.TABLE)) {
                this.visitor.visitTableStart();
            } else if (t.equals(HTML.Tag.TR)) {
                this.visitor.visitTableRowStart();
            } else if (t.equals(HTML.Tag.TD)) {
                this.visitor.visitTableColumnStart();
            } else if (t.equals(HTML.Tag.SELECT)) {
                this.inSelect = true;
            } else if (t.equals(HTML.Tag.FONT)) {
                final Object o = a.getAttribute(HTML.Attribute.SIZE);
                Integer size = null;
                if (null != o) {
                    try {
                        // String.valueOf covers any attribute object type. For example size "3"
                        // sends visitTextSizeStart(3) and pushes 3; a non-numeric value is printed
                        // and null is pushed.
                        this.fontSize = Integer.parseInt(String.valueOf(o));
                        this.visitor.visitTextSizeStart(this.fontSize);
                        size = this.fontSize;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                this.fontSizes.push(size);
            } else if (t.equals(HTML.Tag.OPTION)) {
                // Only the presence of the selected attribute counts, not its value.
                final Object selectedObj = a.getAttribute(HTML.Attribute.SELECTED);
                if (selectedObj != null) {
                    this.curOptionIsDefault = true;
                }
            }

            handleJustificationStart(a);

            handleColorStart(a);
        }

        @Override
        public void handleEndTag(HTML.Tag t, int pos) {
            // Colour and alignment are popped before the tag-specific end, the reverse of the
            // order used in handleStartTag.
            handleColorEnd();

            handleJustificationEnd();

            if (t.equals(HTML.Tag.P)) {
                this.visitor.visitTextStyleEnd(TextStyle.P);
            } else if (t.equals(HTML.Tag.H1)) {
                this.visitor.visitTextStyleEnd(TextStyle.H1);
            } else if (t.equals(HTML.Tag.H2)) {
                this.visitor.visitTextStyleEnd(TextStyle.H2);
            } else if (t.equals(HTML.Tag.H3)) {
                this.visitor.visitTextStyleEnd(TextStyle.H3);
            } else if (t.equals(HTML.Tag.H4)) {
                this.visitor.visitTextStyleEnd(TextStyle.H4);
            } else if (t.equals(HTML.Tag.H5)) {
                this.visitor.visitTextStyleEnd(TextStyle.H5);
            } else if (t.equals(HTML.Tag.H6)) {
                this.visitor.visitTextStyleEnd(TextStyle.H6);
            } else if (t.equals(HTML.Tag.B) || t.equals(HTML.Tag.STRONG)) {
                this.visitor.visitTextFormattingEnd(TextFormatting.BOLD);
            } else if (t.equals(HTML.Tag.I) || t.equals(HTML.Tag.EM)) {
                this.visitor.visitTextFormattingEnd(TextFormatting.ITALIC);
            } else if (t.equals(HTML.Tag.U)) {
                this.visitor.visitTextFormattingEnd(TextFormatting.UNDERLINE);
            } else if (t.equals(HTML.Tag.TABLE)) {
                this.visitor.visitTableEnd();
            } else if (t.equals(HTML.Tag.TR)) {
                this.visitor.visitTableRowEnd();
            } else if (t.equals(HTML.Tag.TD)) {
                this.visitor.visitTableColumnEnd();
            } else if (t.equals(HTML.Tag.SELECT)) {
                // The default index is the position of the first option equal to the selected
                // text, or -1 if none was marked. With options ["A","B","C"] and B selected, the
                // index is 1; duplicate texts resolve to the first match.
                final String[] selectOptionsArray = this.selectOptions.toArray(new String[0]);
                final int defaultIndex;
                if (this.defaultSelection == null) {
                    defaultIndex = -1;
                } else {
                    defaultIndex = this.selectOptions.indexOf(this.defaultSelection);
                }

                this.visitor.visitSelection(selectOptionsArray, defaultIndex);

                // Clears the selection state so the next select starts fresh.
                this.inSelect = false;
                this.defaultSelection = null;
                this.selectOptions.clear();

                this.visitor.visitRawText(" "); // Place a space following a selection
            } else if (t.equals(HTML.Tag.FONT)) {
                if (!this.fontSizes.isEmpty()) {
                    final Integer size = this.fontSizes.pop();
                    if (null != size) {
                        this.visitor.visitTextSizeEnd(size);
                    }
                }
                this.fontSize = 0;
            } else if (t.equals(HTML.Tag.OPTION)) {
                this.curOptionIsDefault = false;
            }
        }

        @Override
        public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
            // Simple tags push no alignment or colour entries, which keeps the stacks balanced
            // since they have no end tag.
            if (t.equals(HTML.Tag.IMG)) {
                final Object srcObject = a.getAttribute(HTML.Attribute.SRC);
                if (srcObject != null) {
                    final String src = srcObject.toString();

                    try {
                        // src must be an absolute URL; a relative one throws
                        // MalformedURLException, which is printed, and no image event is sent.
                        URL url = new URL(src);
                        this.visitor.visitImage(url, HTMLNardocBody.this.getImageSupplier().supply(url));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                }
            }

            if (t.equals(HTML.Tag.BR)) {
                this.visitor.visitRawText("\n");
            }
        }

        @Override
        public void handleEndOfLineString(String eol) {
            super.handleEndOfLineString(eol);
        }

    }

    private class HTMLKit extends HTMLEditorKit {

        @Override
        public Parser getParser() {
            return super.getParser();
        }
    }


    /**
     * Uses default field serialization with no extra steps.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    

    /* (non-Javadoc)
     * @see com.rennelio.master.newmodel.NardocBody#map(java.lang.String)
     */
    @Override
    public String map(String language) {
        // Returns null for every language.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ctreesoft.nobject.Mutamorphable#mutamorph(com.ctreesoft.nobject.Nobject)
     */
    @Override
    public void mutamorph(Nobject nobject) {
        // Stores only the html, with invalid UTF-8 characters removed; neither supplier is
        // written.
        nobject.addScalar("html", Strings.stripInvalidUTF8Chars(html), true, false);
    }

    /* (non-Javadoc)
     * @see com.ctreesoft.nobject.Mutamorphable#unmutamorph(com.ctreesoft.nobject.Nobject)
     */
    @Override
    public void unmutamorph(Nobject nobject) {
        // Unlike the constructors, this does not load referenced images, so the new image supplier
        // starts with nothing loaded here. If reading html throws, the exception is printed and
        // none of the three fields is changed.
        try {
			html = nobject.getScalarByNameStringValue("html");
			imageSupplier = new MapImageSupplier();
			macroValueSupplier = new MapMacroValueSupplier();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }



}
