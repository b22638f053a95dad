/*
 * Buffers report elements and writes them to an iText document on flush, trying to keep
 * header-like elements on the same page as what follows them. Each renderElement call measures the
 * element, tags it as a header from the current style, font size and formatting, and then resets
 * those settings. The settings must therefore be set before each element they apply to. flush
 * walks the buffer in order. Before a header it checks whether the header run plus the next body
 * element fits in the space left on the page, and starts a new page if it does not.
 */
package com.rennelio.reports.layout;

import com.rennelio.master.newmodel.TextFormatting;
import com.rennelio.master.newmodel.TextStyle;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPRow;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class WidowPageLayoutStrategy extends PageLayoutStrategyAdapter {
    /**
     * Builds an empty table with the same absolute column widths as the given table, with its body
     * rows removed.
     */
    private class IMTable extends PdfPTable {
        private IMTable(PdfPTable table) {
            super(table.getAbsoluteWidths());
            deleteBodyRows();
        }


    }

    private static final Logger logger = Logger.getLogger(WidowPageLayoutStrategy.class.getName());


    private final Document document;
    private final PdfWriter writer;
    private Rectangle pageSize;
    private int fontSize;
    private TextStyle style;
    private int defaultFontSize;
    private TextFormatting formatting;
    /**
     * Elements waiting to be written, in the order they were rendered. Only flush reads this list.
     */
    private List<DocumentElement> stack = new ArrayList<DocumentElement>(100);

    public WidowPageLayoutStrategy(final Document document, final PdfWriter writer) {
        this.document = document;
        this.writer = writer;
        pageSize = document.getPageSize();
    }

    /**
     * Keeps the largest size seen since the last reset. A smaller value is ignored, so a later
     * setFontSize(10) cannot undo an earlier setFontSize(14).
     */
    public void setFontSize(int fontSize) {
        if (fontSize > this.fontSize) {
            this.fontSize = fontSize;
        }
    }

    public void setTextStyle(TextStyle style) {
        this.style = style;

        super.setTextStyle(style);
    }

    /**
     * The header flag is captured before the reset. The reset means the text settings apply only
     * to this one element.
     */
    public void renderElement(float width, Element element) throws DocumentException {
        addElement(element, width, isHeader());

        fontSize = defaultFontSize;
        formatting = null;
        style = null;
    }

    private void addElement(final Element element, final float width, final boolean header) throws DocumentException {
        stack.add(new DocumentElement(element, width, header));
    }

    /**
     * Returns a list containing only the given table, so addTable always takes its single-table
     * branch.
     */
    private List<PdfPTable> splitTable(PdfPTable tableToSplit, float maximumCellHeight, float totalWidth) {
        final List<PdfPTable> result = new ArrayList<PdfPTable>();
        result.add(tableToSplit);

        return result;
    }

    /**
     * Cuts a row at the height limit with splitRow and recurses on the remainder. The result is
     * the row followed by all of its continuation pieces, in order.
     */
    private static List<PdfPRow> split(final PdfPRow pdfPRow, final float maximumCellHeight) {
        final List<PdfPRow> result = new LinkedList<PdfPRow>();

        final PdfPRow remainder = pdfPRow.splitRow(maximumCellHeight);

        result.add(pdfPRow);

        if (null != remainder) {
            result.addAll(split(remainder, maximumCellHeight));
        }

        return result;
    }


    /**
     * && binds tighter than ||. Example: with no style, font size 12 and default 10, the result is
     * true because 12 > 10. With style P, default size and no formatting, the result is false.
     */
    private boolean isHeader() {
        return null != style && style != TextStyle.P || fontSize > defaultFontSize || null != formatting; 
    }

    /**
     * The fraction is dropped: 10.8 becomes 10.
     */
    public void setDefaultFontSize(float defaultFontSize) {
        this.defaultFontSize = (int) defaultFontSize;
    }

    public void setTextFormatting(TextFormatting formatting) {
        this.formatting = formatting;
    }

    /**
     * The look-ahead runs only when another element follows, because it measures the elements
     * after the current one. A DocumentException stops the loop, and the remaining elements are
     * not written.
     */
    public void flush() {
        try {
            for (int i = 0; i < stack.size(); i++) {
                DocumentElement documentElement = stack.get(i);
                final Element element = documentElement.getElement();

                if (i + 1 < stack.size()) {
                    startNewPageIfNeeded(documentElement, i);
                }

                if (element instanceof PdfPTable) {
                    addTable(documentElement, i);
                } else if (element instanceof Paragraph) {
                    addParagraph(documentElement, i);
                }
            }
        } catch (DocumentException e) {
            logger.warning(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Example: for a buffer [H, H, P] and i = 0, getNonHeader returns 2, so the heights of all
     * three are summed. If they exceed the space between the current vertical position and the
     * bottom margin, a new page is started first.
     */
    private void startNewPageIfNeeded(DocumentElement element, int i) {
        if (element.isHeader()) {
            final int endIndex = getNonHeader(i);

            float height = 0;

            for (int k = i; k <= endIndex && k < stack.size(); k++) {
                height += stack.get(k).getHeight();
            }

            if (height > writer.getVerticalPosition(true) - document.bottom()) {
                document.newPage();
            }
        }
    }

    /**
     * Returns the index of the first non-header at or after i, or stack.size() if every remaining
     * element is a header. If the element at i is itself a non-header, i is returned.
     */
    private int getNonHeader(int i) {
        int j;
        for (j = i; j < stack.size(); j++) {
            if (stack.get(j).isHeader()) {
                continue;
            } else {
                break;
            }
        }

        return j;
    }

    /**
     * If the paragraph does not fit above the page's bottom edge, a new page is started first.
     * Otherwise, if the strategy's current settings count as a header and the next buffered
     * element would not fit, a new page is also started. The paragraph is then added in either
     * case.
     */
    private void addParagraph(DocumentElement element, int i) throws DocumentException {
        final float verticalPosition = writer.getVerticalPosition(false);
        final float height = element.getHeight();

        if (height > verticalPosition - pageSize.bottom()) {
            document.newPage();
        } else {
            if (i + 1 < stack.size()) {
                DocumentElement nextElement = stack.get(i + 1);

                if (isHeader() && nextElement.height > verticalPosition - pageSize.bottom()) {
                    document.newPage();
                }
            }
        }

        document.add(element.getElement());
    }

    private void addTable(DocumentElement element, int i) throws DocumentException {
        final PdfPTable table = (PdfPTable) element.getElement();
        final float width = element.getWidth();
        final float verticalPosition = writer.getVerticalPosition(false);
        // The table's maximum cell height is taken as the current vertical position on the page.
        final float maximumCellHeight = verticalPosition;

        final List<PdfPTable> splittedTable = splitTable(table, maximumCellHeight, width);

        // A table that comes back as one piece is added as it is. Otherwise each piece is wrapped
        // with the original width and header flag and handled again by this method.
        if (splittedTable.size() == 1) {
            document.add(element.getElement());
        } else {
            boolean header = element.isHeader();

            for (PdfPTable pdfPTable : splittedTable) {
                addTable(new DocumentElement(pdfPTable, width, header), i);
            }
        }
    }

    /**
     * Pairs a buffered element with its layout width and header flag. The height is measured once,
     * at construction, through LayoutHelper.
     */
    private class DocumentElement {
        private final Element element;
        private final float width;
        private final boolean header;
        private final float height;
        public float getWidth() {
            return width;
        }


        private DocumentElement(Element element, float width, boolean header) {
            this.element = element;
            this.width = width;
            this.header = header;
            this.height = LayoutHelper.getHeight(element, width);
        }

        public Element getElement() {
            return element;
        }

        public boolean isHeader() {
            return header;
        }

        public float getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return "DocumentElement{"
                    + "element=" + element
                    + ", width=" + width
                    + ", header=" + header
                    + ", height=" + height
                    + '}';
        }
    }
}
