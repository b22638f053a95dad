/*
 * Renders a parsed nardoc body into an iText PDF by receiving visitor callbacks. Text collects in
 * a current Paragraph, which is closed on a new paragraph or on flush. A closed paragraph goes
 * either to the page layout strategy or into the innermost open table cell. Nested tables are
 * tracked with parallel stacks: table start pushes a Table and a widths flag, column start pushes
 * a Cell, column end pops it into its table, and table end converts the table to a PdfPTable for
 * the document or the enclosing cell. Callers must follow the order table start, row start, paired
 * column start/end, row end, table end, and call flush last.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.ImageSupplier;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.NardocBody;
import com.rennelio.master.newmodel.TextFormatting;
import com.rennelio.master.newmodel.TextStyle;
import com.rennelio.refactor.Cobrand;
import com.rennelio.reports.layout.PageLayoutStrategy;
import com.rennelio.reports.layout.WidowPageLayoutStrategy;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Logger;

public abstract class HTMLNardocBodyVisitor extends SimpleTagsVisitor {

	private static final Logger logger = Logger
			.getLogger(HTMLNardocBodyVisitor.class.getName());

	private final String nardocTitle;
	
	protected final PdfPCell currentCell;
	
	/**
	 * tableStack and widthsCalculated are always pushed and popped together, one entry per open
	 * table; the flag becomes true once the table's first row has ended.
	 */
	private volatile Stack<Table> tableStack;
	private volatile Stack<Boolean> widthsCalculated;
	/**
	 * One entry per open column; the top is the cell that receives closed paragraphs.
	 */
	private volatile Stack<Cell> cells;
	private Document document;
	private int imagesPerLine;
	private final MacroValueSupplier macroValueSupplier;
	protected PageLayoutStrategy layoutStrategy;
	/**
	 * Index of the column most recently started in the current row; -1 before the row's first
	 * column.
	 */
	private int currentColumn;
	/**
	 * Widths saved from the first row's column growth or from setCellWidth, re-applied to the
	 * table on later rows.
	 */
	private float[] lastWidths;
	
	public Cell getCell() {
		// Returns null when no column is open; otherwise the innermost cell, without removing it.
		if(cells.isEmpty()) {
			return null;
		}
		return cells.peek();
	}

	public float getWidth() {
		return width;
	}
	
	public void visitTextSizeStart(int fontSize) {
		super.visitTextSizeStart(fontSize);
		// The calculated size is truncated to an int, so 11.6 reaches the layout strategy as 11.
		layoutStrategy.setFontSize((int)fontController.getCurrentFont().getCalculatedSize());
	}
	
	public void visitTextStyleStart(TextStyle style) {
		super.visitTextStyleStart(style);
		layoutStrategy.setTextStyle(style);
	}
	
	public void visitTextFormattingStart(TextFormatting formatting) {
		super.visitTextFormattingStart(formatting);
		layoutStrategy.setTextFormatting(formatting);
	}

	public HTMLNardocBodyVisitor(final Document document, final String nardocTitle, final PdfPCell cell,
			final float fontMultiplicationFactor, final int imagesPerLine,
			final int width, final int height, final PdfWriter writer,
			final float imageQuality, MacroValueSupplier macroValueSupplier) {
		super(width, height, fontMultiplicationFactor, writer,imageQuality);
		this.document = document;
		this.nardocTitle = nardocTitle;
		currentCell = cell;
		this.imagesPerLine = imagesPerLine;
		this.macroValueSupplier = macroValueSupplier;
		
		// The stacks must exist before createParagraph runs, because it reads tableStack whenever
		// a paragraph already exists.
		tableStack = new Stack<Table>();
		widthsCalculated = new Stack<Boolean>();
		cells = new Stack<Cell>();
		macroHandler = new MacroHandler(this);
		
		createParagraph();
		currentColumn = -1;
		
		final WidowPageLayoutStrategy widowPageLayoutStrategy = new WidowPageLayoutStrategy(document,writer);
		layoutStrategy = widowPageLayoutStrategy;
		layoutStrategy.setDefaultFontSize(fontController.getBodyFontNormal().getCalculatedSize());
	}
	

	public String getNardocTitle() {
		return nardocTitle;
	}




	public void visitTextNewParagraph() {
		createParagraph();
	}

	private void createParagraph() {
		if (null != paragraph) {

			// An empty paragraph gets a newline chunk so it still produces a line of height.
			if(paragraph.isEmpty()) {
				paragraph.add(new Chunk("\n", fontController.getCurrentFont()));
			}
			
			if (tableStack.empty()) {
				addParagraphToDocument(paragraph);
			} else if (!tableStack.empty()) {
				// The cell may be added to the table here, before its column ends; tableToCells
				// keeps the later column-end add from repeating it.
				Cell cell = cells.peek();
				cell.add(paragraph);
				Table table = tableStack.peek();
				addIfNotExist(table, cell);
			}
		}
		paragraph = new Paragraph();
		// Each new paragraph is indented 70 for the COUNTYWIDE cobrand and 35 otherwise, with a
		// fixed leading of 16.
		if(Cobrand.getCobrand().equals( "COUNTYWIDE")) {
		    paragraph.setIndentationLeft(70);
	    } else {
	    	paragraph.setIndentationLeft(35);
	    }
		paragraph.setLeading(16);
		
	}
	/**
	 * Adds the cell to the table unless it has already been added.
	 */
	void addIfNotExist(final Table table, final Cell cell) {
		if(!isContain( table, cell)) {
			table.addCell(cell);
		}
	}

	protected void addParagraphToDocument(final Element element) {
		try {
			
			layoutStrategy.renderElement(width, element);
			
		} catch (final DocumentException e) {
			// Rendering errors are logged and swallowed, so the rest of the body keeps rendering.
			logger.warning(e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Records which cells each table has already received.
	 */
	private final Map<Table, Set<Cell>> tableToCells = new HashMap<Table, Set<Cell>>();
	
	/**
	 * Quick check against adding the same cell twice; records the cell as added.
	 */
	private boolean isContain(final Table table, final Cell cell) {
		Set<Cell> list = tableToCells.get( table );
		// The first check for a table creates its set, records the cell and reports it as new.
		if(null == list) {
			list = new HashSet<Cell>();
			tableToCells.put(table, list);
			list.add(cell);
			return false;
		} else {
			if(list.contains( cell )) {
				return true;
			}
			list.add(cell);
			return false;
		}
	}

	public void visitImage(final URL url, final Image image) {
		addImage(url, image, getCell());
	}

	public void visitSelection(final String[] options, int selectionIndex) {
		// A negative index is clamped to 0, and an index past the end renders nothing. With 3
		// options, -2 renders options[0] and 3 renders nothing.
		if(selectionIndex<0) {
			selectionIndex = 0;
		}
		if(selectionIndex < options.length) {
			final String string = options[selectionIndex];
			// The chosen option is parsed as HTML with no images and visited by this same visitor,
			// so its content joins the current paragraph or cell.
			final NardocBody nardocBody = new HTMLNardocBody(string,
					new ImageSupplier.NullImageSupplier(),
					this.macroValueSupplier);
			nardocBody.acceptVisitor(this);
		}
	}

	private MacroHandler macroHandler;

	public void visitMacro(final Macro macro, final MacroValue macroValue) {
		// The handler is refreshed before every macro, because the page number and font size
		// change as rendering proceeds.
		macroHandler.setPageNumber(getWriter().getPageNumber());
		macroHandler.setNardocTitle(nardocTitle);
		macroHandler.setImagesPerLine(imagesPerLine);
		macroHandler.setFontSize(fontController.getCurrentFont().getCalculatedSize());
		macroHandler.setMacroValueSupplier(this.macroValueSupplier);
		try {
			macroHandler.handle(macro,macroValue);
		} catch (final DocumentException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}
	}

	public void visitTableStart() {
		try {
			// A one-column placeholder; the first row adds one column per cell, and row end
			// deletes the spare.
			Table table = new Table(1);
			table.setBorder(Rectangle.NO_BORDER);
			table.setBorderWidth(0);
			table.setSpacing(2);
			table.setWidth(100);
			
			tableStack.add(table);
			widthsCalculated.add(false);
		} catch (final BadElementException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}
		
	}

	public void visitTableRowStart() {
		currentColumn = -1;
	}

	public void visitTableColumnStart() {
		Table table = tableStack.peek();
		
		if(!widthsCalculated.peek()) {
			// First row only: a row of 3 cells grows the table from 1 to 4 columns, and
			// visitTableRowEnd deletes the last, leaving 3.
			table.addColumns(1);
			lastWidths = table.getProportionalWidths();
			VisitorHelper.setWidths( table, lastWidths );
		} else {
			VisitorHelper.setWidths( table, lastWidths );
		}
		
		Cell cell = new Cell();
		cell.setUseBorderPadding(false);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBorderWidth(0);
		
		cells.add(cell);
		// The new cell is already on the stack, so any pending text is closed into this cell.
		if(!paragraph.isEmpty()) {
			createParagraph();
		}
		
		currentColumn++;
	}

	public void visitTableColumnEnd() {
		Cell cell = cells.pop();
		if(!paragraph.isEmpty()) {
			cell.add(paragraph);
		}
		Table table = tableStack.peek();
		addIfNotExist(table, cell);
		// Made directly, so it lacks the indentation and leading that createParagraph sets.
		paragraph = new Paragraph();
	}

	public void visitTableRowEnd() {

		if(!widthsCalculated.peek()) {
			Table table = tableStack.peek();
			
			try {
				// Removes the spare column left over from the one-column start.
				table.deleteColumn(table.columns() - 1);
			} catch (BadElementException e) {
				logger.warning(e.toString());
				e.printStackTrace();
			} 
			
			float[] proportionalWidths = table.getProportionalWidths();
			VisitorHelper.fixWidths(proportionalWidths);
			VisitorHelper.setWidths( table, proportionalWidths );
		} else {
			Table table = tableStack.peek();
			float[] widthsToSet = VisitorHelper.getWidthsToSet( table, lastWidths ); 
			VisitorHelper.fixWidths( widthsToSet );
			VisitorHelper.setWidths(table, widthsToSet);
		}

		widthsCalculated.pop();
		// Replaces the flag so later rows of this table reuse lastWidths instead of adding
		// columns.
		widthsCalculated.push(true);
	}

	public void visitTableEnd() {
		
		// A table end with no open table is ignored.
		if(!tableStack.empty()) {
			Table element = tableStack.pop();
			widthsCalculated.pop();
			PdfPTable table;
			try {
				element.setConvert2pdfptable(true);
				table = element.createPdfPTable();
				table.setSpacingAfter(0);
				table.setSpacingBefore(0);
				table.setWidthPercentage(100);
                table.setTotalWidth(width);
                // Row heights are computed at the visitor's full width before the table is placed.
                table.calculateHeightsFast();
				if (tableStack.empty()) {
					addParagraphToDocument(table);
				} else {
					// A nested table goes into the enclosing open cell instead of through the
					// layout strategy.
					cells.peek().addElement(table);
				}
			} catch (BadElementException e) {
				logger.warning(e.toString());
				e.printStackTrace();
			} catch (DocumentException e) {
				logger.warning(e.toString());
				e.printStackTrace();
			}
		} 
	}
	
	public void flush() {
		// The pending paragraph is closed first so its text reaches the layout strategy before
		// that strategy is flushed.
		createParagraph();
		super.flush();
		layoutStrategy.flush();
	}
	
	/**
	 * Sets the width percentage of the cell at the current column index and
	 * splits the remaining percentage evenly among the other cells.
	 * @param cellWidth percents
	 */
	public void setCellWidth(int cellWidth) {
		if(!tableStack.isEmpty()) {
			Table table = tableStack.peek();
			float widths[] = table.getProportionalWidths();
			
			// With 4 columns, current column 1 and cellWidth 40, the remaining 60 is split evenly,
			// giving [20, 40, 20, 20].
			widths[currentColumn] = cellWidth;
			
			float remain = 100 - cellWidth;
			float widthPerCell = remain / (widths.length - 1);
			for (int i = 0; i < widths.length; i++) {
				if(i != currentColumn) {
					widths[i] = widthPerCell;
				}
			}
			// Saved so later rows of this table reuse these widths.
			lastWidths = widths;
			VisitorHelper.setWidths(table, widths);
		} 
	}
	
	public Table getTable() {
		// Stack.peek throws EmptyStackException when no table is open.
		return tableStack.peek();
	}
	
	/**
	 * Sets equal proportional width to each cell of the current table. 
	 */
	public void setEqualTableCellWidths() {
		Table table = getTable();
		// A rejected widths array is logged and ignored.
		try {
			table.setWidths( VisitorHelper.getArray(table.columns()) );
		} catch (BadElementException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}
	}

	public float getImageQuality() {
		return imageQuality;
	}

}
