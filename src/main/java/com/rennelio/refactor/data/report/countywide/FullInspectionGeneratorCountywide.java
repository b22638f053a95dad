/*
 * Renders the body of a countywide full-inspection report into a PDF through the com.lowagie PDF
 * API, limited to the headings the user ticked. renderImpl gathers the selected heading names and
 * hands them with the narrative database to a filtering walker. It adds a level 1
 * table-of-contents entry and then calls traverse on the resulting tree, which draws each node
 * before its children. Sections get a page break, a framed banner and, for some names, a scope
 * paragraph. Categories and components get styled titles, and narratives get a numbered body with
 * optional pictures. Two instance counters carry section and narrative numbers between recursive
 * calls, so the order of traversal decides the numbering.
 */
package com.rennelio.refactor.data.report.countywide;

import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.MapImageSupplier;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.NarrativeLevel;
import com.rennelio.refactor.data.report.AbstractGenerator;
import com.rennelio.refactor.data.report.GeneratorFactory;
import com.rennelio.refactor.data.report.HeadingComparator;
import com.rennelio.refactor.data.report.TableOfContentsItem;
import com.rennelio.refactor.gui.tree.TreeView;
import com.rennelio.refactor.gui.tree.TreeViewNode;
import com.rennelio.refactor.gui.tree.WalkingException;
import com.rennelio.refactor.gui.tree.walker.SelectedHeadingsFilteredWalker;
import com.rennelio.reports.ImageSize;
import com.rennelio.reports.generators.ImageRenderer;
import com.rennelio.reports.generators.NarrativeBodyVisitor;
import com.rennelio.structures.Pair;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * Draws through inherited fields (DOCUMENT, WRITER, TOC, USER_SELECTION, META_INSPECTION,
 * FONT_CONTROLLER); its own state is only the two numbering counters.
 */
public class FullInspectionGeneratorCountywide extends AbstractGenerator {

    /**
     * Number of SECTION nodes drawn so far; it starts at 0 and is raised before a section is
     * drawn, so the first section is numbered 1.
     */
    private int CURRENT_SECTION = 0;
    /**
     * Position of the current narrative within its section; it is reset at each section and raised
     * before each narrative, so the first narrative of section 2 becomes "2.1".
     */
    private int CURRENT_NARRATIVE = 0;

    @Override
    protected void renderImpl() throws DocumentException, WalkingException {
        // Each pair holds a heading and the user's tick for it; only pairs whose flag is true go
        // into the filter set.
        Vector<Pair<Heading, Boolean>> pairs = USER_SELECTION.getHeadings();
        HashSet<String> set = new HashSet<String>();
        for (int i = 0; i < pairs.size(); i++) {
            Pair<Heading, Boolean> pair = pairs.get(i);
            // The Boolean is auto-unboxed here, so every pair must carry a non-null flag or a
            // NullPointerException is thrown.
            if (pair.getValue()) {
                String selectedHeadingName = pair.getKey().getName();

                // The set matches headings by name string, so two ticked headings with the same
                // name collapse into one entry.
                set.add(selectedHeadingName);
            }
        }
        // The walker receives the narrative database and the selected names, and walk() returns
        // the tree view traversed below.
        SelectedHeadingsFilteredWalker walker = new SelectedHeadingsFilteredWalker(META_INSPECTION.getNarrativeDb(), set);
        TreeView view = walker.walk();
        // The page break comes before the table-of-contents entry, so the entry records the page
        // on which the report body starts.
        DOCUMENT.newPage();

        if (TOC != null) {
            // TOC is optional; every table-of-contents call in this class is guarded, so with a
            // null TOC the report renders with no entries recorded.
            TOC.addItem(new TableOfContentsItem(1, META_INSPECTION.getAttributes().getAttributeByName("COVER_PAGE_REPORT_NAME").getValue(), WRITER.getCurrentPageNumber()));
        }
        // traverse also checks the root's own level, so the root is drawn too if it is a section,
        // category, component or narrative.
        traverse(view.getRoot());
    }

    /**
     * Builds a borderless, justified cell from three runs of 9pt black Helvetica, with the middle
     * run bold and underlined. The Phrase leading is 15 points and the bottom padding is 10
     * points, which separates the paragraph from what follows it. Section branches use it for
     * their scope paragraph.
     */
    private PdfPCell makeDefinitionCell(String chunk1, String chunk2, String chunk3) {
        //plain text, bold underlined caption, plain text
        Phrase phrase = new Phrase(15f);
        phrase.add(new Chunk(chunk1, FontFactory.getFont("Helvetica", 9f, Font.NORMAL, new Color(0, 0, 0))));
        phrase.add(new Chunk(chunk2, FontFactory.getFont("Helvetica", 9f, Font.BOLD | Font.UNDERLINE, new Color(0, 0, 0))));
        phrase.add(new Chunk(chunk3, FontFactory.getFont("Helvetica", 9f, Font.NORMAL, new Color(0, 0, 0))));

        PdfPCell cell = new PdfPCell(phrase);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_JUSTIFIED);
        cell.setBorderWidth(0f);

        cell.setPaddingBottom(10f);

        return cell;
    }

    /**
     * Draws one node according to its level and then recurses into its children, so every parent
     * is output before its subtree. Numbering depends on this pre-order: CURRENT_SECTION and
     * CURRENT_NARRATIVE must be updated before any descendant narrative reads them.
     */
    private void traverse(TreeViewNode node) throws DocumentException {
        NarrativeDatabaseNode dbnode = node.getNode();
        if (dbnode.getLevel() == NarrativeLevel.SECTION) {
            // The narrative count restarts for each section, so numbers read "section.narrative"
            // rather than running on through the whole report.
            CURRENT_SECTION++;
            CURRENT_NARRATIVE = 0;
            FontSelector titleFontSelector = new FontSelector();
            titleFontSelector.addFont(FONT_CONTROLLER.getSectionFont());
            // renderImpl has already opened a fresh page, so the first section draws on it. Each
            // later section starts a new page: with three sections, breaks occur only before
            // sections 2 and 3.
            if (CURRENT_SECTION > 1) {
                DOCUMENT.newPage();
            }
            if (TOC != null) {
                // The entry is added after any page break, so it records the page on which the
                // section banner appears.
                TOC.addItem(new TableOfContentsItem(2, dbnode.getName(), WRITER.getCurrentPageNumber()));
            }
            // The banner is drawn at fixed page coordinates in points from the bottom-left. The
            // outer 540x33 maroon rectangle at (35,721) is overlaid by a 534x27 blue one at
            // (38,724). The blue one is inset by 3 points on every side, which leaves a 3-point
            // maroon frame.
            PdfContentByte cb = WRITER.getDirectContent();
            cb.setColorFill(new Color(128, 0, 0));
            cb.rectangle(35, 721, 540, 33);
            cb.fill();
            cb.setColorFill(new Color(28, 83, 137));
            cb.rectangle(38, 724, 534, 27);
            cb.fill();
            // The one-column, full-width table holds the title cell and, for recognised section
            // names, a second cell with the scope paragraph.
            PdfPTable titleTable = new PdfPTable(1);
            titleTable.setWidthPercentage(100.0f);
            titleFontSelector = new FontSelector();
            // The title is set in white 16pt bold Helvetica with CP1252 encoding, over the blue
            // banner. The section name is uppercased for display.
            titleFontSelector.addFont(FontFactory.getFont(FontFactory.HELVETICA, BaseFont.CP1252, 16.0f, Font.BOLD, Color.WHITE));
            PdfPCell titleCell = new PdfPCell(titleFontSelector.process(dbnode.getName().toUpperCase()));
            titleCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            titleCell.setBorderWidth(0f);
            titleCell.setPaddingBottom(20f);
            titleTable.addCell(titleCell);
            //write out a paragraph below header
            if (dbnode.getName().toUpperCase().equals("GROUNDS & BUILDING EXTERIOR")) {
                // Each name is uppercased before an exact comparison, so letter case in the
                // database does not matter, but spacing and punctuation must match. "Pool/Spa"
                // matches "POOL/SPA", while "Pool / Spa" does not. A section whose name matches no
                // branch gets only its title cell.
                titleTable.addCell(makeDefinitionCell("Our inspection of the exterior includes the outside of the structure as well as improvements made to the grounds surrounding the structure.  ",
                        "The following are outside the scope of the inspection:",
                        "  * surface drainage beyond 5 feet from the foundation * soil conditions, site drainage, geological stability * irrigation systems & landscape lighting systems * condition of detached buildings (e.g., sheds) * security alarm and intercom systems * propane tanks and related components * surface and underground drains * components subject to recalls * mechanically controlled gates * ponds, statutes, fountains, and patio heaters * moving any personal item, equipment, plant life, soil, or debris that is obstructing access or visibility * reporting of cosmetic deficiencies"));
            } else if (dbnode.getName().toUpperCase().equals("FOUNDATION")) {
                titleTable.addCell(makeDefinitionCell("Inspection of the foundation includes identifying the type of foundation and flagging structural deficiencies with the foundation.  Where applicable, this includes inspection of  foundation area components (e.g., crawl space framing, plumbing, electrical, ducts).  ",
                        "The following are outside the scope of the inspection:",
                        "* removal of any floor coverings; change in floor elevation from one room to the next * termite or rodent infestation * entry of inaccessible crawl space areas * investigating for presence of mold, radon, asbestos, lead or any environmental hazard * evaluating sufficiency of existing crawl space ventilation  * evaluating sump pumps * crawl space water/gas valves"));
            } else if (dbnode.getName().toUpperCase().equals("ROOF")) {
                titleTable.addCell(makeDefinitionCell("Our inspection of the roof identifies the roof type and materials, and any visually apparent defects with the roof components (e.g., flashings, drainage skylights, chimney(s), roof penetrations).  ",
                        "The following are outside the scope of the inspection:",
                        "* walking on a roof that is dangerous (too steep/high) or which will cause damage (tiles) * whether roof is free of leaks * testing of gutters and downspouts * probing for termite damage * solar heating & electrical systems * antennas and lightening arrestors.  Note:  a further roof evaluation by a licensed roofing contractor is recommended in the any of the following cases:  (i) a roof deficiency is noted; (ii) the roof inspection is from the ground or from a ladder (consequently, a limited inspection) and/or (iii) if you wish to rule out any possibility of a roof leak (which our visual inspection is unable to accomplish)"));
            } else if (dbnode.getName().toUpperCase().equals("ATTIC ")) {
                titleTable.addCell(makeDefinitionCell("Inspection of the attic includes identifying the type of attic framing, structural deficiencies with the roof and ceiling components and flagging deficiencies with the attic (including water stains), plumbing, insulation, electrical and plumbing.  ",
                        "The following are outside the scope of the inspection:",
                        "* operation of electric vent fans * electrical and plumbing deficiencies obscured by insulation, ducts and/or framing * inspection of areas where access is blocked or limited due to attic framing and/or the HVAC * evaluating sufficiency of existing attic space ventilation"));
            } else if (dbnode.getName().toUpperCase().equals("GARAGE")) {
                titleTable.addCell(makeDefinitionCell("Our evaluation of the garage includes identifying deficiencies with the framing, foundation and slab, the garage doors (and related mechanical equipment), access doors, windows, electrical and plumbing components, ventilation and fire door/wall requirements.  ",
                        "The following are outside the scope of the inspection:",
                        "* inspecting anything obscured by floor coverings, shelf or floor storage * operational status (or moving) washers and dryers *  determining the rating of firewalls * permit status or code compliance for any garage conversion"));
            } else if (dbnode.getName().toUpperCase().equals("LAUNDRY")) {
                titleTable.addCell(makeDefinitionCell("Inspection of the laundry room or provisions include identifying deficiencies with the walls, ceiling, floor, doors, cabinets, sinks and the plumbing and electrical components.  ",
                        "The following are outside the scope of the inspection:",
                        "* moving or operating the washer or dryer *  reporting the absence of 240v dryer outlets  * plumbing section exclusions"));
            } else if (dbnode.getName().toUpperCase().equals("PLUMBING")) {
                titleTable.addCell(makeDefinitionCell("Our evaluation of the plumbing components includes identifying deficiencies with the main shut off valve, the fuel supply, the water heater and the visible water and drain lines and valves.  ",
                        "The following are outside the scope of the inspection:",
                        "* operating water supply shut off valves * evaluation of water softener or purification systems * testing of solar water heater systems  * lighting pilot lights * testing floor drains * testing for gas leaks * evaluating instant hot water systems * determining proper sizing of drain or water supply lines * evaluation of propane tanks * evaluation of waters wells, private water supply systems and private sewage systems (e.g. septic tanks) * testing shower pans for leaks"));
            } else if (dbnode.getName().toUpperCase().equals("ELECTRICAL")) {
                titleTable.addCell(makeDefinitionCell("Examination of the electrical system includes identifying deficiencies with the visually accessible branch circuits and wiring, the main electrical service panel and any sub-panels.  We also test light fixtures, ceiling fans and a representative sampling of accessible electrical outlets for basic operation.  Location and operational status of smoke detectors and GFCI outlets will be noted on the report as well.   ",
                        "The following are outside the scope of the inspection:",
                        "* load bearing or voltage/amp capacity tests * evaluation of intercom, telephone, cable, security, video and low voltage systems * removal of switch and outlet cover plates * evaluation of heat detectors, carbon monoxide detectors, built in vacuum equipment, motion sensor devices * determining the adequacy / efficiency of the overall electrical system * troubleshooting any deficiency with the electrical system * evaluating electrical equipment found dismantled or disconnected "));
            } else if (dbnode.getName().toUpperCase().equals("HEATING SYSTEM")) {
                titleTable.addCell(makeDefinitionCell("Evaluation of the heating system includes identifying deficiencies with the heating unit, gas connections, vents, ducting, and filters.  The inspector will activate the heating system thermostat to test the heater's operational status.    ",
                        "The following are outside the scope of the inspection:",
                        "* adequacy, efficiency or the even distribution of the HVAC system to the interior rooms * inspection of the heat exchanger for cracks or damage  *  determining compliance with manufacturer's installation requirements * igniting pilot lights *  timing  and calibration functions of the thermostat * turning on a gas supply valve that was off when the inspection occurred * removal of secured access covers"));
            } else if (dbnode.getName().toUpperCase().equals("COOLING SYSTEM")) {
                titleTable.addCell(makeDefinitionCell("The visible portions of the cooling unit's components are inspected for deficiencies (as is the ducting).   The inspector will activate the cooling system thermostat to test the air conditioner's operational status.  ",
                        "The following are outside the scope of the inspection:",
                        ":   * adequacy, efficiency or the even distribution of the cooling system to the interior rooms *  determining compliance with manufacturer's installation requirements * examining the interior components of the evaporators, condensers and heat pumps * removal of secured access covers * performing pressure checks * evaluating portable / window units"));
            } else if (dbnode.getName().toUpperCase().equals("CHIMNEY / FIREPLACES")) {
                titleTable.addCell(makeDefinitionCell("Inspection of the fireplace / chimney is performed to identify deficiencies with any of the visible components of the fireplace / chimney.    ",
                        "The following are outside the scope of the inspection:",
                        "* ignition of gas logs or starters * any of the associated items and components concealed from view by soot or otherwise.   Note:  we recommend further evaluation by a licensed chimney contractor in any of the following cases: (i) reporting of a deficiency with the fireplace (ii) the fireplace fire box / flue is dirty or soot covered (iii) deficiencies of any nature with a pre-cast chimney/fireplace"));
            } else if (dbnode.getName().toUpperCase().equals("INTERIOR ROOMS")) {
                titleTable.addCell(makeDefinitionCell("Our inspection of the interior includes identifying deficiencies with the walls, ceilings, floors, doors, steps, closets, countertops, stairs and a representative sample of the accessible windows and electrical receptacles.  ",
                        "The following are outside the scope of the inspection:",
                        "* moving furniture, blinds, window and floor coverings which may be  obstructing visual access  * reporting cosmetic deficiencies and normal wear & tear * determining condition of dual glazed/double pane windows (varying conditions such as weather, lighting, dirty surfaces, etc., inhibits our ability to accurately report the condition of these windows) * conducting a mold inspection * operating security bar release mechanisms"));
            } else if (dbnode.getName().toUpperCase().equals("KITCHEN / KITCHENETTE")) {
                titleTable.addCell(makeDefinitionCell("The scope of our inspection of the interior rooms applies to the kitchen as well (walls, ceiling, doors, etc).   We also test some, but not all of the kitchen appliances for basic operation \u201a\u00c4\u00ec that is, we turn the appliance on to determine if it is functioning but we do not test or evaluate the adequacy or efficiency of the appliance.   ",
                        "The following are outside the scope of the inspection:",
                        "* inspection of free-standing appliances, refrigerators, instant hot water dispensers, freezers, ice makers, water purifiers, timers, clocks, thermostats, and portable dishwashers"));
            } else if (dbnode.getName().toUpperCase().equals("BATHROOMS")) {
                titleTable.addCell(makeDefinitionCell("Our inspection of the bathroom identifies deficiencies with the walls, floor, ceiling, windows, doors and the plumbing fixtures.  ",
                        "The following are outside the scope of the inspection:",
                        "evaluation of steam showers and saunas * leak testing the shower pan * operating any shutoff valves serving the toilet and sink(s) *  evaluation of drains beyond confirming functional drainage at sink, trap and through adjacent drain line (not extending more than 5' from fixture)   "));
            } else if (dbnode.getName().toUpperCase().equals("POOL/SPA")) {
                titleTable.addCell(makeDefinitionCell("Inspection of the pool is limited to evaluating the operational status of pool and spa equipment that is above ground or at water level (heater, pump, filter, valves, above-ground piping, pool coping and skimmer pot).  Pool/spa surface evaluation is a limited one if the pool is filled.   ",
                        "The following are outside the scope of the inspection:",
                        "*  evaluation of solar heating systems, chlorinators, fountains, timers, and thermostatic temperature controls  *  testing of back flush mechanisms * lighting pilot lights *  conducting any kind of a pressure test * disassembly of filters, heaters, pumps *  adequacy or efficiency of pool heater and filter  * conducting a leak detection test"));
            }

            // The table is added only after all of its cells exist. The empty paragraph that
            // follows adds 25 points of space before the first child heading.
            DOCUMENT.add(titleTable);
            Paragraph p = new Paragraph();
            p.setAlignment("center");
            p.setSpacingAfter(25f);
            DOCUMENT.add(p);
        } else if (dbnode.getLevel() == NarrativeLevel.CATEGORY) {
            // Category titles are 11pt bold underlined black Helvetica, uppercased, with 5 points
            // of space after them. They produce level 3 table-of-contents entries.
            FontSelector titleFontSelector = new FontSelector();
            titleFontSelector.addFont(FontFactory.getFont(FontFactory.HELVETICA, 11.0f, Font.BOLD | Font.UNDERLINE, Color.BLACK));
            Phrase ph = titleFontSelector.process(dbnode.getName().toUpperCase());
            Paragraph p = new Paragraph(ph);
            p.setSpacingAfter(5.0f);
            if (TOC != null) {
                TOC.addItem(new TableOfContentsItem(3, dbnode.getName(), WRITER.getCurrentPageNumber()));
            }
            DOCUMENT.add(p);
        } else if (dbnode.getLevel() == NarrativeLevel.COMPONENT) {
            // Component titles keep their original case, use the controller's component font and
            // are indented by 40 points. They add no table-of-contents entry.
            FontSelector titleFontSelector = new FontSelector();
            titleFontSelector.addFont(FONT_CONTROLLER.getComponentFont());
            Phrase ph = titleFontSelector.process(dbnode.getName());
            Paragraph p = new Paragraph(ph);
            p.setIndentationLeft(40.0f);
            p.setSpacingAfter(3.0f);
            DOCUMENT.add(p);
        } else if (dbnode.getLevel() == NarrativeLevel.NARRATIVE) {
            CURRENT_NARRATIVE++;
            FontSelector titleFontSelector = new FontSelector();
            titleFontSelector.addFont(FONT_CONTROLLER.getHeadingFont());
            // The cast relies on each NARRATIVE-level node being a Narrative; any other type
            // throws a ClassCastException.
            Narrative narrative = (Narrative) dbnode;
            // The single borderless cell collects both the body text, through the visitor, and the
            // optional pictures, through the renderer. It is placed in a full-width table once
            // both are done.
            PdfPTable mainTable = new PdfPTable(1);
            mainTable.setWidthPercentage(100.0f);
            mainTable.setWidths(new int[]{100});
            PdfPCell rightCell = new PdfPCell();
            rightCell.setBorder(Rectangle.NO_BORDER);
            com.lowagie.text.Rectangle pageSize = DOCUMENT.getPageSize();
            float width = pageSize.width();
            // The visitor receives the page width and height truncated to ints, together with the
            // user's font size, images per line, image quality and the inspection's macro
            // supplier.
            NarrativeBodyVisitor nardocBodyVisitor = new NarrativeBodyVisitor(DOCUMENT, narrative.getName(), rightCell, USER_SELECTION.getFontSize(),
                    USER_SELECTION.getImageSize().getPerLine(), (int) width, (int) pageSize.height(), WRITER, USER_SELECTION.getImageQuality(), META_INSPECTION.getInspection().getMacroValueSupplier());
            HashMap<String, String> headings = GeneratorFactory.getHeadingMap();
            // The node id is mapped to its number in the map returned by
            // GeneratorFactory.getHeadingMap(); for example, the third narrative of the second
            // section maps to "2.3". A later put for the same id replaces the earlier value.
            headings.put(dbnode.getId(), CURRENT_SECTION + "." + CURRENT_NARRATIVE);
            nardocBodyVisitor.setNumber(CURRENT_SECTION + "." + CURRENT_NARRATIVE);
            if (narrative.getHeading().getName().equals("DEFICIENT")) {
                narrative.getHeading().setColor(Color.RED);
            }

            String body = narrative.getBody();

            //drop the paragraph wrapping the body so it follows the heading inline
            body = body.replaceAll("<body>\\s*<p>", "<body>");
            // Both patterns allow any whitespace, including newlines, between the tags. They only
            // match a paragraph tag directly next to the body tag, so
            // "<body>\n<p>Text</p>\n</body>" becomes "<body>Text</body>". When a body holds
            // several paragraphs, only its first opening tag and last closing tag are removed, and
            // the inner ones stay.
            body = body.replaceAll("</p>\\s*</body>", "</body>");

            // The heading is prefixed as a colored label followed by a colon and a non-breaking
            // space, so the body text continues on the same line. Masking with 0x00ffffff removes
            // the alpha byte before hex conversion, so Color.RED (0xFFFF0000) becomes "ff0000".
            // Integer.toHexString adds no leading zeros.
            HTMLNardocBody nardocbody = new HTMLNardocBody("<font color=#" + Integer.toHexString(narrative.getHeading().getColor().getRGB() & 0x00ffffff) + ">" + narrative.getHeading().getName() + ":</font>&nbsp;" + body, new MapImageSupplier(), META_INSPECTION.getInspection().getMacroValueSupplier());
            // The visitor walks the parsed body and writes it into rightCell. flush is called
            // before any pictures are rendered, so the text comes before the images in the cell.
            nardocbody.acceptVisitor(nardocBodyVisitor);
            nardocBodyVisitor.flush();

            // Pictures are added only when the user chose to include them. They go into the same
            // cell below the text, sized from the full page width, the images-per-line setting and
            // the current font's calculated size.
            if (USER_SELECTION.isIncludeNarrativePictures()) {
                ImageSize imageSize = USER_SELECTION.getImageSize();
                int imagesPerLine = imageSize.getPerLine();
                ImageRenderer renderer = new ImageRenderer(WRITER, USER_SELECTION.getImageQuality());
                renderer.renderNardocPictures(rightCell, width, imagesPerLine, FONT_CONTROLLER.getCurrentFont().getCalculatedSize(), narrative.getMarkedImages());
            }
            mainTable.addCell(rightCell);
            DOCUMENT.add(mainTable);
        }
        // Children of a component are reordered by HeadingComparator against the narrative
        // database before recursion. Children at other levels are drawn in tree order. Every child
        // is cast to TreeViewNode, the node type of the walked view.
        if (dbnode.getLevel() == NarrativeLevel.COMPONENT) {
             //here need to copy children into sortable collection and then sort them
            ArrayList<TreeViewNode> list = new ArrayList<TreeViewNode>();
            for (NarrativeDatabaseNode child : node.getChildren()) {
                list.add((TreeViewNode) child);
            }
            // Collections.sort is stable, so children that the comparator ranks as equal keep
            // their tree order.
            Collections.sort(list, new HeadingComparator(META_INSPECTION.getNarrativeDb()));

            for (TreeViewNode child : list) {
                // Each recursive call goes one level deeper, so the stack depth equals the depth
                // of the walked tree.
                traverse(child);
            }
        } else {
            for (NarrativeDatabaseNode child : node.getChildren()) {
                traverse((TreeViewNode) child);
            }
        }
    }

}
